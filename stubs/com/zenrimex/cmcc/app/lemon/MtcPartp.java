package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcPartp {
    public static int Mtc_PartpLstGetSize(int p0) { return 0; }
    public static void Mtc_PartpLstGetPartp(int p0, int p1, MtcString p2, MtcString p3, MtcNumber p4) { }
    public static int Mtc_PartpGetRoles(int p0) { return 0; }
    public static int Mtc_PartpGetStat(int p0) { return 0; }
    public static String Mtc_PartpGetName(int p0) { return null; }
    public static int Mtc_PartpGetUserLevel(int p0) { return 0; }
    public static void Mtc_PartpGetEtype(int p0) { }
    public static int Mtc_PartpLstCreate(int p0) { return 0; }
    public static void Mtc_PartpLstDelete(int p0) { }
}
