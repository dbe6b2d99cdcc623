/*
 * Creates plain Android views and drawables in code: layouts of given sizes, divider lines, image
 * views, buttons, and asset images enlarged by whole-number factors. Sizes passed in are pixels,
 * and dip2px converts dp values using the screen density.
 */
package com.chinamobile.precall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.InputStream;

/** Views built in code for the SDK's dialogs (they carry no layout files). */
public class UITools {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static RelativeLayout getRelativeLayout(Context context, int width, int height) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return layout;
    }

    public static LinearLayout getLinearLayout(Context context, int orientation, int width, int height) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return layout;
    }

    /** A divider line height px high in color. */
    public static LinearLayout getLineLL(Context context, int height, int color) {
        LinearLayout line = new LinearLayout(context);
        line.setBackgroundColor(color);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return line;
    }

    public static ImageView getImageView(Context context, Drawable drawable, ViewGroup.LayoutParams params) {
        ImageView view = new ImageView(context);
        // A null drawable or null params leaves the ImageView's defaults in place.
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
        if (params != null) {
            view.setLayoutParams(params);
        }
        return view;
    }

    /** The image at assetPath in the app's assets, scaled by scaleX × scaleY; null when there is none. */
    public static Drawable getDrawable(Context context, String assetPath, int scaleX, int scaleY) {
        // try-with-resources closes the asset stream on every path, including a failed decode.
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // decodeStream gives null when the data is not an image.
            if (b == null) {
                return null;
            }
            // Factors below 1 count as 1, so the image is never shrunk. A 20×10 image with factors
            // 2 and 3 becomes 40×30; with 0 and 0 it stays 20×10.
            int w = Math.max(1, b.getWidth() * Math.max(1, scaleX));
            int h = Math.max(1, b.getHeight() * Math.max(1, scaleY));
            return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b, w, h, true));
        } catch (Exception e) {
            // A missing asset, or any decoding or scaling failure, also gives null.
            return null;
        }
    }

    public static Button getButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }
}
