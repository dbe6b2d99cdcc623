/*
 * Relays the four location sharing events from the engine to a GeoLocationCallbackListener,
 * renaming mtc to rcs and keeping the info id and reason unchanged.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;
import com.ixvono.core.listener.GeoLocationCallbackListener;

/**
 * Adapts the engine's location-sharing events (MtcGsCb) to the app's location listener.
 */
public class RcsGsCallback implements MtcGsCb.Callback {

    /**
     * Held for the object's whole life and also reachable through getListener.
     */
    private final GeoLocationCallbackListener mListener;

    public RcsGsCallback(GeoLocationCallbackListener listener) {
        mListener = listener;
    }

    public GeoLocationCallbackListener getListener() {
        return mListener;
    }

    @Override
    public void mtcGsCbPushGInfoRecvIvt(int gInfoId) {
        mListener.rcsGsCbPushGInfoRecvIvt(gInfoId);
    }

    @Override
    public void mtcGsCbPushGInfoShareOk(int gInfoId) {
        mListener.rcsGsCbPushGInfoShareOk(gInfoId);
    }

    @Override
    public void mtcGsCbPushGInfoShareFailed(int gInfoId, int reason) {
        // reason arrives as the engine's code, and no mapping happens here.
        mListener.rcsGsCbPushGInfoShareFailed(gInfoId, reason);
    }

    @Override
    public void mtcGsCbPushGInfoRecvDone(int gInfoId) {
        mListener.rcsGsCbPushGInfoRecvDone(gInfoId);
    }
}
