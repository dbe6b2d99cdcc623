package com.ixvono.business.model;

public class OAMessage {
    public static class ActMsg {
    }
    private OAMessage.ActMsg mActMsg;
    public OAMessage.ActMsg getActMsg() { return mActMsg; }
}
