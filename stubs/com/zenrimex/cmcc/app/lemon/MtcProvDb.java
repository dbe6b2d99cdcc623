package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcProvDb {
    public static boolean Mtc_ProvDbGetRingMute() { return false; }
    public static void Mtc_ProvDbSetRingMute(boolean p0) { }
    public static void Mtc_ProvDbSetTmnlType(String p0) { }
    public static void Mtc_ProvDbSetImei(String p0) { }
    public static void Mtc_ProvDbSetCliVendor(String p0) { }
    public static void Mtc_ProvDbSetCliVer(String p0) { }
    public static void Mtc_ProvDbSetTmnlVendor(String p0) { }
    public static void Mtc_ProvDbSetTmnlModel(String p0) { }
}
