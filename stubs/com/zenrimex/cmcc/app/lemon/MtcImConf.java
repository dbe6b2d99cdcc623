package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImConf {
    public static int Mtc_ImConfMGetConfGrpSize() { return 0; }
    public static int Mtc_ImConfMGetConfGrpId(int p0) { return 0; }
    public static void Mtc_ImConfMGetConfGrpSessId(int p0) { }
    public static void Mtc_ImConfMGetConfConvId(int p0) { }
    public static String Mtc_ImConfMGetConfName(int p0) { return null; }
    public static void Mtc_ImConfMGetConfGrpType(int p0) { }
    public static void Mtc_ImConfGetVersion(int p0) { }
    public static void Mtc_ImConfMGetGrpLstVer() { }
    public static void Mtc_ImConfGetGrpSessId(int p0) { }
    public static String Mtc_ImConfGetSubject(int p0) { return null; }
    public static int Mtc_ImConfGetPartpLstId(int p0) { return 0; }
}
