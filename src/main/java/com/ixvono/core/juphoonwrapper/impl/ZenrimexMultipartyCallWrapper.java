/*
 * Implements IMultipartyCallWrapper without the engine: rcsConfJoinX returns -1 for any cookie,
 * uri or confId, so no join ever starts.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IMultipartyCallWrapper;

/**
 * The engine stand-in has no multiparty calls: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexMultipartyCallWrapper implements IMultipartyCallWrapper {

    private static ZenrimexMultipartyCallWrapper sInstance;

    /**
     * Created once on the first call; synchronized so concurrent callers share it.
     */
    public static synchronized ZenrimexMultipartyCallWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexMultipartyCallWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsConfJoinX(int cookie, String uri, String confId) {
        return -1;
    }
}
