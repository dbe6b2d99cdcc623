package com.ixvono.core.listener;

/**
 * Told of one-to-one messages: received, sent, failed, and their delivery and display receipts.
 */
public interface MessageCallbackListener {

    void mtcImCbPMsgRecvMsg(int dwMsgId);

    void mtcImCbPMsgSendOk(int dwMsgId);

    void mtcImCbPMsgSendFailed(int dwMsgId, int dwStatCode);

    void mtcImCbLMsgRecvMsg(int dwMsgId);

    void mtcImCbLMsgSendOk(int dwMsgId);

    void mtcImCbLMsgSendFailed(int dwMsgId, int dwStatCode);

    void mtcImCbImdnRecvDeliNtfy(int dwImdnId);

    void mtcImCbImdnRecvDeliFailed(int dwImdnId, int dwStatCode);

    void mtcImCbImdnRecvDispNtfy(int dwImdnId);
}
