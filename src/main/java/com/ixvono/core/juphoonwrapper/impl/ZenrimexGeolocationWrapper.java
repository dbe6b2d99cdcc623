/*
 * Forwards location sharing calls to static MtcGsGinfo functions and keeps no state of its own.
 * Every getter reads a share the engine holds, keyed by the int id, and returns the engine's value
 * unchanged. The three push variants (P, U and plain) reach the same Mtc_GsGInfoPushCoord call, so
 * the U variant's uris string sits where the others pass a single uri. rcsGsGInfoGetPartp is the
 * one method that reshapes a result, copying two engine string holders into a caller's Bundle.
 */
package com.ixvono.core.juphoonwrapper.impl;

import android.os.Bundle;

import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.ixvono.core.juphoonwrapper.IGeolocationWrapper;

/**
 * Location sharing through the engine (MtcGsGinfo): push a location, accept an arriving one, read a
 * share's fields. Events come back through the location callback (RcsGsCallback). Multi-party and
 * public-account pushes go through the same one-to-one push.
 */
public class ZenrimexGeolocationWrapper implements IGeolocationWrapper {

    private static ZenrimexGeolocationWrapper sInstance;

    /**
     * Created once, on the first call, under the class lock.
     */
    public static synchronized ZenrimexGeolocationWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ZenrimexGeolocationWrapper();
        }
        return sInstance;
    }

    @Override
    public int rcsGsGInfoPushCoordP(Object cookie, double lat, double lon, float radius, String uri, String label) {
        return MtcGsGinfo.Mtc_GsGInfoPushCoord(cookie, lat, lon, radius, uri, label);
    }

    @Override
    public int rcsGsGInfoPushCoordU(Object cookie, double lat, double lon, float radius, String uris, String label) {
        // uris reaches the engine as one string in the uri position; no splitting or checking is
        // done here.
        return MtcGsGinfo.Mtc_GsGInfoPushCoord(cookie, lat, lon, radius, uris, label);
    }

    @Override
    public int rcsGsGInfoPushCoord(Object cookie, double lat, double lon, float radius, String uri, String label) {
        return MtcGsGinfo.Mtc_GsGInfoPushCoord(cookie, lat, lon, radius, uri, label);
    }

    @Override
    public String rcsGsGInfoGetImdnMsgId(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(id);
    }

    @Override
    public String rcsGsGInfoGetConvId(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetConvId(id);
    }

    @Override
    public String rcsGsGInfoGetContId(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetContId(id);
    }

    @Override
    public boolean rcsGsGInfoHasCcInd(int id) {
        return MtcGsGinfo.Mtc_GsGInfoHasCcInd(id);
    }

    @Override
    public boolean rcsGsGInfoHasOffInd(int id) {
        return MtcGsGinfo.Mtc_GsGInfoHasOffInd(id);
    }

    /** Puts the peer's display name ("PPCNAME") and URI ("PPCURI") into the bundle. */
    @Override
    public void rcsGsGInfoGetPartp(int id, Bundle bundle) {
        // Fresh holders on each call, so values from one read cannot carry over into another.
        MtcString name = new MtcString();
        MtcString uri = new MtcString();
        // The engine fills name and uri in place; its return value is not used here, whereas the
        // page-message rcsImPMsgGetPartp returns it.
        MtcGsGinfo.Mtc_GsGInfoGetPartp(id, name, uri);
        // These keys match the ones rcsImPMsgGetPartp in ZenrimexPMsgWrapper writes.
        bundle.putString("PPCNAME", name.getValue());
        bundle.putString("PPCURI", uri.getValue());
    }

    @Override
    public long rcsGsGInfoGetDateTime(int id) {
        // Returns a long from the engine, while rcsGsGInfoGetTimestamp returns an int; the two are
        // separate engine reads.
        return MtcGsGinfo.Mtc_GsGInfoGetDateTime(id);
    }

    @Override
    public boolean rcsGsGInfoHasDirectInd(int id) {
        return MtcGsGinfo.Mtc_GsGInfoHasDirectInd(id);
    }

    @Override
    public String rcsGsGInfoGetGrpChatId(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetGrpChatId(id);
    }

    @Override
    public void rcsGsGInfoPushAcpt(int id) {
        MtcGsGinfo.Mtc_GsGInfoPushAcpt(id);
    }

    @Override
    public Object rcsGsGInfoGetCookie(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetCookie(id);
    }

    @Override
    public String rcsGsGInfoGetTrsfId(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetTrsfId(id);
    }

    @Override
    public boolean rcsGsGInfoHasSilenceInd(int id) {
        return MtcGsGinfo.Mtc_GsGInfoHasSilenceInd(id);
    }

    @Override
    public String rcsGsGInfoGetFreeText(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetFreeText(id);
    }

    @Override
    public double rcsGsGInfoGetLatitude(int id) {
        // Latitude and longitude come back as double and radius as float, the same types the push
        // methods take.
        return MtcGsGinfo.Mtc_GsGInfoGetLatitude(id);
    }

    @Override
    public double rcsGsGInfoGetLongitude(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetLongitude(id);
    }

    @Override
    public float rcsGsGInfoGetRadius(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetRadius(id);
    }

    @Override
    public String rcsGsGInfoGetLabel(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetLabel(id);
    }

    @Override
    public int rcsGsGInfoGetTimestamp(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetTimestamp(id);
    }

    @Override
    public boolean rcsGsGInfoGetIsFocus(int id) {
        return MtcGsGinfo.Mtc_GsGInfoGetIsFocus(id);
    }
}
