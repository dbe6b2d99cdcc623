/*
 * Thin logging wrapper over android.util.Log. Errors are always logged; info lines are gated by
 * Constant.IS_DEBUG.
 */
package com.zentezo.strangecallssdk.utils;

import android.util.Log;

import com.zentezo.strangecallssdk.data.Constant;

/**
 * SDK log: errors always, information only in debug mode.
 */
public class StrangeLog {
    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        // Info lines are dropped unless the debug flag is on.
        if (Constant.IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
