/*
 * Process-wide holder for a logger supplied by the host. Each level method forwards the tag and
 * message to the logger when one is set and returns its result. When none is set, it returns 0 and
 * drops the message. setLogger can replace the logger, or remove it with null, at any time.
 */
package com.obvalin.onlinehall.sdk.impl;

import com.obvalin.onlinehall.sdk.interfaces.ILog;

public class LogWrapper {

    private static LogWrapper instance;
    private ILog logger;

    private LogWrapper() {
    }

    public static LogWrapper getInstance() {
        if (instance == null) {
            synchronized (LogWrapper.class) {
                if (instance == null) {
                    instance = new LogWrapper();
                }
            }
        }
        return instance;
    }

    public void setLogger(ILog logger) {
        this.logger = logger;
    }

    public int debug(String tag, String msg) {
        return logger != null ? logger.d(tag, msg) : 0;
    }

    public int info(String tag, String msg) {
        return logger != null ? logger.i(tag, msg) : 0;
    }

    public int error(String tag, String msg) {
        return logger != null ? logger.e(tag, msg) : 0;
    }

    public int logThrowable(String tag, String msg, Throwable tr) {
        return logger != null ? logger.throwable(tag, msg, tr) : 0;
    }
}
