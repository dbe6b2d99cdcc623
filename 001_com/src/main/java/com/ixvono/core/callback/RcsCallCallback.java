package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;
import com.ixvono.core.listener.CallCallbackListener;

/**
 * Holds the call listener in the engine's call callback slot.
 */
public class RcsCallCallback implements MtcCallCb.Callback {

    private final CallCallbackListener mListener;

    public RcsCallCallback(CallCallbackListener listener) {
        mListener = listener;
    }

    public CallCallbackListener getListener() {
        return mListener;
    }
}
