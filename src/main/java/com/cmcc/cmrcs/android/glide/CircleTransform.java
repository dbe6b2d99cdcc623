/*
 * A Glide transformation cached under a fixed id. Every instance counts as equal, so cached
 * circles are shared among them.
 */
package com.cmcc.cmrcs.android.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Round avatar: the picture is centre-cropped to a circle.
 */
public class CircleTransform extends BitmapTransformation {
    private static final String ID = "com.cmcc.cmrcs.android.glide.CircleTransform";

    /**
     * The context is not used.
     */
    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the same bytes for every instance, matching equals and hashCode. If the output
        // changes, ID must change, or cached bitmaps from the old output will be reused.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
