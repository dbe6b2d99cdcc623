/*
 * Forwards participant updates from the engine's conference callback to a MultiConfVideoListener,
 * turning the participant URI into its user part first.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;
import com.ixvono.core.listener.MultiConfVideoListener;

/**
 * Holds the video conference listener in the engine's conference callback slot and passes the members' states on.
 */
public class RcsMultiConfVideoCallback implements MtcConfCb.Callback {

    private final MultiConfVideoListener mListener;

    public RcsMultiConfVideoCallback(MultiConfVideoListener listener) {
        mListener = listener;
    }

    public MultiConfVideoListener getListener() {
        return mListener;
    }

    @Override
    public void mtcConfCbPtptUpdt(int confId, String uri, int state, int streamId, String streamName) {
        // Only uri is transformed, via MtcUri.Mtc_UriGetUserPart; confId, state, streamId and
        // streamName reach rcsConfVideoPtptUpdt unchanged.
        mListener.rcsConfVideoPtptUpdt(confId, MtcUri.Mtc_UriGetUserPart(uri), state, streamId, streamName);
    }
}
