/*
 * Passes log calls to a logger supplied by the host. Each level method returns the logger's
 * result, or 0 and writes nothing when no logger is set. SdkInitManager4Red.setLogListener
 * installs the logger.
 */
package com.obvalin.redpaper.utils;

import com.obvalin.redpaper.listener.ILog;

public class SdkLogUtils {
    private static SdkLogUtils instance;
    /**
     * Null until setILog is called, and it can be replaced at any time.
     */
    private ILog iLog;

    private SdkLogUtils() {
    }

    /**
     * The inner null check under the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SdkLogUtils getInstance() {
        if (instance == null) {
            synchronized (SdkLogUtils.class) {
                if (instance == null) {
                    instance = new SdkLogUtils();
                }
            }
        }
        return instance;
    }

    public void setILog(ILog iLog) {
        this.iLog = iLog;
    }

    public int v(String tag, String msg) {
        if (iLog != null) {
            return iLog.v(tag, msg);
        }
        return 0;
    }

    public int d(String tag, String msg) {
        if (iLog != null) {
            return iLog.d(tag, msg);
        }
        return 0;
    }

    public int i(String tag, String msg) {
        if (iLog != null) {
            return iLog.i(tag, msg);
        }
        return 0;
    }

    public int w(String tag, String msg) {
        if (iLog != null) {
            return iLog.w(tag, msg);
        }
        return 0;
    }

    public int e(String tag, String msg) {
        if (iLog != null) {
            return iLog.e(tag, msg);
        }
        return 0;
    }

    /**
     * Maps to ILog.throwable, so the exception reaches the host logger together with the message.
     */
    public int throwableLogE(String tag, String msg, Throwable tr) {
        if (iLog != null) {
            return iLog.throwable(tag, msg, tr);
        }
        return 0;
    }

}
