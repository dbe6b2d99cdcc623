package com.zenrimex.cmcc.app.lemon;


/**
 * Stand-in for the engine's HTTP file-transfer functions (vendor SDK, not available): plain Java, no native code.
 * It refuses every transfer (-1), so the app marks the row failed at once: a transfer's results reach the app only
 * through MtcImFtCb, whose slot is filled by MtcImFtCb.setCallback calling its native initCallback() and is read
 * by the private mtcImFtCbCallback that the native library calls; without that library nothing could report a
 * transfer's progress or end, and an accepted transfer would stay "sending" forever.
 */
public class MtcImFthttp {
    public static void Mtc_ImFtHttpGetSize(int p0) { }
    public static void Mtc_ImFtHttpGetUrl(int p0) { }
    public static String Mtc_ImFtHttpGetTransId(int p0) { return null; }
    public static String Mtc_ImFtHttpGetType(int p0) { return null; }
    public static void Mtc_ImFtHttpGetThumbUrl(int p0) { }
    public static void Mtc_ImFtHttpGetName(int p0) { }
    public static void Mtc_ImFtHttpGetValidity(int p0) { }
    public static void Mtc_ImFtHttpGetThumbValidity(int p0) { }
    public static void Mtc_ImFtHttpGetHashValue(int p0) { }
    public static void Mtc_ImFtHttpGetThumbType(int p0) { }
    public static void Mtc_ImFtHttpGetThumbSize(int p0) { }
    public static String Mtc_ImFtHttpGetFileInfoXml(int p0) { return null; }
    public static int Mtc_ImFtHttpGetGInfoId(int p0) { return 0; }
    public static void Mtc_FtHttpGsGInfoGetType(int p0) { }
    public static boolean Mtc_FtHttpGsGInfoHasLabel(int p0) { return false; }
    public static void Mtc_FtHttpGsGInfoGetLabel(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetFreeText(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetLongitude(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetLatitude(int p0) { }
    public static void Mtc_FtHttpGsGInfoGetRadius(int p0) { }
    public static void Mtc_FtHttpGsGInfoRelease(int p0) { }
    public static boolean Mtc_ImFtHttpHasThumb(int p0) { return false; }
    public static Object Mtc_ImFtHttpGetCookie(int p0) { return null; }
    public static boolean Mtc_ImFtHttpIsThumb(int p0) { return false; }
    public static String Mtc_ImFtHttpGetPath(int p0) { return null; }
    public static void Mtc_ImFtHttpSetCookie(int p0, Object p1) { }
    public static int Mtc_ImFtHttpDownload(Object p0, String p1, String p2, String p3, String p4, int p5, Object p6, boolean p7) { return -1; }
    public static int Mtc_ImFtHttpUpload(Object p0, String p1, String p2, String p3, int p4, byte[] p5) { return -1; }
    public static int Mtc_ImFtHttpResumeUp(Object p0, String p1, String p2, String p3, String p4, int p5) { return -1; }
    public static int Mtc_ImFtHttpResumeDown(Object p0, String p1, String p2, String p3, String p4, int p5, int p6, int p7, String p8) { return -1; }
    public static void Mtc_ImFtHttpCancel(Integer p0) { }
    public static int Mtc_ImFtHttpGetTransState(String p0) { return 0; }
}
