package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImSess {
    public static boolean Mtc_ImSessGetIsFocus(int p0) { return false; }
    public static int Mtc_ImSessGetSessType(int p0) { return 0; }
    public static String Mtc_ImSessGetSubject(int p0) { return null; }
    public static void Mtc_ImSessGetGrpChatId(int p0) { }
    public static String Mtc_ImSessGetGrpIdent(int p0) { return null; }
    public static void Mtc_ImSessGetVersionId(int p0) { }
    public static void Mtc_ImSessGetPartp(int p0, MtcString p1, MtcString p2) { }
    public static boolean Mtc_ImSessGetPartyGrpInd(int p0) { return false; }
    public static boolean Mtc_ImSessGetEnterPriseGrpInd(int p0) { return false; }
    public static int Mtc_ImSessGetCookie(int p0) { return 0; }
    public static int Mtc_ImSessMsgGetContentType(int p0, int p1) { return 0; }
    public static String Mtc_ImSessMsgGetImdnMsgId(int p0, int p1) { return null; }
    public static long Mtc_ImSessMsgGetDateTime(int p0, int p1) { return 0L; }
    public static String Mtc_ImSessMsgGetContent(int p0, int p1) { return null; }
    public static String Mtc_ImSessGetConvId(int p0) { return null; }
    public static boolean Mtc_ImSessMsgHasSilenceInd(int p0, int p1) { return false; }
    public static boolean Mtc_ImSessMsgHasCcInd(int p0, int p1) { return false; }
    public static boolean Mtc_ImSessMsgHasAtInd(int p0, int p1) { return false; }
    public static boolean Mtc_ImSessMsgHasAtAllInd(int p0, int p1) { return false; }
    public static void Mtc_ImSessMsgGetPartp(int p0, int p1, MtcString p2, MtcString p3) { }
    public static int Mtc_ImSessMsgGetImdnType(int p0, int p1) { return 0; }
    public static String Mtc_ImSessGetRevokeMsgId(int p0, int p1) { return null; }
    public static String Mtc_ImSessMsgGetCookie(int p0, int p1) { return null; }
}
