package com.zenrimex.cmcc.app.lemon;

/**
 * Stand-in for the engine's page-message functions (vendor SDK, not available): sends go to LemonEngine,
 * which answers through MtcImCb; the getters read the message LemonEngine holds under the id.
 */
public class MtcIm {

    private static LemonEngine.PMsg m(int id) {
        return LemonEngine.msg(id);
    }

    public static int Mtc_ImPMsgGetContentType(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? 0 : m.contentType;
    }

    public static boolean Mtc_ImPMsgGetIsChatBot(int id) {
        LemonEngine.PMsg m = m(id);
        return m != null && m.chatBot;
    }

    public static int Mtc_ImPMsgGetBotMsgContentType(int id) {
        return Mtc_ImPMsgGetContentType(id);
    }

    public static String Mtc_ImPMsGetMutiContent(int id, int part) {
        LemonEngine.PMsg m = m(id);
        return m == null || part != 9 ? null : m.content;
    }

    public static String Mtc_ImPMsgGetContent(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.content;
    }

    public static int Mtc_ImPMsgGetPartp(int id, MtcString name, MtcString uri) {
        LemonEngine.PMsg m = m(id);
        if (m == null) {
            return 1;
        }
        if (name != null) {
            name.setValue(m.peerName);
        }
        if (uri != null) {
            uri.setValue(m.peerUri);
        }
        return 0;
    }

    public static String Mtc_ImPMsgGetImdnMsgId(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.imdnMsgId;
    }

    public static String Mtc_ImPMsgGetConvId(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.convId;
    }

    public static String Mtc_ImPMsgGetContId(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.contId;
    }

    /** Seconds since 1970, as the engine gives them. */
    public static long Mtc_ImPMsgGetDateTime(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? 0L : m.dateTime;
    }

    public static int Mtc_ImPMsgGetImdnType(int id) {
        return 0;
    }

    public static String Mtc_ImPMsgGetFontInfo(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.fontInfo;
    }

    /** The revoke getters read the revoke XML (Mtc_ImPMsgCreateRevokeXml) a revoke message carries. */
    public static String Mtc_ImPMsgGetRevokeMsgId(int id) {
        return revokeField(id, "msgid");
    }

    public static String Mtc_ImPMsgGetRevokeFromAddr(int id) {
        return revokeField(id, "from");
    }

    public static String Mtc_ImPMsgGetRevokeToAddr(int id) {
        return revokeField(id, "to");
    }

    /** 0 when the revoke reports "success", 1 otherwise. */
    public static short Mtc_ImPMsgGetRevokeResult(int id) {
        return (short) ("success".equals(revokeField(id, "result")) ? 0 : 1);
    }

    private static String revokeField(int id, String tag) {
        LemonEngine.PMsg m = m(id);
        String xml = m == null ? null : m.content;
        if (xml == null) {
            return null;
        }
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        return start < 0 || end < start ? null : xml.substring(start + tag.length() + 2, end);
    }

    public static boolean Mtc_ImPMsgHasSilenceInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasDirectInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasCcInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasBurnInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasGrpMInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasSpamInd(int id) {
        return false;
    }

    public static boolean Mtc_ImPMsgHasOffInd(int id) {
        return false;
    }

    public static Object Mtc_ImPMsgGetCookie(int id) {
        LemonEngine.PMsg m = m(id);
        return m == null ? null : m.cookie;
    }

    /** The revoke XML the app sends: the revoked message's id, the result, its sender and its receiver. */
    public static String Mtc_ImPMsgCreateRevokeXml(String msgId, String result, String from, String to) {
        return "<revoke><msgid>" + msgId + "</msgid><result>" + result + "</result><from>" + from + "</from><to>" + to
                + "</to></revoke>";
    }

    /** Sends content of the given content type to one number; returns the engine id or -1. */
    public static int Mtc_ImPMsgSendN(Object cookie, String to, String content, int contentType) {
        return LemonEngine.sendPMsg(cookie, to, content, contentType, false);
    }

    public static int Mtc_ImPMsgSend(Object cookie, String to, String content, int contentType) {
        return LemonEngine.sendPMsg(cookie, to, content, contentType, false);
    }

    public static int Mtc_ImPMsgUniSend(Object cookie, String to, int partpLst, String content, int contentType,
                                        String groupChatId, String extra) {
        return LemonEngine.sendPMsg(cookie, to, content, contentType, false);
    }

    public static int Mtc_ImPMsgSendChatBot(Object cookie, String to, String content, int contentType, Object p4, Object p5) {
        return LemonEngine.sendPMsg(cookie, to, content, contentType, true);
    }
}
