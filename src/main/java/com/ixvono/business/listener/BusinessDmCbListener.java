/*
 * One shared instance receives the engine's provisioning callbacks and forwards only two of them
 * to BusinessLoginLogic. Success is forwarded as is; failure is forwarded with the stored
 * configuration version and the failure code. All other callbacks, including prompts, messages and
 * expiry, are accepted and ignored.
 */
package com.ixvono.business.listener;

import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.listener.DMCallbackListener;
import com.zenrimex.cmcc.app.lemon.MtcCpDb;

/**
 * Hands the provisioning (DM/CP) result to the sign-in: success goes on to login, failure is reported with
 * its code.
 */
public class BusinessDmCbListener implements DMCallbackListener {

    private static final String TAG = "BusinessDmCbListener";

    private static BusinessDmCbListener sInstance;

    /**
     * Made lazily under synchronization, so every registration gets the same listener.
     */
    public static synchronized BusinessDmCbListener getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessDmCbListener();
        }
        return sInstance;
    }

    @Override
    public void mtcCpCbEMsgReq(int dwMsgId, String subject, String txt, String acptBtnTxt, String declBtnTxt, boolean needPin) {
    }

    @Override
    public void mtcCpCbEMsgNtfy(int dwMsgId, String subject, String txt, String okBtnTxt) {
    }

    @Override
    public void mtcCpCbEMsgAck(int dwMsgId, String subject, String txt) {
    }

    @Override
    public void mtcCpCbCpReCfgInd() {
    }

    @Override
    public void mtcCpCbCpPromptOTPSMS(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpPromptOTPPIN(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpPromptOTP(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpPromptMSISDN(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpAuthInd(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpOk(int dwCpId) {
        LogF.d(TAG, "mtcCpCbCpOk " + dwCpId);
        // dwCpId is only logged; the login logic is told of the success without it.
        BusinessLoginLogic.getInstence().onRcsCpCbCpOk();
    }

    @Override
    public void mtcCpCbCpCfgInd() {
    }

    @Override
    public void mtcCpCbCpFailed(int dwCpId, String pcRspCode, int failedCode) {
        LogF.d(TAG, "mtcCpCbCpFailed " + dwCpId + " " + pcRspCode + " " + failedCode);
        // The version is read from the CP database at the time of failure, before the login logic
        // is called. pcRspCode is only logged.
        BusinessLoginLogic.getInstence().onRcsCpCbCpFailed(MtcCpDb.Mtc_CpDbGetVer(), failedCode);
    }

    @Override
    public void mtcCpCbCpExpire(int iExpireType) {
    }

    @Override
    public void mtcCpCbCpAutoAuthInd(int dwCpId) {
    }

    @Override
    public void mtcCpCbCpRecvMsg(int dwCpId, String title, String msg, String acptBtn, String declBtn) {
    }
}
