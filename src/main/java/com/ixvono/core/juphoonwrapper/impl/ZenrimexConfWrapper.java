/*
 * Implements IConfWrapper with no engine calls: rcsImConfMSubsConf does nothing, and
 * rcsImConfMSubsConfLst returns -1 for any version.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IConfWrapper;

/**
 * The engine stand-in has no conferences: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexConfWrapper implements IConfWrapper {

    private static ZenrimexConfWrapper sInstance;

    /**
     * One instance per process, created on the first call under the class lock.
     */
    public static synchronized ZenrimexConfWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexConfWrapper();
        }
        return sInstance;
    }

    @Override
    public void rcsImConfMSubsConf(String sessIdentity, boolean p1) {
    }

    @Override
    public int rcsImConfMSubsConfLst(int version) {
        return -1;
    }
}
