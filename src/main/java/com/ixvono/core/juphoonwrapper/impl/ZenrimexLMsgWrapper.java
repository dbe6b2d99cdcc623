/*
 * Sends every large message through one engine call, Mtc_ImLMsgSend, and differs per method only
 * in which content type it passes. Variants with an int argument forward it, and the others pass a
 * fixed code. The engine's return value comes back unchanged. A single instance is shared through
 * getInstance.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.ILMsgWrapper;
import com.zenrimex.cmcc.app.lemon.MtcImLarge;

/**
 * Large messages through the engine (MtcImLarge); each send returns the engine's message id or -1.
 */
public class ZenrimexLMsgWrapper implements ILMsgWrapper {

    private static ZenrimexLMsgWrapper sInstance;

    public static synchronized ZenrimexLMsgWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexLMsgWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImLMsgSend(Object cookie, String to, String txt) {
        // Passes fixed type 9, the same as rcsImLMsgSendP.
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 9);
    }

    @Override
    public int rcsImLMsgSend(Object cookie, String to, String txt, int contentType) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, contentType);
    }

    @Override
    public int rcsImLMsgSendU(Object cookie, String to, String txt, int contentType) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, contentType);
    }

    @Override
    public int rcsImLMsgSendN(Object cookie, String to, String txt) {
        // Fixed type 25; the page-message counterpart rcsImPMsgSendN passes the same code.
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 25);
    }

    @Override
    public int rcsImLMsgSendF(Object cookie, String to, int partpLstId, String txt, int contentType, String fontInfo, Boolean burn) {
        // Only cookie, to, txt and contentType reach the engine; partpLstId, fontInfo and burn are
        // dropped.
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, contentType);
    }

    @Override
    public int rcsImLMsgSendWithdraw(Object cookie, String to, String txt) {
        // Fixed type 26, the code rcsImPMsgSendWithdraw uses for page messages.
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 26);
    }

    @Override
    public int rcsImLMsgSendP(Object cookie, String to, String txt) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 9);
    }

    @Override
    public int rcsImLMsgSendR(Object cookie, String to, String txt) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 16);
    }

    @Override
    public int rcsImLMsgSendCashR(Object cookie, String to, String txt) {
        // Fixed 27 here, 16 in rcsImLMsgSendR, 15 in rcsImLMsgSendD and 22 in
        // rcsImLMsgSendExvcard, each the same code its page-message counterpart passes.
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 27);
    }

    @Override
    public int rcsImLMsgSendD(Object cookie, String to, String txt) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 15);
    }

    @Override
    public int rcsImLMsgSendExvcard(Object cookie, String to, String txt) {
        return MtcImLarge.Mtc_ImLMsgSend(cookie, to, txt, 22);
    }
}
