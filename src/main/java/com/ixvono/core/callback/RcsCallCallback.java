/*
 * Relays each call session event from the engine to one CallCallbackListener. Names change from
 * mtc to rcs, while session ids and codes pass unchanged. No state is kept beyond the listener,
 * and no event is filtered or reordered.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;
import com.ixvono.core.listener.CallCallbackListener;

/**
 * Adapts the engine's call events (MtcCallCb) to the app's call listener.
 */
public class RcsCallCallback implements MtcCallCb.Callback {

    /**
     * It is never null-checked, so a null listener passed to the constructor makes the first event
     * throw NullPointerException.
     */
    private final CallCallbackListener mListener;

    public RcsCallCallback(CallCallbackListener listener) {
        mListener = listener;
    }

    public CallCallbackListener getListener() {
        return mListener;
    }

    @Override
    public void mtcCallCbIncoming(int sessId) {
        mListener.rcsCallCbIncoming(sessId);
    }

    @Override
    public void mtcCallCbOutgoing(int sessId) {
        mListener.rcsCallCbOutgoing(sessId);
    }

    @Override
    public void mtcCallCbAlerted(int sessId, int alertType) {
        mListener.rcsCallCbAlerted(sessId, alertType);
    }

    @Override
    public void mtcCallCbTalking(int sessId) {
        mListener.rcsCallCbTalking(sessId);
    }

    @Override
    public void mtcCallCbTermed(int sessId, int statCode) {
        // statCode passes through exactly as the engine gave it; this class does not interpret it.
        mListener.rcsCallCbTermed(sessId, statCode);
    }

    @Override
    public void mtcCallCbInfo(int sessId, String info) {
        mListener.rcsCallCbInfo(sessId, info);
    }

    @Override
    public void mtcCallCbAddVideoOk(int sessId) {
        mListener.rcsCallCbAddVideoOk(sessId);
    }

    @Override
    public void mtcCallCbRmvVideoOk(int sessId) {
        mListener.rcsCallCbRmvVideoOk(sessId);
    }

    @Override
    public void mtcCallCbAddVideoReq(int sessId) {
        mListener.rcsCallCbAddVideoReq(sessId);
    }

    @Override
    public void mtcCallCbMdfyed(int sessId) {
        mListener.rcsCallCbMdfyed(sessId);
    }
}
