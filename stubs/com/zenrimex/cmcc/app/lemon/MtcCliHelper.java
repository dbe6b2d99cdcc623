package com.zenrimex.cmcc.app.lemon;

import android.content.Context;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcCliHelper {
    public static void initialize(Context p0, String p1) { }
}
