package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcImOmsg {
    public static int Mtc_ImOMsgGetMsgCount(int p0) { return 0; }
    public static int Mtc_ImOMsgGetMsgTypeByIndex(int p0, int p1) { return 0; }
    public static int Mtc_ImOMsgGetMsgIdByIndex(int p0, int p1) { return 0; }
    public static int Mtc_ImOMsgGetSessIdByIndex(int p0, int p1) { return 0; }
}
