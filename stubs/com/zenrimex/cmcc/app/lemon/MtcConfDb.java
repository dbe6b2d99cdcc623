package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcConfDb {
    public static String Mtc_ConfGetMcuPrefix() { return null; }
    public static void Mtc_ConfDbSetConfHttpsEnable(boolean p0) { }
    public static void Mtc_ConfDbSetMaxPartpCount(int p0) { }
    public static void Mtc_ConfDbSetMaxImageCount(int p0) { }
    public static void Mtc_ConfDbSetConfAppId(String p0) { }
}
