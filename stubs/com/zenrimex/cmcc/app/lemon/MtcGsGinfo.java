package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcGsGinfo {
    public static String Mtc_GsGInfoGetTrsfId(int p0) { return null; }
    public static String Mtc_GsGInfoGetImdnMsgId(int p0) { return null; }
    public static long Mtc_GsGInfoGetDateTime(int p0) { return 0L; }
    public static boolean Mtc_GsGInfoHasSilenceInd(int p0) { return false; }
    public static boolean Mtc_GsGInfoHasDirectInd(int p0) { return false; }
    public static boolean Mtc_GsGInfoHasCcInd(int p0) { return false; }
    public static boolean Mtc_GsGInfoGetIsFocus(int p0) { return false; }
    public static int Mtc_GsGInfoGetImdnType(int p0) { return 0; }
    public static String Mtc_GsGInfoGetConvId(int p0) { return null; }
    public static void Mtc_GsGInfoGetPartp(int p0, MtcString p1, MtcString p2) { }
    public static void Mtc_GsGInfoGetOrigPartp(int p0, MtcString p1, MtcString p2) { }
    public static String Mtc_GsGInfoGetGrpChatId(int p0) { return null; }
    public static int Mtc_GInfoFetchViaMsrp(int p0, String p1, String p2) { return 0; }
    public static int Mtc_GInfoFetchViaMsrpX(int p0, String p1, String p2, String p3) { return 0; }
    public static boolean Mtc_GsGInfoHasPubInd(int p0) { return false; }
}
