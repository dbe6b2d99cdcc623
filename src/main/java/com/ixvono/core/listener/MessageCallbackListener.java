/*
 * Callback contract in which every call names its object only by an int id: a message id, a
 * receipt (IMDN) id or a file-transfer id. Failure calls add a status code.
 */
package com.ixvono.core.listener;

/**
 * Told of one-to-one messages: received, sent, failed, and their delivery and display receipts; and of
 * one-to-one file transfers over MSRP: a file offered, its sending and receiving progress and its end.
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

    void mtcImCbFileRecvIvt(int dwTrsfId);

    /**
     * Progress calls pair the size so far with the total, so 512 of 2048 means a quarter. The done
     * and ok calls carry the final pair.
     */
    void mtcImCbFileRecving(int dwTrsfId, int iRecvSize, int iTotalSize);

    void mtcImCbFileRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize);

    void mtcImCbFileRecvFailed(int dwTrsfId, int iStatCode);

    void mtcImCbFileSending(int dwTrsfId, int iSentSize, int iTotalSize);

    void mtcImCbFileSendOk(int dwTrsfId, int iSentSize, int iTotalSize);

    void mtcImCbFileSendFailed(int dwTrsfId, int iStatCode);
}
