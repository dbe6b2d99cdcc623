package com.ixvono.business.logic.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.service.RcsService;

/**
 * A business logic of the RCS service: it registers the request actions it handles with
 * BusinessLogicManager and answers the UI with sendMsgToApp.
 */
public abstract class BusinessBaseLogic {

    /**
     * The broadcast that carries a reply of the service to the app's UI; its extras are the reply bundle,
     * whose int "action" says which reply it is (UIObserverManager receives it).
     */
    public static final String ACTION_SEND_MSG_TO_APP = "com.cmic.chatbotapp.business.action.SEND_MSG_TO_APP";

    /** A logic registers the actions it handles as it is created. */
    protected BusinessBaseLogic() {
        initActionListener();
    }

    /** Registers each action this logic handles. */
    public abstract void initActionListener();

    /** Handles one request whose action this logic registered. */
    public abstract void onReceiveAction(SendServiceMsg msg);

    protected void addActionListener(int action) {
        BusinessLogicManager.getInstence().addActionListener(action, this);
    }

    protected RcsService getRcsService() {
        return RcsService.getService();
    }

    /** Sends a reply bundle (holding an int "action") to the app's UI as a broadcast inside the app. */
    public void sendMsgToApp(Bundle bundle) {
        Context context = RcsService.getService();
        if (context == null || bundle == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SEND_MSG_TO_APP);
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
