/*
 * Throttles clicks app-wide with one shared time stamp, so a click let through on any guarded
 * control blocks every other guarded control for a second.
 */
package com.obvalin.onlinehall.utils;

import android.os.SystemClock;

/**
 * Lets a click through only when the last one let through is at least a second ago.
 */
public class ActionGuard {

    private static final long MIN_INTERVAL_MS = 1000;
    /**
     * Starting at minus one interval lets the first call through: elapsedRealtime is at least 0,
     * and 0 - (-1000) = 1000 is not below the limit.
     */
    private static long lastClickTime = -MIN_INTERVAL_MS;

    private ActionGuard() {
    }

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Same guard as isClickAllowed. */
    public static boolean canClick() {
        return isClickAllowed();
    }
}
