/*
 * Carries the outcome of a red paper operation back to the caller: the response message, call
 * type, sender account, group id, whether cash or flow was split, the end status and whether the
 * user sent or received. Every field is private with a plain getter and setter, and toString
 * prints all seven for logs.
 */
package com.obvalin.redpaper.bean.callback;

public class RFRedPaperCallBackBean {
    /**
     *  resp_msg
     */
    private String resp_msg;
    /**
     *  类型 type
     */
    private String callType;

    /**
     *  发信息人账号 sendmsisdn
     */
    private String sendmsisdn;

    /**
     *  groupid
     */
    private String groupId;

    /**
     *  分钱还是流量
     */
    private RFRedPaperType PapeType;

    /**
     *  红包当前状态
     *  成功、失败 、 cancel
     */
    private RFRedPaperStatus status;

    /**
     *  用于区分是发红包还是收红包，默认为false
     *  true为发红包，false为收红包
     */
    private boolean sendType;

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getSendmsisdn() {
        return sendmsisdn;
    }

    public void setSendmsisdn(String sendmsisdn) {
        this.sendmsisdn = sendmsisdn;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns null until setPapeType is called; the getter and setter both work on the capitalised
     * PapeType field.
     */
    public RFRedPaperType getPapeType() {
        return PapeType;
    }

    public void setPapeType(RFRedPaperType papeType) {
        PapeType = papeType;
    }

    public RFRedPaperStatus getStatus() {
        return status;
    }

    public void setStatus(RFRedPaperStatus status) {
        this.status = status;
    }

    /**
     * Returns false unless setSendType(true) was called, because the field is a primitive boolean
     * with no initialiser, so an unset callback reads as a receive.
     */
    public boolean isSendType() {
        return sendType;
    }

    public void setSendType(boolean sendType) {
        this.sendType = sendType;
    }

    @Override
    public String toString() {
        return "RFRedPaperCallBackBean [resp_msg=" + resp_msg + ", callType=" + callType + ", sendmsisdn=" + sendmsisdn + ", groupId=" + groupId +
                ", PapeType=" + PapeType + ", status=" + status + ", sendType=" + sendType + "]";
    }

}
