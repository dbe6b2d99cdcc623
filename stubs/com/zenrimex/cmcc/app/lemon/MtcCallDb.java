package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcCallDb {
    public static void Mtc_CallDbSetMdmEnable(boolean p0) { }
    public static void Mtc_CallDbSetResolutionControl(boolean p0) { }
    public static void Mtc_CallDbSetVideoFecType(int p0) { }
    public static void Mtc_CallDbGetVideoArsParm(MtcNumber p0, MtcNumber p1, MtcNumber p2, MtcNumber p3) { }
    public static void Mtc_CallDbGetVideoResolution(MtcNumber p0, MtcNumber p1) { }
    public static void Mtc_CallDbGetSessTmrInfo(MtcNumber p0, MtcNumber p1, MtcNumber p2, MtcNumber p3) { }
}
