/*
 * Declares group chat session calls: rejoining a group chat at a version, sending a geo coordinate
 * to a group, and the GetContId and GetPartyGrpInd queries.
 */
package com.ixvono.core.juphoonwrapper;

public interface IGroupChatWrapper {
    int rcsImSessReJoinGEP(int cookie, String subject, String displayName, String groupChatId, String sessIdentity, int version);
    int rcsImSessReJoinG(int cookie, String subject, String displayName, String groupChatId, String sessIdentity, int version);
    int rcsImSessMsgSendGeoCoord(int cookie, double lat, double lon, float radius, String subject, String identity, String groupChatId, String label);
    String rcsImSessGetContId(int id);
    int rcsImSessGetPartyGrpInd(int cookie, String msgId, String identity, String uri, String convId);
}
