package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcProf {
    public static void Mtc_ProfSaveProvision() { }
    public static int Mtc_ProfGetUserSize() { return 0; }
    public static String Mtc_ProfGetUser(int p0) { return null; }
    public static void Mtc_ProfDeleteUser(String p0) { }
}
