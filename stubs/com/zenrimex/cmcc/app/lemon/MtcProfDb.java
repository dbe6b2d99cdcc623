package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcProfDb {
    public static void Mtc_ProfDbSetCpEnable(boolean p0) { }
    public static void Mtc_ProfDbSetExtnParmInt(String p0, int p1) { }
    public static void Mtc_ProfDbSetExtnParm(String p0, String p1) { }
}
