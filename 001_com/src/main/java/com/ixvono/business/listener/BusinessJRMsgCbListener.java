package com.ixvono.business.listener;

import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.zenrimex.rcs.jrsdk.JRMessageItem;

/** The JR SDK's group message events: a sent group message's row takes its result (2 sent, 3 failed). */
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
}
