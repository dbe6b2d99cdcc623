package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImGrpHttp {
    public static int Mtc_ImGrpHttpGetCookie(int p0) { return 0; }
    public static void Mtc_ImGrpHttpGetGrpVersion(int p0) { }
    public static void Mtc_ImGrpHttpGetSubject(int p0) { }
    public static void Mtc_ImGrpHttpGetGrpUri(int p0) { }
    public static void Mtc_ImGrpHttpGetBulletin(int p0) { }
    public static void Mtc_ImGrpHttpGetCreatorUri(int p0) { }
    public static void Mtc_ImGrpHttpGetTimestamp(int p0) { }
    public static void Mtc_ImGrpHttpGetGrpType(int p0) { }
    public static void Mtc_ImGrpHttpGetConvId(int p0) { }
    public static int Mtc_ImGrpHttpGetPartpLstId(int p0) { return 0; }
    public static void Mtc_ImGrpHttpLstGetGrpLstVer(int p0) { }
    public static int Mtc_ImGrpHttpLstGetGrpSize(int p0) { return 0; }
    public static int Mtc_ImGrpHttpLstGetGrpId(int p0, int p1) { return 0; }
    public static void Mtc_ImGrpHttpLstGetGrpUri(int p0) { }
    public static void Mtc_ImGrpHttpLstGetGrpConvId(int p0) { }
    public static String Mtc_ImGrpHttpLstGetGrpSubject(int p0) { return null; }
    public static int Mtc_ImGrpHttpLstGetGrpType(int p0) { return 0; }
}
