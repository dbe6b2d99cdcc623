/*
 * Implements the empty IQueryRcsCapWrapper, so the class holds only its shared instance, created
 * lazily under the class lock, and offers no query to call.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IQueryRcsCapWrapper;

/**
 * The engine stand-in has no capability queries: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexQueryRcsCapWrapper implements IQueryRcsCapWrapper {

    private static ZenrimexQueryRcsCapWrapper sInstance;

    public static synchronized ZenrimexQueryRcsCapWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexQueryRcsCapWrapper();
        }
        return sInstance;
    }

}
