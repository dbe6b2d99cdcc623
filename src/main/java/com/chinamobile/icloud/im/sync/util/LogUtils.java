/*
 * Writes debug and error lines to logcat under a fixed tag; String.valueOf turns a null message
 * into "null".
 */
package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

public class LogUtils {
    private final String mTag;

    public LogUtils(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }
}
