/*
 * Returns a string resource looked up through the given context's resources.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;

/**
 * Resource strings.
 */
public class ResUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
