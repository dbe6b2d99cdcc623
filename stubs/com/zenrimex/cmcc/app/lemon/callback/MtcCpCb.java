package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Stand-in for the engine's callback slot (vendor SDK, not available): holds the one registered callback
 * that the engine stand-in reports to.
 */
public class MtcCpCb {

    public interface Callback {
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
        void mtcCpCbCpFailed(int dwCpId, String pcRspCode, int failedCode);
        void mtcCpCbCpExpire(int iExpireType);
        void mtcCpCbCpAutoAuthInd(int dwCpId);
        void mtcCpCbCpRecvMsg(int dwCpId, String title, String msg, String acptBtn, String declBtn);
    }

    private static Callback sCallback;

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    /** The registered callback, or null. */
    public static Callback getCallback() {
        return sCallback;
    }
}
