/*
 * Implements IGroupChatWrapper without touching the engine. Rejoin, geo send and party queries
 * return -1 whatever their arguments, and rcsImSessGetContId returns null, so callers reading a
 * contribution id must handle null.
 */
package com.ixvono.core.juphoonwrapper.impl;

import com.ixvono.core.juphoonwrapper.IGroupChatWrapper;

/**
 * The engine stand-in has no group chat sessions: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexGroupChatWrapper implements IGroupChatWrapper {

    private static ZenrimexGroupChatWrapper sInstance;

    /**
     * Lazily created under the class lock; one instance per process.
     */
    public static synchronized ZenrimexGroupChatWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexGroupChatWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsImSessReJoinGEP(int cookie, String subject, String displayName, String groupChatId, String sessIdentity, int version) {
        return -1;
    }

    @Override
    public int rcsImSessReJoinG(int cookie, String subject, String displayName, String groupChatId, String sessIdentity, int version) {
        return -1;
    }

    @Override
    public int rcsImSessMsgSendGeoCoord(int cookie, double lat, double lon, float radius, String subject, String identity, String groupChatId, String label) {
        return -1;
    }

    @Override
    public String rcsImSessGetContId(int id) {
        return null;
    }

    @Override
    public int rcsImSessGetPartyGrpInd(int cookie, String msgId, String identity, String uri, String convId) {
        return -1;
    }
}
