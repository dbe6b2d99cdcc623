/*
 * Screen measures in pixels, taken from the app's resources.
 */
package com.chinamobile.precall.utils;

import android.content.Context;

/** Screen measures. */
public class DisplayUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp converted with dip2px when the system dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest; for example, 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
