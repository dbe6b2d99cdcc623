/*
 * Declares conference subscription calls, either for one session identity or for the conference
 * list at a version.
 */
package com.ixvono.core.juphoonwrapper;

public interface IConfWrapper {
    void rcsImConfMSubsConf(String sessIdentity, boolean p1);
    int rcsImConfMSubsConfLst(int version);
}
