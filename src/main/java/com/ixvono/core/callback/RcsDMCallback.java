/*
 * Implements the engine's provisioning callback interface by calling the same-named method on the
 * DMCallbackListener with the same arguments. The listener therefore sees the engine's events
 * verbatim, including raw ids, texts and codes. Nothing is stored beyond the listener, and nothing
 * is filtered.
 */
package com.ixvono.core.callback;

import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;
import com.ixvono.core.listener.DMCallbackListener;

/**
 * Hands the engine's provisioning callbacks to a DMCallbackListener.
 */
public class RcsDMCallback implements MtcCpCb.Callback {

    /**
     * It is not null-checked on any event, so the constructor must get a real listener, or the
     * first callback throws NullPointerException.
     */
    private final DMCallbackListener mListener;

    public RcsDMCallback(DMCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void mtcCpCbEMsgReq(int dwMsgId, String subject, String txt, String acptBtnTxt, String declBtnTxt, boolean needPin) {
        // Subject, text and button texts go on as given, null included; the listener decides how
        // to show them.
        mListener.mtcCpCbEMsgReq(dwMsgId, subject, txt, acptBtnTxt, declBtnTxt, needPin);
    }

    @Override
    public void mtcCpCbEMsgNtfy(int dwMsgId, String subject, String txt, String okBtnTxt) {
        mListener.mtcCpCbEMsgNtfy(dwMsgId, subject, txt, okBtnTxt);
    }

    @Override
    public void mtcCpCbEMsgAck(int dwMsgId, String subject, String txt) {
        mListener.mtcCpCbEMsgAck(dwMsgId, subject, txt);
    }

    @Override
    public void mtcCpCbCpReCfgInd() {
        // No arguments arrive here; the listener is only told that the indication came.
        mListener.mtcCpCbCpReCfgInd();
    }

    @Override
    public void mtcCpCbCpPromptOTPSMS(int dwCpId) {
        mListener.mtcCpCbCpPromptOTPSMS(dwCpId);
    }

    @Override
    public void mtcCpCbCpPromptOTPPIN(int dwCpId) {
        mListener.mtcCpCbCpPromptOTPPIN(dwCpId);
    }

    @Override
    public void mtcCpCbCpPromptOTP(int dwCpId) {
        mListener.mtcCpCbCpPromptOTP(dwCpId);
    }

    @Override
    public void mtcCpCbCpPromptMSISDN(int dwCpId) {
        mListener.mtcCpCbCpPromptMSISDN(dwCpId);
    }

    @Override
    public void mtcCpCbCpAuthInd(int dwCpId) {
        mListener.mtcCpCbCpAuthInd(dwCpId);
    }

    @Override
    public void mtcCpCbCpOk(int dwCpId) {
        mListener.mtcCpCbCpOk(dwCpId);
    }

    @Override
    public void mtcCpCbCpCfgInd() {
        mListener.mtcCpCbCpCfgInd();
    }

    @Override
    public void mtcCpCbCpFailed(int dwCpId, String pcRspCode, int failedCode) {
        // Both the response code text and the numeric failure code reach the listener unchanged.
        mListener.mtcCpCbCpFailed(dwCpId, pcRspCode, failedCode);
    }

    @Override
    public void mtcCpCbCpExpire(int iExpireType) {
        mListener.mtcCpCbCpExpire(iExpireType);
    }

    @Override
    public void mtcCpCbCpAutoAuthInd(int dwCpId) {
        mListener.mtcCpCbCpAutoAuthInd(dwCpId);
    }

    @Override
    public void mtcCpCbCpRecvMsg(int dwCpId, String title, String msg, String acptBtn, String declBtn) {
        mListener.mtcCpCbCpRecvMsg(dwCpId, title, msg, acptBtn, declBtn);
    }
}
