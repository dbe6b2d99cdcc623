/*
 * Only writes the event id to LogF under the RPSDK_BuryingPoint tag; the context is not read.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;

/**
 * Analytics points of the red-packet screens: each event id goes to the SDK log.
 */
public class BuryingPointUtil {

    public static void buryintPoint(Context context, String eventId) {
        LogF.d("RPSDK_BuryingPoint", "event " + eventId);
    }
}
