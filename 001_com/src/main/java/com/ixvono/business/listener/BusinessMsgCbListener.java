package com.ixvono.business.listener;

import android.content.ContentValues;
import android.content.Context;

import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.manager.pmsg.PMsgFactory;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.listener.MessageCallbackListener;
import com.zenrimex.cmcc.app.lemon.MtcImImdn;

/**
 * Turns the engine's one-to-one message events into the message database: a received message is stored
 * by the handler PMsgFactory picks for its content type; a sent message's row (its database id is the
 * send's cookie) becomes sent (status 2) or failed (status 3); a delivery or display receipt marks the row
 * by its message id.
 */
public class BusinessMsgCbListener implements MessageCallbackListener {

    private static final String TAG = "BusinessMsgCbListener";

    /** False while a group-list subscription waits for its answer. */
    public static boolean canSubscribeGroupList = true;

    private static BusinessMsgCbListener sInstance;

    private final BusinessGlobalLogic mGlobalLogic;

    private BusinessMsgCbListener(BusinessGlobalLogic globalLogic) {
        mGlobalLogic = globalLogic;
    }

    public static synchronized BusinessMsgCbListener getInstance(BusinessGlobalLogic globalLogic) {
        if (sInstance == null) {
            sInstance = new BusinessMsgCbListener(globalLogic);
        }
        return sInstance;
    }

    private Context context() {
        return RcsService.getService();
    }

    @Override
    public void mtcImCbPMsgRecvMsg(int dwMsgId) {
        LogF.d(TAG, "mtcImCbPMsgRecvMsg " + dwMsgId);
        PMsgFactory.getPMsgReceiver(context(), dwMsgId).handleMsg();
    }

    @Override
    public void mtcImCbPMsgSendOk(int dwMsgId) {
        updateStatus(dwMsgId, 2);
    }

    @Override
    public void mtcImCbPMsgSendFailed(int dwMsgId, int dwStatCode) {
        LogF.d(TAG, "mtcImCbPMsgSendFailed " + dwMsgId + " code " + dwStatCode);
        updateStatus(dwMsgId, 3);
    }

    @Override
    public void mtcImCbLMsgRecvMsg(int dwMsgId) {
        PMsgFactory.getPMsgReceiver(context(), dwMsgId).handleMsg();
    }

    @Override
    public void mtcImCbLMsgSendOk(int dwMsgId) {
        updateStatus(dwMsgId, 2);
    }

    @Override
    public void mtcImCbLMsgSendFailed(int dwMsgId, int dwStatCode) {
        updateStatus(dwMsgId, 3);
    }

    @Override
    public void mtcImCbImdnRecvDeliNtfy(int dwImdnId) {
        updateReceipt(dwImdnId, 1);
    }

    @Override
    public void mtcImCbImdnRecvDeliFailed(int dwImdnId, int dwStatCode) {
        updateReceipt(dwImdnId, -1);
    }

    @Override
    public void mtcImCbImdnRecvDispNtfy(int dwImdnId) {
        updateReceipt(dwImdnId, 2);
    }

    /** The send's cookie is the database id of the message row. */
    private void updateStatus(int dwMsgId, int status) {
        Object cookie = SdkWrapperManager.getPMsgWrapper().rcsImPMsgGetCookie(dwMsgId);
        if (cookie instanceof Number && context() != null) {
            MessageUtils.updateMessageStatus(context(), ((Number) cookie).intValue(), status);
        }
    }

    private void updateReceipt(int dwImdnId, int receipt) {
        String msgId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        if (msgId == null || context() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("message_receipt", receipt);
        context().getContentResolver().update(Conversations.Message.CONTENT_URI, values, "msg_id=?", new String[]{msgId});
    }
}
