package com.ixvono.core.juphoonwrapper;

public interface IConfWrapper {
    void rcsImConfMSubsConf(String p0, boolean p1);
    int rcsImConfMSubsConfLst(int p0);
}
