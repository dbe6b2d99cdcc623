package com.zenrimex.cmcc.app.lemon;

import android.content.Context;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class MtcCliCfg {
    public static void Mtc_CliCfgSetFileEncrypt(boolean p0) { }
    public static void Mtc_CliCfgSetAesKey(String p0) { }
    public static void Mtc_CliCfgSetLicenseFileName(String p0) { }
    public static void Mtc_CliCfgSetLogDir(String p0) { }
    public static void Mtc_CliCfgSetLoginLogDir(String p0) { }
    public static void Mtc_CliCfgSetContext(Context p0) { }
    public static void Mtc_CliCfgSetCmccExtRegCap(int p0) { }
    public static void Mtc_CliCfgSetLogFileSize(int p0) { }
    public static void Mtc_CliCfgSetRegCap(int p0) { }
    public static void Mtc_CliCfgSetRegSrvType(int p0) { }
}
