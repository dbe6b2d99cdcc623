/*
 * Declares the large-message sends the app can request from the engine. Each variant takes a
 * caller cookie, the recipient and the text, and an implementation either forwards the given
 * content type or picks a fixed one for variants that take none.
 */
package com.ixvono.core.juphoonwrapper;

/**
 * Large messages (content too big for a page message): each send returns the engine's message id, -1 when
 * refused. The int argument after the text is the content type where a method takes one.
 */
public interface ILMsgWrapper {
    int rcsImLMsgSend(Object cookie, String to, String txt);

    int rcsImLMsgSend(Object cookie, String to, String txt, int contentType);

    int rcsImLMsgSendU(Object cookie, String to, String txt, int contentType);

    int rcsImLMsgSendN(Object cookie, String to, String txt);

    /**
     * The shown implementation forwards only cookie, to, txt and contentType; partpLstId, fontInfo
     * and burn go no further.
     */
    int rcsImLMsgSendF(Object cookie, String to, int partpLstId, String txt, int contentType, String fontInfo, Boolean burn);

    int rcsImLMsgSendWithdraw(Object cookie, String to, String txt);

    int rcsImLMsgSendP(Object cookie, String to, String txt);

    int rcsImLMsgSendR(Object cookie, String to, String txt);

    int rcsImLMsgSendCashR(Object cookie, String to, String txt);

    int rcsImLMsgSendD(Object cookie, String to, String txt);

    int rcsImLMsgSendExvcard(Object cookie, String to, String txt);
}
