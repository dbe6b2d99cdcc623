/*
 * Declares the provisioning callbacks: message events keyed by a message id and provisioning
 * events keyed by a provisioning id. The button texts a prompt should show are passed in as
 * strings.
 */
package com.ixvono.core.listener;

/**
 * Told of the provisioning (DM/CP) events of the RCS client.
 */
public interface DMCallbackListener {

    void mtcCpCbEMsgReq(int dwMsgId, String subject, String txt, String acptBtnTxt, String declBtnTxt, boolean needPin);

    void mtcCpCbEMsgNtfy(int dwMsgId, String subject, String txt, String okBtnTxt);

    void mtcCpCbEMsgAck(int dwMsgId, String subject, String txt);

    void mtcCpCbCpReCfgInd();

    void mtcCpCbCpPromptOTPSMS(int dwCpId);

    void mtcCpCbCpPromptOTPPIN(int dwCpId);

    void mtcCpCbCpPromptOTP(int dwCpId);

    void mtcCpCbCpPromptMSISDN(int dwCpId);

    void mtcCpCbCpAuthInd(int dwCpId);

    void mtcCpCbCpOk(int dwCpId);

    void mtcCpCbCpCfgInd();

    /**
     * Carries both a response code string and an int failure code.
     */
    void mtcCpCbCpFailed(int dwCpId, String pcRspCode, int failedCode);

    void mtcCpCbCpExpire(int iExpireType);

    void mtcCpCbCpAutoAuthInd(int dwCpId);

    void mtcCpCbCpRecvMsg(int dwCpId, String title, String msg, String acptBtn, String declBtn);
}
