package com.ixvono.core.juphoonwrapper.impl;

import android.os.Bundle;
import com.ixvono.core.juphoonwrapper.IGeolocationWrapper;

/**
 * The engine stand-in has no location sharing: each request is refused (-1, false or null), so callers take their failure path.
 */
public class ZenrimexGeolocationWrapper implements IGeolocationWrapper {

    private static ZenrimexGeolocationWrapper sInstance;

    public static synchronized ZenrimexGeolocationWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexGeolocationWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsGsGInfoPushCoordP(Object p0, double p1, double p2, float p3, String p4, String p5) {
        return -1;
    }

    @Override
    public int rcsGsGInfoPushCoordU(Object p0, double p1, double p2, float p3, String p4, String p5) {
        return -1;
    }

    @Override
    public int rcsGsGInfoPushCoord(Object p0, double p1, double p2, float p3, String p4, String p5) {
        return -1;
    }

    @Override
    public String rcsGsGInfoGetImdnMsgId(int p0) {
        return null;
    }

    @Override
    public String rcsGsGInfoGetConvId(int p0) {
        return null;
    }

    @Override
    public String rcsGsGInfoGetContId(int p0) {
        return null;
    }

    @Override
    public boolean rcsGsGInfoHasCcInd(int p0) {
        return false;
    }

    @Override
    public boolean rcsGsGInfoHasOffInd(int p0) {
        return false;
    }

    @Override
    public void rcsGsGInfoGetPartp(int p0, Bundle p1) {
    }

    @Override
    public long rcsGsGInfoGetDateTime(int p0) {
        return -1L;
    }

    @Override
    public boolean rcsGsGInfoHasDirectInd(int p0) {
        return false;
    }

    @Override
    public String rcsGsGInfoGetGrpChatId(int p0) {
        return null;
    }

    @Override
    public void rcsGsGInfoPushAcpt(int p0) {
    }

    @Override
    public Object rcsGsGInfoGetCookie(int p0) {
        return null;
    }

    @Override
    public String rcsGsGInfoGetTrsfId(int p0) {
        return null;
    }

    @Override
    public boolean rcsGsGInfoHasSilenceInd(int p0) {
        return false;
    }

    @Override
    public String rcsGsGInfoGetFreeText(int p0) {
        return null;
    }

    @Override
    public double rcsGsGInfoGetLatitude(int p0) {
        return 0;
    }

    @Override
    public double rcsGsGInfoGetLongitude(int p0) {
        return 0;
    }

    @Override
    public float rcsGsGInfoGetRadius(int p0) {
        return 0;
    }

    @Override
    public String rcsGsGInfoGetLabel(int p0) {
        return null;
    }

    @Override
    public int rcsGsGInfoGetTimestamp(int p0) {
        return -1;
    }

    @Override
    public boolean rcsGsGInfoGetIsFocus(int p0) {
        return false;
    }
}
