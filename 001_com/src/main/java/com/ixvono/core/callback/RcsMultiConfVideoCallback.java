package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;
import com.ixvono.core.listener.MultiConfVideoListener;

/**
 * Holds the video conference listener in the engine's conference callback slot.
 */
public class RcsMultiConfVideoCallback implements MtcConfCb.Callback {

    private final MultiConfVideoListener mListener;

    public RcsMultiConfVideoCallback(MultiConfVideoListener listener) {
        mListener = listener;
    }

    public MultiConfVideoListener getListener() {
        return mListener;
    }
}
