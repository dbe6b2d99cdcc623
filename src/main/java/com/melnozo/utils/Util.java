/*
 * Helpers for running work on the main thread.
 */
package com.melnozo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Small thread helpers.
 */
public class Util {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs r on the main thread (at once when already there). */
    public static void runOnMain(Runnable r) {
        // On the main thread, r runs before this call returns; on any other thread it runs later,
        // after this call returns.
        if (isMainThread()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
