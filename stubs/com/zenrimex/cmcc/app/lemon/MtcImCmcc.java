package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImCmcc {
    public static void Mtc_ImCmccGrpGetGrpIdent(int p0) { }
    public static void Mtc_ImCmccGrpGetGrpChatId(int p0) { }
    public static int Mtc_ImCmccGrpPMsgSend(int p0, String p1, String p2, int p3, String p4, int p5, int p6, String p7) { return 0; }
}
