package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImFile {
    public static String Mtc_ImFileGetTrsfId(int p0) { return null; }
    public static String Mtc_ImFileGetImdnMsgId(int p0) { return null; }
    public static String Mtc_ImFileGetType(int p0) { return null; }
    public static long Mtc_ImFileGetDateTime(int p0) { return 0L; }
    public static String Mtc_ImFileGetDuration(int p0) { return null; }
    public static int Mtc_ImFileGetSize(int p0) { return 0; }
    public static String Mtc_ImFileGetName(int p0) { return null; }
    public static boolean Mtc_ImFileHasBurnInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasSilenceInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasDirectInd(int p0) { return false; }
    public static boolean Mtc_ImFileHasCcInd(int p0) { return false; }
    public static String Mtc_ImFileGetConvId(int p0) { return null; }
    public static boolean Mtc_ImFileHasOffInd(int p0) { return false; }
    public static boolean Mtc_ImFileGetIsFocus(int p0) { return false; }
    public static int Mtc_ImFileGetImdnType(int p0) { return 0; }
    public static void Mtc_ImFileGetThumbData(int p0, MtcByteArray p1) { }
    public static void Mtc_ImFileGetPartp(int p0, MtcString p1, MtcString p2) { }
    public static void Mtc_ImFileGetOrigPartp(int p0, MtcString p1, MtcString p2) { }
    public static String Mtc_ImFileGetGrpChatId(int p0) { return null; }
    public static boolean Mtc_ImFileHasSpamInd(int p0) { return false; }
    public static int Mtc_ImFileGetTransState(String p0) { return 0; }
}
