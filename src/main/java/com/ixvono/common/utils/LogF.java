/*
 * Every method passes its tag and message straight to android.util.Log, so calls read like Log
 * calls and can be silenced all at once. Each returns Log's own result when it writes, or 0 when
 * DEBUG held the call back.
 */
package com.ixvono.common.utils;

/**
 * App log facade. d, i, v and w log only while DEBUG is on; e always logs. A null message is logged as "null".
 */
public class LogF {
    /**
     * Public and mutable, so any code can flip it at runtime, and the next call obeys the new
     * value. It starts true, so a build that never sets it logs everything.
     */
    public static boolean DEBUG = true;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static int d(String tag, String msg) {
        // With DEBUG off, Log is never called and 0 comes back. With it on, d("Net", null) writes
        // the text "null" under tag "Net".
        return DEBUG ? android.util.Log.d(tag, msg == null ? "null" : msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return DEBUG ? android.util.Log.d(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return DEBUG ? android.util.Log.i(tag, msg == null ? "null" : msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return DEBUG ? android.util.Log.i(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int v(String tag, String msg) {
        return DEBUG ? android.util.Log.v(tag, msg == null ? "null" : msg) : 0;
    }

    public static int w(String tag, String msg) {
        return DEBUG ? android.util.Log.w(tag, msg == null ? "null" : msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return DEBUG ? android.util.Log.w(tag, msg == null ? "null" : msg, tr) : 0;
    }

    public static int e(String tag, String msg) {
        // There is no DEBUG check here, so errors reach logcat even when debug output is switched
        // off.
        return android.util.Log.e(tag, msg == null ? "null" : msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg == null ? "null" : msg, tr);
    }
}
