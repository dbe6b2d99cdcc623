/*
 * A Glide bitmap transformation: transform centre-crops to the requested size, then rounds the
 * corners, taking bitmaps from the pool. equals, hashCode and updateDiskCacheKey all depend only
 * on the radius. Glide's memory and disk caches therefore treat two instances with the same radius
 * as the same transformation.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Thumbnail with round corners: the picture is centre-cropped, then its corners rounded by 4dp.
 */
public class RoundTransForm extends BitmapTransformation {
    private static final String ID = "com.cmcc.cmrcs.android.ui.view.RoundTransForm";
    private static final int RADIUS_DP = 4;

    private final int mRadius;

    public RoundTransForm(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 4dp in pixels, at least 1; density 2.75 gives 11.
        mRadius = Math.max(1, Math.round(RADIUS_DP * density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashes the ID plus the radius in Glide's CHARSET, so changing either one makes earlier
        // cached thumbnails miss.
        messageDigest.update((ID + mRadius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransForm && ((RoundTransForm) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }
}
