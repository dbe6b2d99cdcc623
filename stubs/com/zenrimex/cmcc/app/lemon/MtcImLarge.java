package com.zenrimex.cmcc.app.lemon;

/**
 * Stand-in for the engine's large-message functions (vendor SDK, not available): a large message is held
 * and delivered by LemonEngine like a page message; the getters read it by id.
 */
public class MtcImLarge {
    public static int Mtc_ImLMsgSend(Object cookie, String to, String content, int contentType) {
        return LemonEngine.sendPMsg(cookie, to, content, contentType, false);
    }

    public static int Mtc_ImLMsgGetContentType(int id) {
        return MtcIm.Mtc_ImPMsgGetContentType(id);
    }

    public static String Mtc_ImLMsgGetRevokeMsgId(int id) {
        return null;
    }

    public static int Mtc_ImLMsgGetPartp(int id, MtcString name, MtcString uri) {
        return MtcIm.Mtc_ImPMsgGetPartp(id, name, uri);
    }

    public static String Mtc_ImLMsgGetImdnMsgId(int id) {
        return MtcIm.Mtc_ImPMsgGetImdnMsgId(id);
    }

    public static long Mtc_ImLMsgGetDateTime(int id) {
        return MtcIm.Mtc_ImPMsgGetDateTime(id);
    }

    public static String Mtc_ImLMsgGetContent(int id) {
        return MtcIm.Mtc_ImPMsgGetContent(id);
    }

    public static boolean Mtc_ImLMsgHasSilenceInd(int id) {
        return false;
    }

    public static boolean Mtc_ImLMsgHasDirectInd(int id) {
        return false;
    }

    public static boolean Mtc_ImLMsgHasCcInd(int id) {
        return false;
    }

    public static boolean Mtc_ImLMsgHasBurnInd(int id) {
        return false;
    }

    public static Object Mtc_ImLMsgGetCookie(int id) {
        return MtcIm.Mtc_ImPMsgGetCookie(id);
    }

    public static boolean Mtc_ImLMsgHasSpamInd(int id) {
        return false;
    }
}
