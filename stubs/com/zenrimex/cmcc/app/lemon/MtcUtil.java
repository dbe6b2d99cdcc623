package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcUtil {
    public static void Mtc_AnyLogErrStr(String p0, String p1) { }
    public static void Mtc_AnyLogDbgStr(String p0, String p1) { }
    public static void Mtc_AnyLogFlush() { }
}
