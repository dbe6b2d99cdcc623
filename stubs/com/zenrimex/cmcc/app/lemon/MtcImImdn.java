package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImImdn {
    public static void Mtc_ImdnGetIMsgId(int p0) { }
    public static void Mtc_ImdnGetPartp(int p0, MtcString p1, MtcString p2) { }
}
