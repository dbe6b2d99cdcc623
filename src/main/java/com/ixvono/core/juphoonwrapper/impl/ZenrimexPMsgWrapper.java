/*
 * Forwards page-message sends to Mtc_ImPMsgSendN with a content-type code chosen per method, and
 * reads fields of a received message back by its int id. Several methods place a differently named
 * or reordered argument into the engine's recipient and text positions. Two values are computed
 * here rather than read: rcsCliNetUnavailable maps the registration state to 0 or 1, and
 * rcsImPMsgGetContentLen counts bytes. A few flags and rcsImPMsgGetPartpType are fixed answers.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.os.Bundle;

import com.ixvono.core.juphoonwrapper.IPMsgWrapper;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcString;

/**
 * Page (short) messages through the engine: each send hands the content and its content type to MtcIm and
 * returns the engine's message id (-1 when refused); the getters read a received message by its id.
 */
public class ZenrimexPMsgWrapper implements IPMsgWrapper {

    private static ZenrimexPMsgWrapper sInstance;

    /**
     * Lazily created under the class lock, so every caller gets the same instance.
     */
    public static synchronized ZenrimexPMsgWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexPMsgWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImPMsgSendExvcard(Object cookie, String to, String content) {
        // Fixed type 22, shared with the large-message rcsImLMsgSendExvcard.
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, content, 22);
    }

    @Override
    public int rcsImPMsgSendU(Object cookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 9);
    }

    @Override
    public int rcsImPMsgSendX(Object cookie, String to, String content) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, content, 15);
    }

    @Override
    public int rcsImPMsgSendWithdraw(Object cookie, String revokeMsgId, String data) {
        // revokeMsgId fills the engine's recipient position and data its text position, with fixed
        // type 26.
        return MtcIm.Mtc_ImPMsgSendN(cookie, revokeMsgId, data, 26);
    }

    @Override
    public int rcsImPMsgSendChatBot(Object cookie, String json, String correlationId, int chatbotId) {
        // The only send that does not use Mtc_ImPMsgSendN. correlationId goes before json, fixed
        // 30 is passed, chatbotId is not forwarded, and the two trailing arguments are null.
        return MtcIm.Mtc_ImPMsgSendChatBot(cookie, correlationId, json, 30, null, null);
    }

    @Override
    public int rcsImPMsgSendCashR(Object cookie, String content, String contId) {
        // Arguments cross over: contId, the third parameter, goes to the recipient position, and
        // content, the second, goes to the text position.
        return MtcIm.Mtc_ImPMsgSendN(cookie, contId, content, 27);
    }

    @Override
    public int rcsImPMsgSendC(Object cookie, String contId, String content) {
        // contId goes to the recipient position with fixed type 17, as in rcsImPMsgSendCU.
        return MtcIm.Mtc_ImPMsgSendN(cookie, contId, content, 17);
    }

    @Override
    public int rcsImPMsgSendP(Object cookie, String pcMsgTxt, String iMsgTxtLen) {
        // pcMsgTxt fills the recipient position and iMsgTxtLen the text position, with fixed type
        // 9.
        return MtcIm.Mtc_ImPMsgSendN(cookie, pcMsgTxt, iMsgTxtLen, 9);
    }

    @Override
    public int rcsCliNetUnavailable() {
        // Returns 0 only when Mtc_CliGetRegState gives 2; any other state, such as 1 or 3, gives
        // 1.
        return MtcCli.Mtc_CliGetRegState() == 2 ? 0 : 1;
    }

    @Override
    public String rcsImPMsgGetContent(int cookie) {
        return MtcIm.Mtc_ImPMsgGetContent(cookie);
    }

    @Override
    public String rcsImPMsgGetContId(int cookie) {
        return MtcIm.Mtc_ImPMsgGetContId(cookie);
    }

    @Override
    public int rcsImPMsgSendF(Object cookie, String pcContId, int pcContType, String pcContType1, int pcContType2, String pcFileName, Boolean iFileSize) {
        // Only cookie, pcContId, pcContType1 and pcContType2 reach the engine: pcContType1 fills
        // the text position and pcContType2 is the content type. pcContType, pcFileName and
        // iFileSize are dropped.
        return MtcIm.Mtc_ImPMsgSendN(cookie, pcContId, pcContType1, pcContType2);
    }

    @Override
    public int rcsImPMsgSend(Object cookie, String to, String smsText) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, smsText, 9);
    }

    @Override
    public int rcsImPMsgSendOA(Object cookie, String to, String txt) {
        // Fixed type 15, the same code used by rcsImPMsgSendUOA, G, B, D, DU and X.
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendUOA(Object cookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendG(Object cookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendB(Object cookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendD(Object cookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(cookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendS(Object cookie, String recpUri, int type, String pcMsgId, String pcMsgTxt, long txtLen, int dispTime) {
        // Only recpUri and pcMsgTxt reach the engine, with fixed type 9; type, pcMsgId, txtLen and
        // dispTime are dropped.
        return MtcIm.Mtc_ImPMsgSendN(cookie, recpUri, pcMsgTxt, 9);
    }

    @Override
    public int rcsImPMsgGetPartpType(int position) {
        // Always 0 for any position, without asking the engine.
        return 0;
    }

    @Override
    public String rcsImPMsgGetConvId(int position) {
        return MtcIm.Mtc_ImPMsgGetConvId(position);
    }

    @Override
    public String rcsImPMsgGetImdnMsgId(int position) {
        return MtcIm.Mtc_ImPMsgGetImdnMsgId(position);
    }

    @Override
    public long rcsImPMsgGetDateTime(int position) {
        return MtcIm.Mtc_ImPMsgGetDateTime(position);
    }

    @Override
    public Object rcsImPMsgGetCookie(int position) {
        return MtcIm.Mtc_ImPMsgGetCookie(position);
    }

    @Override
    public String rcsImPMsgGetFontInfo(int position) {
        return MtcIm.Mtc_ImPMsgGetFontInfo(position);
    }

    @Override
    public String rcsImPMsgGetRevokeMsgId(int position) {
        return MtcIm.Mtc_ImPMsgGetRevokeMsgId(position);
    }

    @Override
    public String rcsImPMsgGetRevokeFromAddr(int position) {
        return MtcIm.Mtc_ImPMsgGetRevokeFromAddr(position);
    }

    @Override
    public String rcsImPMsgGetRevokeToAddr(int position) {
        return MtcIm.Mtc_ImPMsgGetRevokeToAddr(position);
    }

    @Override
    public short rcsImPMsgGetRevokeResult(int position) {
        return MtcIm.Mtc_ImPMsgGetRevokeResult(position);
    }

    @Override
    public int rcsImPMsgGetPartp(int cookie, Bundle partp) {
        MtcString name = new MtcString();
        MtcString uri = new MtcString();
        // The engine's return code is kept and returned only after both fields have been written
        // to the bundle.
        int ret = MtcIm.Mtc_ImPMsgGetPartp(cookie, name, uri);
        partp.putString("PPCNAME", name.getValue());
        partp.putString("PPCURI", uri.getValue());
        return ret;
    }

    @Override
    public int rcsImPMsgGetContentType(int position) {
        return MtcIm.Mtc_ImPMsgGetContentType(position);
    }

    @Override
    public int rcsImPMsgGetImdnType(int position) {
        return MtcIm.Mtc_ImPMsgGetImdnType(position);
    }

    @Override
    public boolean rcsImPMsgHasPubInd(int cookie) {
        // Always false, as is rcsImPMsgHasCallComposerInd; the other Has flags are read from the
        // engine.
        return false;
    }

    @Override
    public boolean rcsImPMsgHasDirectInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasDirectInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasSpamInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasSpamInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasCcInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasCcInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasGrpMInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasGrpMInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasOffInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasOffInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasSilenceInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasSilenceInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasBurnInd(int cookie) {
        return MtcIm.Mtc_ImPMsgHasBurnInd(cookie);
    }

    @Override
    public boolean rcsImPMsgHasCallComposerInd(int cookie) {
        return false;
    }

    @Override
    public boolean rcsImPMsgGetIsChatBot(int position) {
        return MtcIm.Mtc_ImPMsgGetIsChatBot(position);
    }

    @Override
    public int rcsImPMsgSendN(Object zCookie, String pcRcpt, String pcMsgTxt) {
        // Fixed type 25, shared with the large-message rcsImLMsgSendN.
        return MtcIm.Mtc_ImPMsgSendN(zCookie, pcRcpt, pcMsgTxt, 25);
    }

    @Override
    public int rcsImPMsgSendDU(Object zCookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, 15);
    }

    @Override
    public int rcsImPMsgSendR(Object zCookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, 16);
    }

    @Override
    public int rcsImPMsgSendV(Object zCookie, String to, String txt) {
        // Fixed type 9, like rcsImPMsgSendVU, rcsImPMsgSend, rcsImPMsgSendU, rcsImPMsgSendP and
        // rcsImPMsgSendS.
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, 9);
    }

    @Override
    public int rcsImPMsgSendCU(Object zCookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, 17);
    }

    @Override
    public int rcsImPMsgSendVU(Object zCookie, String to, String txt) {
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, 9);
    }

    @Override
    public int rcsImPMsgGetContentLen(int position) {
        String content = MtcIm.Mtc_ImPMsgGetContent(position);
        // Counts bytes in the platform default charset, not characters. For example, "héllo" gives
        // 6 under UTF-8 though it has 5 characters, and null content gives 0.
        return content == null ? 0 : content.getBytes().length;
    }

    @Override
    public int rcsImPMsgSendUN(Object zCookie, String to, String txt, int unicode) {
        // The unicode argument goes straight into the content type position, so it is a type code
        // like the fixed ones, not a flag.
        return MtcIm.Mtc_ImPMsgSendN(zCookie, to, txt, unicode);
    }
}
