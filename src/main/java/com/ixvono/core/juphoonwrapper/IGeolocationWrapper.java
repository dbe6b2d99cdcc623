/*
 * Declares geolocation push calls, which send a coordinate, radius and label along with a caller
 * cookie, and getters that read one item by its int id.
 */
package com.ixvono.core.juphoonwrapper;

import android.os.Bundle;

public interface IGeolocationWrapper {
    int rcsGsGInfoPushCoordP(Object cookie, double lat, double lon, float radius, String uri, String label);
    /**
     * Unlike the other two push variants, this one takes uris as a single String.
     */
    int rcsGsGInfoPushCoordU(Object cookie, double lat, double lon, float radius, String uris, String label);
    int rcsGsGInfoPushCoord(Object cookie, double lat, double lon, float radius, String uri, String label);
    String rcsGsGInfoGetImdnMsgId(int id);
    String rcsGsGInfoGetConvId(int id);
    String rcsGsGInfoGetContId(int id);
    boolean rcsGsGInfoHasCcInd(int id);
    boolean rcsGsGInfoHasOffInd(int id);
    /**
     * Returns nothing; the participant data is written into the Bundle passed in.
     */
    void rcsGsGInfoGetPartp(int id, Bundle bundle);
    long rcsGsGInfoGetDateTime(int id);
    boolean rcsGsGInfoHasDirectInd(int id);
    String rcsGsGInfoGetGrpChatId(int id);
    void rcsGsGInfoPushAcpt(int id);
    Object rcsGsGInfoGetCookie(int id);
    String rcsGsGInfoGetTrsfId(int id);
    boolean rcsGsGInfoHasSilenceInd(int id);
    String rcsGsGInfoGetFreeText(int id);
    double rcsGsGInfoGetLatitude(int id);
    double rcsGsGInfoGetLongitude(int id);
    float rcsGsGInfoGetRadius(int id);
    String rcsGsGInfoGetLabel(int id);
    int rcsGsGInfoGetTimestamp(int id);
    boolean rcsGsGInfoGetIsFocus(int id);
}
