package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IMultiVideoCallWrapper;

/**
 * The engine stand-in has no multiparty video calls: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexMultiVideoCallWrapper implements IMultiVideoCallWrapper {

    private static ZenrimexMultiVideoCallWrapper sInstance;

    public static synchronized ZenrimexMultiVideoCallWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexMultiVideoCallWrapper();
        }
        return sInstance;
    }

}
