/*
 * Builds a letter avatar on demand. asDrawable paints a filled circle in the caller's colour on a
 * 48 dp bitmap and writes the name's last character centred in white. When the name is blank it
 * returns the fallback drawable instead.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Avatar of a contact without a photo: a circle in the contact's colour with the last character of the name; with
 * no name, the fallback picture.
 */
public class GeneratedContactPhoto {
    private static final int SIZE_DP = 48;
    private final String mName;
    private final int mFallbackResId;

    public GeneratedContactPhoto(String name, int fallbackResId) {
        mName = name;
        mFallbackResId = fallbackResId;
    }

    public Drawable asDrawable(Context context, int color) {
        // Null, empty and all-blank names fall back to the resource picture.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mName.trim())) {
            return ContextCompat.getDrawable(context, mFallbackResId);
        }
        // 48 dp converted to pixels, giving a 96 px square at density 2.
        int size = (int) (SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        String name = mName.trim();
        // Stepping one code point back from the end keeps a character outside the basic plane
        // whole instead of splitting its surrogate pair. For "Ann" the label is "n".
        String label = name.substring(name.offsetByCodePoints(name.length(), -1));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.45f);
        // The baseline is moved by half of ascent plus descent so the glyph sits centred in the
        // circle.
        canvas.drawText(label, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
