/*
 * Writes the SDK's debug and warning lines to logcat under one tag.
 */
package com.cmcc.sso.utils;

import android.util.Log;

public class SsoLogger {
    private static final String TAG = "CMCC-SSO";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
