/*
 * Re-issues a deferred group operation by rebuilding a request message and dispatching it through
 * BusinessLogicManager, as if the UI had sent it.
 */
package com.ixvono.business.logic.common;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.BusinessGroupChatLogic;

/**
 * Runs a group operation that waited for the server to accept the group again: it is sent as the request
 * it was made from.
 */
public class RcsTaskManager {

    private static RcsTaskManager sInstance;

    public static synchronized RcsTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new RcsTaskManager();
        }
        return sInstance;
    }

    public void run(BusinessGroupChatLogic.GroupOperation operation) {
        if (operation == null) {
            return;
        }
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = operation.getAction();
        msg.bundle.putString("GROUP_CHAT_ID", operation.getGroupId());
        msg.bundle.putString("MEMBERS", operation.getMembers());
        msg.bundle.putString("CHAIRMAN", operation.getChairman());
        // Dispatch is synchronous, so the operation runs on the caller's thread; if no logic holds
        // the action, it is dropped.
        BusinessLogicManager.getInstence().notifyListener(msg);
    }
}
