/*
 * Base of every request handler: a subclass declares its actions in initActionListener, receives
 * matching requests in onReceiveAction, and replies through sendMsgToApp.
 */
package com.ixvono.business.logic.common;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.service.RcsService;

/**
 * A business logic of the RCS service: it registers the request actions it handles with
 * BusinessLogicManager and answers the UI with sendMsgToApp.
 */
public abstract class BusinessBaseLogic {

    /** A logic registers the actions it handles as it is created. */
    protected BusinessBaseLogic() {
        // Called from the constructor, before the subclass's field initializers have run, so an
        // override must not rely on the subclass's own fields.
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

    /** Sends a reply bundle (holding an int "action") to the app's UI, through UIObserverManager. */
    public void sendMsgToApp(Bundle bundle) {
        // The running service serves as the context; while no service is running, the reply is
        // dropped without notice.
        Context context = RcsService.getService();
        if (context == null || bundle == null) {
            return;
        }
        UIObserverManager.sendToApp(context, bundle);
    }
}
