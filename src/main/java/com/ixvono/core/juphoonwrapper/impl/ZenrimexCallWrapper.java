/*
 * Maps each ICallWrapper method one-to-one onto a static MtcCall function and hands back the
 * engine's result. Every method after rcsSessCall takes the engine's session id. The class keeps
 * no state of its own, so all session state lives in the engine. A single lazily created instance
 * is shared through getInstance. Only rcsSessAnswer changes a result.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.ixvono.core.juphoonwrapper.ICallWrapper;

/**
 * One-to-one calls through the engine (MtcCall): place, answer, end, peer and video state. The engine's
 * events come back through the call callback (RcsCallCallback). Media controls (camera, video start, mode
 * changes) have no effect in the engine stand-in, which carries no media.
 */
public class ZenrimexCallWrapper implements ICallWrapper {

    private static ZenrimexCallWrapper sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; the first
     * caller creates it and later callers reuse it.
     */
    public static synchronized ZenrimexCallWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexCallWrapper();
        }
        return sInstance;
    }

    @Override
    public void rcsSessGetPeerId(int sessId, MtcString name, MtcString uri) {
        MtcCall.Mtc_SessGetPeerId(sessId, name, uri);
    }

    @Override
    public boolean rcsSessHasVideo(int sessId) {
        return MtcCall.Mtc_SessHasVideo(sessId);
    }

    @Override
    public void rcsSessTerm(int sessId, int statCode) {
        MtcCall.Mtc_SessTerm(sessId, statCode);
    }

    @Override
    public void rcsSessUpdateRsp(int sessId, boolean audio, boolean video) {
        MtcCall.Mtc_SessUpdateRsp(sessId, audio, video);
    }

    @Override
    public int rcsSessCall(String uri, Object cookie, boolean audio, boolean video) {
        // Returns the engine's value unchanged, unlike rcsSessAnswer.
        return MtcCall.Mtc_SessCall(uri, cookie, audio, video);
    }

    @Override
    public int rcsSessUpdate(int sessId, boolean audio, boolean video) {
        return MtcCall.Mtc_SessUpdate(sessId, audio, video);
    }

    @Override
    public boolean rcsSessPeerOfferVideo(int sessId) {
        return MtcCall.Mtc_SessPeerOfferVideo(sessId);
    }

    @Override
    public int rcsSessAnswer(int sessId, int cookie, boolean audio, boolean video) {
        // Any nonzero engine result, for example 3, becomes -1, so callers only ever see 0 or -1.
        return MtcCall.Mtc_SessAnswer(sessId, cookie, audio, video) == 0 ? 0 : -1;
    }

    @Override
    public void rcsSessSetMicMute(int sessId, boolean mute) {
        MtcCall.Mtc_SessSetMicMute(sessId, mute);
    }

    @Override
    public void rcsSessCameraAttach(int sessId, String camera) {
    }

    @Override
    public void rcsSessVideoStart(int sessId) {
    }

    @Override
    public String rcsSessGetName(int sessId) {
        return MtcCall.Mtc_SessGetName(sessId);
    }

    @Override
    public void rcsSessCameraDetach(int sessId) {
    }

    @Override
    public void rcsSessGetVideoLocalSize(int sessId, MtcNumber width, MtcNumber height) {
    }
}
