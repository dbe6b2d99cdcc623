package com.ixvono.business.util;

import android.content.Context;

public class MtcProximity {
    public static boolean mScreenSenseState;
    public static void stop() { }
    public static void start(Context p0) { }
}
