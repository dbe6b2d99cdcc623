package com.zenrimex.cmcc.app.avatar;

import android.content.Context;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class ZpandTimer {
    public static boolean init(Context p0, String p1) { return false; }
}
