/*
 * All three handlers use the running RcsService as context and drop the event when the service is
 * absent. Rows are found by IMDN message id, so a send result or a revoke only changes a row
 * stored earlier under that id.
 */
package com.ixvono.business.listener;

import android.content.Context;

import com.chinamobile.app.utils.TimeUtil;
import com.cmic.module_base.R;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.zenrimex.rcs.jrsdk.JRMessageItem;

/**
 * The JR SDK's group message events: a sent group message's row takes its result (2 sent, 3 failed); a
 * withdrawn one's row, once its revoke succeeded, becomes the "you withdrew" notice (type 256); a member's
 * text is stored as an unread received text (type 1) of its group, an @ to the user marks the group's
 * conversation, and the new-message notification is asked for.
 */
public class BusinessJRMsgCbListener {
    private static BusinessJRMsgCbListener sInstance;

    public static synchronized BusinessJRMsgCbListener getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessJRMsgCbListener();
        }
        return sInstance;
    }

    public void onMessageSendResult(JRMessageItem item, boolean succeed) {
        if (item != null && item.messageImdnId != null && RcsService.getService() != null) {
            // A null item or id leaves the row as it was; otherwise only the status changes.
            GroupChatUtils.updateMessageStatus(RcsService.getService(), item.messageImdnId, succeed ? 2 : 3);
        }
    }

    public void onMessageRevokeResult(JRMessageItem item, boolean succeed) {
        // A failed revoke changes nothing, so the row keeps the original message.
        if (succeed && item != null && item.messageImdnId != null && RcsService.getService() != null) {
            Message message = new Message();
            // The notice text comes from the service's resources, in the language current when the
            // revoke succeeds.
            message.setBody(RcsService.getService().getString(R.string.you_withdraw_a_message));
            message.setType(256);
            GroupChatUtils.updateMessage(RcsService.getService(), message, item.messageImdnId);
        }
    }

    public void onMessageRecv(JRMessageItem item) {
        Context context = RcsService.getService();
        // Only text items that belong to a group are stored; any other item returns here.
        if (!(item instanceof JRMessageItem.TextItem) || item.groupChatId == null || context == null) {
            return;
        }
        // The SDK timestamp is converted once and used for both date and timestamp, so the two
        // fields agree.
        long time = TimeUtil.currentTimeMillis(item.timestamp);
        Message message = new Message();
        message.setAddress(item.groupChatId);
        message.setIdentify(item.sessIdentity);
        message.setSendAddress(item.senderNumber);
        message.setPerson(GroupChatUtils.getPerson(context, item.groupChatId));
        message.setBody(((JRMessageItem.TextItem) item).content);
        message.setType(1);
        message.setStatus(2);
        message.setMsgId(item.messageImdnId);
        message.setDate(time);
        message.setTimestamp(time);
        message.setSeen(false);
        message.setRead(false);
        GroupChatUtils.insert(context, message);
        // Only a message that mentions the user marks the conversation, with the message time. The
        // notification is requested either way.
        if (item.isAt) {
            ConversationUtils.updateNotify(context, item.groupChatId, time);
        }
        MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(context, item.groupChatId, item.senderNumber);
    }
}
