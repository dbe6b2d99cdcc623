/*
 * Callback contract keyed by a location-info id. It covers pushing a location (invited, shared,
 * failed, received, released), pulling one (shared, failed, blocked) and fetching one (ok,
 * failed). Failure and release calls also carry a reason code.
 */
package com.ixvono.core.listener;

/**
 * Told of the engine's location-sharing events.
 */
public interface GeoLocationCallbackListener {

    void rcsGsCbPushGInfoRecvIvt(int nGInfoId);

    void rcsGsCbPushGInfoShareOk(int nGInfoId);

    void rcsGsCbPushGInfoShareFailed(int nGInfoId, int nReason);

    void rcsGsCbPushGInfoRecvDone(int nGInfoId);

    void rcsGsCbPullGInfoShareOk(int nGInfoId);

    void rcsGsCbPullGInfoShareFailed(int nGInfoId, int nReason);

    void rcsGsCbPullGInfoShareBlocked(int nGInfoId);

    void rcsGsCbFetchGInfoOk(int nGInfoId);

    void rcsGsCbFetchGInfoFailed(int nGInfoId, int nReason);

    void rcsGsCbPushGInfoReleased(int nGInfoId, int nReason);
}
