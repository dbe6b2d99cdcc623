/*
 * Logs a warning under the PullToRefresh tag naming a deprecated attribute and the attribute to
 * use instead.
 */
package com.obvalin.onlinehall.view.library.internal;

import android.util.Log;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
        Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }
}
