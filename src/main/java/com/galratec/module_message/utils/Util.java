/*
 * Holds one Handler bound to the main looper, made when the class loads, so delayed work posted
 * from any thread runs on the UI thread.
 */
package com.galratec.module_message.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers of the message module.
 */
public final class Util {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Util() {
    }

    /** Runs r on the main thread after delayMillis. */
    public static void runOnMainDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
