package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImLarge {
    public static int Mtc_ImLMsgGetContentType(int p0) { return 0; }
    public static String Mtc_ImLMsgGetRevokeMsgId(int p0) { return null; }
    public static void Mtc_ImLMsgGetPartp(int p0, MtcString p1, MtcString p2) { }
    public static String Mtc_ImLMsgGetImdnMsgId(int p0) { return null; }
    public static long Mtc_ImLMsgGetDateTime(int p0) { return 0L; }
    public static String Mtc_ImLMsgGetContent(int p0) { return null; }
    public static boolean Mtc_ImLMsgHasSilenceInd(int p0) { return false; }
    public static boolean Mtc_ImLMsgHasDirectInd(int p0) { return false; }
    public static boolean Mtc_ImLMsgHasCcInd(int p0) { return false; }
    public static boolean Mtc_ImLMsgHasBurnInd(int p0) { return false; }
    public static String Mtc_ImLMsgGetCookie(int p0) { return null; }
    public static boolean Mtc_ImLMsgHasSpamInd(int p0) { return false; }
}
