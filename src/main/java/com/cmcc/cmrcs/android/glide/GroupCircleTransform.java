/*
 * Uses the same caching scheme as CircleTransform but its own id, so group and person avatars made
 * from the same picture are cached separately.
 */
package com.cmcc.cmrcs.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Round group avatar: centre-cropped to a circle with a thin light ring, so a group stands apart from a person.
 */
public class GroupCircleTransform extends BitmapTransformation {
    private static final String ID = "com.cmcc.cmrcs.android.glide.GroupCircleTransform";

    public GroupCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Canvas canvas = new Canvas(circle);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.parseColor("#E0E0E0"));
        // The stroke is a 48th of the shorter side and never below 1 px: a 120 px circle gets 2.5
        // px and a 24 px circle gets 1 px.
        float stroke = Math.max(1f, Math.min(circle.getWidth(), circle.getHeight()) / 48f);
        ring.setStrokeWidth(stroke);
        // The radius is reduced by half the stroke so the whole ring stays inside the bitmap; for
        // 120 px that gives 60 - 1.25 = 58.75.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f,
                Math.min(circle.getWidth(), circle.getHeight()) / 2f - stroke / 2, ring);
        // Detaches the canvas from the bitmap before the bitmap is returned.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
