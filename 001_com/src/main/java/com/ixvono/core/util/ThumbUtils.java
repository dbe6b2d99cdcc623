package com.ixvono.core.util;

import android.graphics.Bitmap;

public class ThumbUtils {
    public static int computeSampleSizeLarger(float p0) { return 0; }
    public int computeSampleSize(float p0) { return 0; }
    public static Bitmap resizeBitmapByScale(Bitmap p0, float p1, boolean p2) { return null; }
}
