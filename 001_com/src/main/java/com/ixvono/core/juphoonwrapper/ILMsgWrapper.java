package com.ixvono.core.juphoonwrapper;

public interface ILMsgWrapper {
    void rcsImLMsgSendU(int p0, String p1, String p2, int p3);
    void rcsImLMsgSendN(int p0, String p1, String p2);
    void rcsImLMsgSendU(Object p0, String p1, String p2, int p3);
    void rcsImLMsgSendF(Object p0, String p1, int p2, String p3, int p4, String p5, Boolean p6);
    void rcsImLMsgSend(Object p0, String p1, String p2);
    void rcsImLMsgSendWithdraw(Object p0, String p1, String p2);
    void rcsImLMsgSendN(Object p0, String p1, String p2);
    void rcsImLMsgSendP(int p0, String p1, String p2);
    void rcsImLMsgSendR(Object p0, String p1, String p2);
    void rcsImLMsgSendCashR(Object p0, String p1, String p2);
    void rcsImLMsgSendD(Object p0, String p1, String p2);
    void rcsImLMsgSend(Object p0, String p1, String p2, int p3);
    void rcsImLMsgSendExvcard(int p0, String p1, String p2);
    void rcsImLMsgSend(int p0, String p1, String p2, int p3);
}
