package com.ixvono.core.juphoonwrapper;

public interface IGroupChatWrapper {
    int rcsImSessReJoinGEP(int p0, String p1, String p2, String p3, String p4, int p5);
    int rcsImSessReJoinG(int p0, String p1, String p2, String p3, String p4, int p5);
    int rcsImSessMsgSendGeoCoord(int p0, double p1, double p2, float p3, String p4, String p5, String p6, String p7);
    String rcsImSessGetContId(int p0);
    int rcsImSessGetPartyGrpInd(int p0, String p1, String p2, String p3, String p4);
}
