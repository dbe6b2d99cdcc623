package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;
import com.ixvono.core.listener.GeoLocationCallbackListener;

/**
 * Holds the location-sharing listener in the engine's location callback slot.
 */
public class RcsGsCallback implements MtcGsCb.Callback {

    private final GeoLocationCallbackListener mListener;

    public RcsGsCallback(GeoLocationCallbackListener listener) {
        mListener = listener;
    }

    public GeoLocationCallbackListener getListener() {
        return mListener;
    }
}
