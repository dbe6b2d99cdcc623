/*
 * Writes SDK messages to the Android log under one tag, at four levels. A single static switch can
 * turn all of them off or on for the whole process.
 */
package com.cmcc.sso.sdk.util;

import android.util.Log;

/** Log of the sign-in SDK; on until {@link #disableLog()}. */
public class LogUtil {
    private static final String TAG = "CMCC-SSO";
    /**
     * Static, so disableLog silences every caller in the process.
     */
    private static boolean sEnabled = true;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void disableLog() {
        sEnabled = false;
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (sEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (sEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        if (sEnabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (sEnabled) Log.e(TAG, String.valueOf(msg));
    }
}
