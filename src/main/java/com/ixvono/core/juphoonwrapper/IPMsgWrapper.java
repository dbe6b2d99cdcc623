package com.ixvono.core.juphoonwrapper;

import android.os.Bundle;

/**
 * Send methods take an Object cookie and return an int. The read methods below take an int, named
 * cookie or position, that picks a received message.
 */
public interface IPMsgWrapper {

    /**
     * 发送expanded vcard
     *
     * @param cookie
     * @param to
     * @param content
     * @return
     */

    int rcsImPMsgSendExvcard(Object cookie, String to, String content);

    /**
     * 发送多方短信
     *
     * @param cookie
     * @param to
     * @param txt
     * @return
     */

    int rcsImPMsgSendU(Object cookie, String to, String txt);


    /**
     * 发送扩展短信
     *
     * @param cookie
     * @param to
     * @param content
     * @return
     */

    int rcsImPMsgSendX(Object cookie, String to, String content);


    /**
     * 发撤回消息请求
     *
     * @param cookie
     * @param revokeMsgId
     * @param data
     * @return
     */

    int rcsImPMsgSendWithdraw(Object cookie, String revokeMsgId, String data);

    /**
     * 发送bot推送消息
     *
     * @param cookie
     * @param json
     * @param correlationId
     * @param chatbotId
     * @return
     */

    int rcsImPMsgSendChatBot(Object cookie, String json, String correlationId, int chatbotId);


    /**
     * 发送共享文件消息
     *
     * @param cookie
     * @param content
     * @param contId
     * @return
     */

    int rcsImPMsgSendCashR(Object cookie, String content, String contId);

    /**
     * 发送共享文件消息
     *
     * @param cookie
     * @param contId
     * @param content
     * @return
     */

    int rcsImPMsgSendC(Object cookie, String contId, String content);

    /**
     * 短信上行回执
     *
     * @param cookie
     * @param pcMsgTxt
     * @param iMsgTxtLen
     * @return
     */
    int rcsImPMsgSendP(Object cookie, String pcMsgTxt, String iMsgTxtLen);

    /**
     * 网络不可用通知
     */
    int rcsCliNetUnavailable();

    /**
     * 获取消息内容
     *
     * @param cookie
     * @return
     */

    String rcsImPMsgGetContent(int cookie);


    /**
     * 获取消息ID
     *
     * @param cookie
     * @return
     */

    String rcsImPMsgGetContId(int cookie);


    /**
     * @param cookie
     * @param pcContId
     * @param pcContType
     * @param pcContType1
     * @param pcContType2
     * @param pcFileName
     * @param iFileSize
     * @return
     */
    int rcsImPMsgSendF(Object cookie, String pcContId, int pcContType, String pcContType1, int pcContType2, String pcFileName, Boolean iFileSize);


    /**
     * 发送普通短信
     */

    int rcsImPMsgSend(Object cookie, String to, String smsText);


    /**
     * Same (cookie, to, txt) shape as rcsImPMsgSend. UOA below pairs with rcsImPMsgSendU the same
     * way.
     */
    int rcsImPMsgSendOA(Object cookie, String to, String txt);


    /**
     * Multi-party counterpart of rcsImPMsgSendOA, taking the same arguments.
     */
    int rcsImPMsgSendUOA(Object cookie, String to, String txt);

    /**
     * 发送公共账号短信
     */

    int rcsImPMsgSendG(Object cookie, String to, String txt);

    /**
     * 发送大内容短信
     */

    int rcsImPMsgSendB(Object cookie, String to, String txt);

    /**
     * 发送加密短信
     */

    int rcsImPMsgSendD(Object cookie, String to, String txt);

    /**
     * 发送活动短信
     */

    int rcsImPMsgSendS(Object cookie, String recpUri, int type, String pcMsgId, String pcMsgTxt, long txtLen, int dispTime);

    /**
     * 获取参与者类型
     */

    int rcsImPMsgGetPartpType(int position);

    /**
     * 获取会话ID
     */

    String rcsImPMsgGetConvId(int position);

    /**
     * 获取IMDN消息ID
     */

    String rcsImPMsgGetImdnMsgId(int position);


    /**
     * 获取消息发送时间
     */

    long rcsImPMsgGetDateTime(int position);

    /**
     * 获取消息的cookie
     */

    Object rcsImPMsgGetCookie(int position);

    /**
     * 获取字体信息
     */

    String rcsImPMsgGetFontInfo(int position);

    /**
     * 获取被撤回的原消息ID
     */

    String rcsImPMsgGetRevokeMsgId(int position);

    /**
     * 获取撤回发起方地址
     */

    String rcsImPMsgGetRevokeFromAddr(int position);

    /**
     * 获取撤回接收方地址
     */

    String rcsImPMsgGetRevokeToAddr(int position);

    /**
     * 获取撤回结果
     */

    short rcsImPMsgGetRevokeResult(int position);


    /**
     * 获取多方短信的参与者数目以及参与者地址串
     */

    int rcsImPMsgGetPartp(int cookie, Bundle partp);

    /**
     * 获取内容类型
     */
    int rcsImPMsgGetContentType(int position);

    /**
     * 获取IMDN类型
     */

    int rcsImPMsgGetImdnType(int position);


    /**
     * Indicator checks on a received message picked by int cookie. Each reports only whether that
     * indicator is present.
     */
    boolean rcsImPMsgHasPubInd(int cookie);

    boolean rcsImPMsgHasDirectInd(int cookie);

    boolean rcsImPMsgHasSpamInd(int cookie);

    boolean rcsImPMsgHasCcInd(int cookie);

    boolean rcsImPMsgHasGrpMInd(int cookie);

    boolean rcsImPMsgHasOffInd(int cookie);

    boolean rcsImPMsgHasSilenceInd(int cookie);

    boolean rcsImPMsgHasBurnInd(int cookie);

    boolean rcsImPMsgHasCallComposerInd(int cookie);

    /**
     * Unlike the indicator checks above, this one takes a position.
     */
    boolean rcsImPMsgGetIsChatBot(int position);

    /**
     * The N, DU, R, V, CU and VU sends all take a cookie, a recipient and text. Only
     * rcsImPMsgSendUN adds a fourth argument.
     */
    int rcsImPMsgSendN(Object zCookie,
                       String pcRcpt,
                       String pcMsgTxt);

    int rcsImPMsgSendDU(Object zCookie, String to, String txt);

    int rcsImPMsgSendR(Object zCookie, String to, String txt);

    int rcsImPMsgSendV(Object zCookie, String to, String txt);

    int rcsImPMsgSendCU(Object zCookie, String to, String txt);

    int rcsImPMsgSendVU(Object zCookie, String to, String txt);

    /**
     * Read for the same position as rcsImPMsgGetContent.
     */
    int rcsImPMsgGetContentLen(int position);

    /**
     * unicode is passed to the SDK as an int, not a boolean.
     */
    int rcsImPMsgSendUN(Object zCookie, String to, String txt, int unicode);
}
