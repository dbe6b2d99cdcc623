/*
 * Static helpers for thumbnails. The two sample-size methods turn a scale into a decode step, one
 * rounding down and one rounding up. resizeBitmapByScale draws a bitmap at an exact scale onto a
 * new bitmap.
 */
package com.ixvono.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Sample sizes and scaling for thumbnails. A scale is the wanted size divided by the image size (0..1 to
 * shrink); a sample size is BitmapFactory.Options.inSampleSize.
 */
public class ThumbUtils {

    /**
     * The sample size that keeps the decoded image at least as large as the scale asks: the largest power
     * of 2 not above 1/scale (a multiple of 8 above 8), at least 1.
     */
    public static int computeSampleSizeLarger(float scale) {
        // Scale 0.3 gives 1/0.3 = 3.33, floored to 3. A scale of 1 or more gives 1.
        int initialSize = (int) Math.floor(1f / scale);
        if (initialSize <= 1) {
            return 1;
        }
        // Here 3 becomes 2. Above 8 the size rounds down to a multiple of 8, so 20 gives 16.
        return initialSize <= 8 ? Integer.highestOneBit(initialSize) : initialSize / 8 * 8;
    }

    /**
     * The sample size that makes the decoded image no larger than the scale asks: the smallest power of 2
     * not below 1/scale (a multiple of 8 above 8), at least 1.
     */
    public static int computeSampleSize(float scale) {
        int initialSize = Math.max(1, (int) Math.ceil(1f / scale));
        if (initialSize <= 8) {
            int p = Integer.highestOneBit(initialSize);
            // When the size is not already a power of 2, the highest bit is doubled: 3 becomes 4
            // and 5 becomes 8.
            return p == initialSize ? p : p << 1;
        }
        // Rounds up to a multiple of 8, so 20 gives 24.
        return (initialSize + 7) / 8 * 8;
    }

    /** The bitmap scaled by {@code scale} (filtered); the source is recycled when asked and a new one made. */
    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        // When the size is unchanged, the source comes back as it is and is not recycled, even
        // when recycle is true.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        // Sizes that round to 0 are raised to 1, because createBitmap needs positive sizes.
        Bitmap target = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        Canvas canvas = new Canvas(target);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (recycle) {
            bitmap.recycle();
        }
        return target;
    }
}
