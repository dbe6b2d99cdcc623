package com.ixvono.core.juphoonwrapper.impl;

import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.ixvono.core.juphoonwrapper.ICallWrapper;

/**
 * The engine stand-in has no one-to-one calls: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexCallWrapper implements ICallWrapper {

    private static ZenrimexCallWrapper sInstance;

    public static synchronized ZenrimexCallWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexCallWrapper();
        }
        return sInstance;
    }

    @Override
    public void rcsSessGetPeerId(int p0, MtcString p1, MtcString p2) {
    }

    @Override
    public boolean rcsSessHasVideo(int p0) {
        return false;
    }

    @Override
    public void rcsSessTerm(int p0, int p1) {
    }

    @Override
    public void rcsSessUpdateRsp(int p0, boolean p1, boolean p2) {
    }

    @Override
    public int rcsSessCall(String p0, Object p1, boolean p2, boolean p3) {
        return -1;
    }

    @Override
    public int rcsSessUpdate(int p0, boolean p1, boolean p2) {
        return -1;
    }

    @Override
    public boolean rcsSessPeerOfferVideo(int p0) {
        return false;
    }

    @Override
    public int rcsSessAnswer(int p0, int p1, boolean p2, boolean p3) {
        return -1;
    }

    @Override
    public void rcsSessSetMicMute(int p0, boolean p1) {
    }

    @Override
    public void rcsSessCameraAttach(int p0, String p1) {
    }

    @Override
    public void rcsSessVideoStart(int p0) {
    }

    @Override
    public String rcsSessGetName(int p0) {
        return null;
    }

    @Override
    public void rcsSessCameraDetach(int p0) {
    }

    @Override
    public void rcsSessGetVideoLocalSize(int p0, MtcNumber p1, MtcNumber p2) {
    }
}
