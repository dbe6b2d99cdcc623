package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IGroupChatWrapper;

/**
 * The engine stand-in has no group chat sessions: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexGroupChatWrapper implements IGroupChatWrapper {

    private static ZenrimexGroupChatWrapper sInstance;

    public static synchronized ZenrimexGroupChatWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexGroupChatWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImSessReJoinGEP(int p0, String p1, String p2, String p3, String p4, int p5) {
        return -1;
    }

    @Override
    public int rcsImSessReJoinG(int p0, String p1, String p2, String p3, String p4, int p5) {
        return -1;
    }

    @Override
    public int rcsImSessMsgSendGeoCoord(int p0, double p1, double p2, float p3, String p4, String p5, String p6, String p7) {
        return -1;
    }

    @Override
    public String rcsImSessGetContId(int p0) {
        return null;
    }

    @Override
    public int rcsImSessGetPartyGrpInd(int p0, String p1, String p2, String p3, String p4) {
        return -1;
    }
}
