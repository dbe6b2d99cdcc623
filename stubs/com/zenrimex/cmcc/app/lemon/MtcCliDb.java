package com.zenrimex.cmcc.app.lemon;

/** Stand-in for the engine's client settings (vendor SDK, not available): kept in memory by LemonEngine. */
public class MtcCliDb {
    public static boolean Mtc_CliDbGetUserReg() {
        return LemonEngine.bool("clidb.UserReg", false);
    }

    public static int Mtc_CliDbGetSipRegTpt() {
        return LemonEngine.num("clidb.SipRegTpt", 0);
    }

    public static String Mtc_CliDbGetUserName() {
        return LemonEngine.sUser;
    }

    public static void Mtc_CliDbSetGrpHttpServAddr(String value) {
        LemonEngine.put("clidb.GrpHttpServAddr", value);
    }

    public static String Mtc_CliDbGetProfileServAddr() {
        return LemonEngine.str("clidb.ProfileServAddr");
    }

    public static int Mtc_CliDbGetProfileServPort() {
        return LemonEngine.num("clidb.ProfileServPort", 0);
    }

    public static String Mtc_CliDbGetPaServAddr() {
        return LemonEngine.str("clidb.PaServAddr");
    }

    public static int Mtc_CliDbGetPaServPort() {
        return LemonEngine.num("clidb.PaServPort", 0);
    }

    public static int Mtc_CliDbGetUserState() {
        return LemonEngine.num("clidb.UserState", 0);
    }

    public static String Mtc_CliDbGetPcImpu() {
        return LemonEngine.str("clidb.PcImpu");
    }

    public static String Mtc_CliDbGetQrcardServAddr() {
        return LemonEngine.str("clidb.QrcardServAddr");
    }

    public static int Mtc_CliDbGetQrcardServPort() {
        return LemonEngine.num("clidb.QrcardServPort", 0);
    }

    public static String Mtc_CliDbGetNabServAddr() {
        return LemonEngine.str("clidb.NabServAddr");
    }

    public static String Mtc_CliDbGetEcscmsServAddr() {
        return LemonEngine.str("clidb.EcscmsServAddr");
    }

    public static String Mtc_CliDbGetIapServAddr() {
        return LemonEngine.str("clidb.IapServAddr");
    }

    public static String Mtc_CliDbGetEcscmsNumberPrefixes() {
        return LemonEngine.str("clidb.EcscmsNumberPrefixes");
    }

    public static String Mtc_CliDbGetUserMangerServAddr() {
        return LemonEngine.str("clidb.UserMangerServAddr");
    }

    public static void Mtc_CliDbSetRegNoDigest(boolean value) {
        LemonEngine.put("clidb.RegNoDigest", value);
    }

    public static void Mtc_CliDbSetLocalIp(String value) {
        LemonEngine.put("clidb.LocalIp", value);
    }

    public static void Mtc_CliDbSetRoamType(int value) {
        LemonEngine.put("clidb.RoamType", value);
    }

    public static void Mtc_CliDbSetAuthPass(String value) {
        LemonEngine.put("clidb.AuthPass", value);
    }

    public static String Mtc_CliDbGetDevToken() {
        return LemonEngine.str("clidb.DevToken");
    }

    public static String Mtc_CliDbGetAuthPass() {
        return LemonEngine.str("clidb.AuthPass");
    }

    public static void Mtc_CliDbSetChatBotVer(String value) {
        LemonEngine.put("clidb.ChatBotVer", value);
    }

    public static void Mtc_CliDbApplyAll() {
    }
}
