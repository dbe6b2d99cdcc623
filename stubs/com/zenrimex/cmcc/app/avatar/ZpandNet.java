package com.zenrimex.cmcc.app.avatar;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class ZpandNet {
    public static String getLocalIP(boolean p0) { return null; }
}
