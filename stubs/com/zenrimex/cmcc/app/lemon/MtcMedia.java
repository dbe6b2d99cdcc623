package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcMedia {
    public static int Mtc_MediaFileWavToAmr(String p0, String p1) { return 0; }
    public static void Mtc_MdmAnSetBitrateMode(short p0) { }
    public static void Mtc_MdmAnSetSendBitrateMode(short p0) { }
}
