/*
 * Holds at most one proximity wake lock per process. start acquires it once and returns early
 * while it is held; stop releases it and clears the reference. Both methods are synchronized on
 * the class.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Screen sensing during a call: while started, the proximity sensor turns the screen off when the phone is
 * held to the ear. {@link #mScreenSenseState} is whether the call screen wants it (set by the call UI).
 */
public class MtcProximity {

    public static boolean mScreenSenseState;

    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void start(Context context) {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            return;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Without proximity wake lock support, start does nothing and stop later finds nothing to
        // release.
        if (pm == null || !pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            return;
        }
        sWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "rcs:proximity");
        // The lock is not reference counted, so one release frees it however many times acquire
        // ran.
        sWakeLock.setReferenceCounted(false);
        sWakeLock.acquire();
    }

    public static synchronized void stop() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
