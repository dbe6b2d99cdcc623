package com.ixvono.core.juphoonwrapper;

import android.os.Bundle;

public interface IGeolocationWrapper {
    int rcsGsGInfoPushCoordP(Object p0, double p1, double p2, float p3, String p4, String p5);
    int rcsGsGInfoPushCoordU(Object p0, double p1, double p2, float p3, String p4, String p5);
    int rcsGsGInfoPushCoord(Object p0, double p1, double p2, float p3, String p4, String p5);
    String rcsGsGInfoGetImdnMsgId(int p0);
    String rcsGsGInfoGetConvId(int p0);
    String rcsGsGInfoGetContId(int p0);
    boolean rcsGsGInfoHasCcInd(int p0);
    boolean rcsGsGInfoHasOffInd(int p0);
    void rcsGsGInfoGetPartp(int p0, Bundle p1);
    long rcsGsGInfoGetDateTime(int p0);
    boolean rcsGsGInfoHasDirectInd(int p0);
    String rcsGsGInfoGetGrpChatId(int p0);
    void rcsGsGInfoPushAcpt(int p0);
    Object rcsGsGInfoGetCookie(int p0);
    String rcsGsGInfoGetTrsfId(int p0);
    boolean rcsGsGInfoHasSilenceInd(int p0);
    String rcsGsGInfoGetFreeText(int p0);
    double rcsGsGInfoGetLatitude(int p0);
    double rcsGsGInfoGetLongitude(int p0);
    float rcsGsGInfoGetRadius(int p0);
    String rcsGsGInfoGetLabel(int p0);
    int rcsGsGInfoGetTimestamp(int p0);
    boolean rcsGsGInfoGetIsFocus(int p0);
}
