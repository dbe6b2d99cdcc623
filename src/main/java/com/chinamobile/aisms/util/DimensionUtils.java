/*
 * Multiplies sp by scaledDensity, which follows the user's font size, and leaves the float
 * unrounded.
 */
package com.chinamobile.aisms.util;

import android.content.Context;

/**
 * sp to pixel conversion.
 */
public class DimensionUtils {

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
