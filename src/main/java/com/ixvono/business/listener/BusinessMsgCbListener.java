/*
 * One instance, made with the BusinessGlobalLogic it reports file events through, maps engine
 * callbacks by their numeric handle to database rows. Pager (P) and large-mode (L) messages follow
 * the same paths: receipt goes through PMsgFactory, and send results go through updateStatus,
 * which reads the row id from the send's cookie. Delivery and display receipts find their row by
 * IMDN message id instead. A file transfer is registered in RcsImServiceBinder's map on invite and
 * removed on any end. Each progress or end event writes the row named by the transfer's cookie
 * before the app is told.
 */
package com.ixvono.business.listener;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.ixvono.business.logic.BusinessFileLogic;
import com.ixvono.business.logic.BusinessFileLogicX;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.core.util.RcsUri;
import com.zenrimex.cmcc.app.lemon.MtcImFile;
import com.zenrimex.cmcc.app.lemon.MtcString;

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
 * by its message id. A file offered over MSRP is stored as a received file message (its transfer id in
 * ext_short_url, fetched later by action 157); a file transfer's progress and end update the row whose
 * database id is the transfer's cookie and are told to the app (178 receiving, 181 received, 176 failed).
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

    /**
     * The global logic passed on the first call is kept; later arguments are ignored.
     */
    public static synchronized BusinessMsgCbListener getInstance(BusinessGlobalLogic globalLogic) {
        if (sInstance == null) {
            sInstance = new BusinessMsgCbListener(globalLogic);
        }
        return sInstance;
    }

    private Context context() {
        // Null while the service is not running. The receive handlers pass it on to PMsgFactory as
        // is, while the other handlers skip their writes on null.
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

    /**
     * Handled exactly like a pager message; only the pager failure is logged.
     */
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
        // Receipt values are 1 for delivered, -1 for delivery failed and 2 for displayed. A later
        // notice overwrites an earlier one, so a display after a delivery leaves 2.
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
        // A cookie that is not a Number, such as null for an unknown id, leaves every row
        // untouched.
        Object cookie = SdkWrapperManager.getPMsgWrapper().rcsImPMsgGetCookie(dwMsgId);
        if (cookie instanceof Number && context() != null) {
            MessageUtils.updateMessageStatus(context(), ((Number) cookie).intValue(), status);
        }
    }

    private void updateReceipt(int dwImdnId, int receipt) {
        // Matched by msg_id through the provider, because a receipt carries only the IMDN id;
        // every row with that id is updated.
        String msgId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        if (msgId == null || context() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("message_receipt", receipt);
        context().getContentResolver().update(Conversations.Message.CONTENT_URI, values, "msg_id=?", new String[]{msgId});
    }

    @Override
    public void mtcImCbFileRecvIvt(int dwTrsfId) {
        Context ctx = context();
        String transId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        String type = MtcImFile.Mtc_ImFileGetType(dwTrsfId);
        String name = MtcImFile.Mtc_ImFileGetName(dwTrsfId);
        boolean cc = MtcImFile.Mtc_ImFileHasCcInd(dwTrsfId);
        MtcString peerName = new MtcString();
        MtcString peerUri = new MtcString();
        MtcImFile.Mtc_ImFileGetPartp(dwTrsfId, peerName, peerUri);
        // The user part of the peer URI, formatted by NumberUtils, becomes the conversation
        // address, and the full URI is kept as the sender.
        String address = NumberUtils.formatToUse(RcsUri.Rcs_UriGetUserPart(peerUri.getValue()));
        LogF.d(TAG, "mtcImCbFileRecvIvt " + dwTrsfId + " " + transId + " from " + address);
        // Checked after the log line, so an ignored invite still shows in the log. A file from the
        // user's own number is not stored.
        if (ctx == null || transId == null || MessageUtils.isSelf(address)) {
            return;
        }
        long time = TimeUtil.currentTimeMillis(MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId));
        Message msg = new Message();
        msg.setAddress(address);
        msg.setSendAddress(peerUri.getValue());
        msg.setBoxType(1);
        msg.setDate(time);
        msg.setTimestamp(time);
        msg.setStatus(2);
        // A null MIME type is passed as an empty string, and cc also feeds into the choice of
        // message type.
        msg.setType(BusinessFileLogicX.getMessageTypeByMime(type == null ? "" : type, false, cc));
        msg.setMsgId(MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId));
        msg.setConversationId(MtcImFile.Mtc_ImFileGetConvId(dwTrsfId));
        msg.setExtShortUrl(transId);
        msg.setExtFileName(name);
        msg.setExtFilePath("/null/" + name);
        msg.setExtFileSize(MtcImFile.Mtc_ImFileGetSize(dwTrsfId));
        // Integer division by 1000 turned into text, so 5400 gives "5".
        msg.setExtSizeDescript(MtcImFile.Mtc_ImFileGetDuration(dwTrsfId) / 1000 + "");
        // A cc copy is stored as already seen and read; any other file is stored as unseen and
        // unread.
        msg.setSeen(cc);
        msg.setRead(cc);
        MessageUtils.insertMessage(ctx, msg);
        // Maps the string transfer id to the engine handle, so a later download by transfer id can
        // find it. Each end path removes the entry again.
        RcsImServiceBinder.sFileTransfIdMap.put(transId, dwTrsfId);
        MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(ctx, address, 1);
    }

    @Override
    public void mtcImCbFileRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // The row is written before the app is told, so a screen that reacts to 178 reads the new
        // size.
        updateFile(dwTrsfId, 1, iRecvSize);
        tellFile(178, dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFileRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        updateFile(dwTrsfId, 2, iRecvSize);
        tellFile(181, dwTrsfId, iRecvSize, iTotalSize);
        RcsImServiceBinder.removeTransId(dwTrsfId);
    }

    @Override
    public void mtcImCbFileRecvFailed(int dwTrsfId, int iStatCode) {
        LogF.d(TAG, "mtcImCbFileRecvFailed " + dwTrsfId + " code " + iStatCode);
        // The size is -1, so the row's downloaded size keeps its last value and only the status
        // changes.
        updateFile(dwTrsfId, 4, -1);
        tellFile(176, dwTrsfId, -1, -1);
        RcsImServiceBinder.removeTransId(dwTrsfId);
    }

    @Override
    public void mtcImCbFileSending(int dwTrsfId, int iSentSize, int iTotalSize) {
        // Send progress updates the row but, unlike receive progress, tells the app nothing.
        updateFile(dwTrsfId, 1, iSentSize);
    }

    @Override
    public void mtcImCbFileSendOk(int dwTrsfId, int iSentSize, int iTotalSize) {
        fileSent(dwTrsfId, 2, iSentSize);
    }

    @Override
    public void mtcImCbFileSendFailed(int dwTrsfId, int iStatCode) {
        LogF.d(TAG, "mtcImCbFileSendFailed " + dwTrsfId + " code " + iStatCode);
        fileSent(dwTrsfId, 3, -1);
    }

    /** A send's end also lets the next of the ordered images go (BusinessFileLogic's queue). */
    private void fileSent(int dwTrsfId, int status, int size) {
        // updateFile runs first and returns the cookie, which also names the row the image queue
        // continues from. The map entry is removed whatever the result.
        Object cookie = updateFile(dwTrsfId, status, size);
        RcsImServiceBinder.removeTransId(dwTrsfId);
        if (cookie instanceof Number) {
            BusinessFileLogic.getInstence().sendNextImageFileOfOrderList(((Number) cookie).intValue());
        }
    }

    /**
     * Sets the status (and the bytes moved, unless negative) of the row the transfer's cookie names: a group
     * chat's row in the group store, any other in the message store.
     */
    private Object updateFile(int dwTrsfId, int status, int size) {
        Object cookie = MtcImFile.Mtc_ImFileGetCookie(dwTrsfId);
        if (cookie instanceof Number && context() != null) {
            Message msg = new Message();
            msg.setId(((Number) cookie).intValue());
            msg.setStatus(status);
            if (size >= 0) {
                msg.setExtDownSize(size);
            }
            // The transfer's focus flag picks the store: true writes the group chat row.
            if (MtcImFile.Mtc_ImFileGetIsFocus(dwTrsfId)) {
                GroupChatUtils.update(context(), msg);
            } else {
                MessageUtils.updateMessage(context(), msg);
            }
        }
        // The cookie is returned even when nothing was written, for example with no context, so
        // fileSent still moves the image queue on.
        return cookie;
    }

    private void tellFile(int action, int dwTrsfId, int size, int total) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putString("FILE_TRANSFER_ID", MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId));
        bundle.putString("FILE_TRANSFER_FILE_PATH", MtcImFile.Mtc_ImFileGetPath(dwTrsfId));
        // A failure sends only status 4, while progress and done events carry the received and
        // total sizes.
        if (action == 176) {
            bundle.putInt("MSG_STATUS", 4);
        } else {
            bundle.putInt("FILE_RECV_SIZE", size);
            bundle.putInt("FILE_TOTAL_SIZE", total);
        }
        mGlobalLogic.sendMsgToApp(bundle);
    }
}
