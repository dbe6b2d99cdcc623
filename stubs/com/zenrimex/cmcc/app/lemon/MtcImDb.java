package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImDb {
    public static boolean Mtc_ImDbGetSendDeliSuccReqEnable() { return false; }
    public static void Mtc_ImDbSetSendDeliSuccReqEnable(boolean p0) { }
    public static void Mtc_ImDbSetSendDeliFailReqEnable(boolean p0) { }
    public static void Mtc_ImDbSetSendDeliFwdReqEnable(boolean p0) { }
    public static void Mtc_ImDbSetAllowedSmsType(int p0) { }
    public static void Mtc_ImDbSetSupInactive(boolean p0) { }
}
