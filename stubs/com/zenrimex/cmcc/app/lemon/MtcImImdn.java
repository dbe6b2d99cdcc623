package com.zenrimex.cmcc.app.lemon;

/**
 * Stand-in for the engine's receipt (IMDN) functions (vendor SDK, not available). A receipt's id is the id
 * of the message it reports on.
 */
public class MtcImImdn {
    public static String Mtc_ImdnGetIMsgId(int imdnId) {
        return MtcIm.Mtc_ImPMsgGetImdnMsgId(imdnId);
    }

    public static int Mtc_ImdnGetPartp(int imdnId, MtcString name, MtcString uri) {
        return MtcIm.Mtc_ImPMsgGetPartp(imdnId, name, uri);
    }
}
