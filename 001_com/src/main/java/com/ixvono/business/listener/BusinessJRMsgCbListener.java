package com.ixvono.business.listener;

import com.cmic.module_base.R;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.zenrimex.rcs.jrsdk.JRMessageItem;

/**
 * The JR SDK's group message events: a sent group message's row takes its result (2 sent, 3 failed); a
 * withdrawn one's row, once its revoke succeeded, becomes the "you withdrew" notice (type 256).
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
            GroupChatUtils.updateMessageStatus(RcsService.getService(), item.messageImdnId, succeed ? 2 : 3);
        }
    }

    public void onMessageRevokeResult(JRMessageItem item, boolean succeed) {
        if (succeed && item != null && item.messageImdnId != null && RcsService.getService() != null) {
            Message message = new Message();
            message.setBody(RcsService.getService().getString(R.string.you_withdraw_a_message));
            message.setType(256);
            GroupChatUtils.updateMessage(RcsService.getService(), message, item.messageImdnId);
        }
    }
}
