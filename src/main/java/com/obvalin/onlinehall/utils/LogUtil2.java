/*
 * Maps six call names onto the three levels and the throwable call of LogWrapper's single
 * instance. verbose, debug and log go to debug; info and warn go to info; error goes to error. No
 * output happens here directly, and nothing is filtered before the wrapper.
 */
package com.obvalin.onlinehall.utils;

import com.obvalin.onlinehall.sdk.impl.LogWrapper;

/**
 * The online hall's log calls. They go to the host's logger through LogWrapper (set with
 * SdkManager.setLogListener); with no logger set they are dropped.
 */
public class LogUtil2 {

    private LogUtil2() {
    }

    public static void verbose(String tag, String msg) {
        LogWrapper.getInstance().debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogWrapper.getInstance().debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogWrapper.getInstance().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogWrapper.getInstance().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogWrapper.getInstance().info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogWrapper.getInstance().error(tag, msg);
    }

    /**
     * Both methods that take a Throwable go to the same logThrowable call with tag, message and
     * throwable unchanged.
     */
    public static void error(String tag, String msg, Throwable tr) {
        LogWrapper.getInstance().logThrowable(tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        LogWrapper.getInstance().logThrowable(tag, msg, tr);
    }
}
