/*
 * Stores a MultipartyCallCallbackListener inside an MtcConfCmccCb.Callback without overriding any
 * callback method. Nothing is forwarded from here, and the listener is reachable only through
 * getListener.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcConfCmccCb;
import com.ixvono.core.listener.MultipartyCallCallbackListener;

/**
 * Holds the multiparty call listener in the engine's conference callback slot.
 */
public class RcsMultipartyCmccCallCallback implements MtcConfCmccCb.Callback {

    private final MultipartyCallCallbackListener mListener;

    public RcsMultipartyCmccCallCallback(MultipartyCallCallbackListener listener) {
        mListener = listener;
    }

    public MultipartyCallCallbackListener getListener() {
        return mListener;
    }
}
