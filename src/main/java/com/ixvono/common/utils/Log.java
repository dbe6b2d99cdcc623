/*
 * Forwards every call to LogF with android.util.Log's method names and int returns. The
 * one-argument forms log under the fixed tag "Log", so their messages don't show the calling
 * class.
 */
package com.ixvono.common.utils;

/**
 * Thin logger with the android.util.Log shape; silent while LogF.DEBUG is off (errors always log).
 */
public class Log {

    private static final String TAG = "Log";

    public static int d(String msg) {
        return LogF.d(TAG, msg);
    }

    public static int i(String msg) {
        return LogF.i(TAG, msg);
    }

    public static int e(String msg) {
        return LogF.e(TAG, msg);
    }

    public static int d(String tag, String msg) {
        return LogF.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return LogF.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return LogF.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return LogF.i(tag, msg, tr);
    }

    /**
     * Verbose goes to LogF.v; there is no verbose form that takes a throwable.
     */
    public static int v(String tag, String msg) {
        return LogF.v(tag, msg);
    }

    public static int w(String tag, String msg) {
        return LogF.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return LogF.w(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return LogF.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return LogF.e(tag, msg, tr);
    }

    /**
     * Formats the throwable with its cause chain through the platform logger, independent of LogF.
     */
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
