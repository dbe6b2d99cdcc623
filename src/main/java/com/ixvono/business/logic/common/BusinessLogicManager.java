/*
 * Keeps a table from action number to handler and is the single entry point for UI requests.
 * initALlLogic must run before any dispatch, because handlers register only as their singletons
 * are created. A request that arrives earlier finds no handler and is dropped. Registration and
 * lookup share the instance lock.
 */
package com.ixvono.business.logic.common;

import android.util.SparseArray;

import com.fendarel.module.proxys.modulecall.CallProxy;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.BusinessChatbotLogic;
import com.ixvono.business.logic.BusinessFileLogic;
import com.ixvono.business.logic.BusinessFileLogic4Http;
import com.ixvono.business.logic.BusinessFileLogicX;
import com.ixvono.business.logic.BusinessGeolocationLogic;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.logic.BusinessGroupChatLogic;
import com.ixvono.business.logic.BusinessGroupOperaLogic;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.business.logic.BusinessMsgLogic;
import com.ixvono.business.logic.BusinessQueryRcsCapLogic;

/**
 * Dispatches each request from the UI (SendServiceMsg.action) to the business logic that registered
 * the action. An action belongs to one logic: the first to register it keeps it.
 */
public class BusinessLogicManager {

    private static BusinessLogicManager sInstance;

    /**
     * Keyed by action; each value is the first logic that registered that action.
     */
    private final SparseArray<BusinessBaseLogic> mListeners = new SparseArray<>();
    /**
     * Makes initALlLogic a one-time call; later calls return at once.
     */
    private boolean mInit;

    public static synchronized BusinessLogicManager getInstence() {
        if (sInstance == null) {
            sInstance = new BusinessLogicManager();
        }
        return sInstance;
    }

    /**
     * Creates the service's logics; each registers its actions as it is created. BusinessGroupOperaLogic is
     * created before BusinessGroupChatLogic, so the group operations both list (create, invite, quit, ...) run
     * once, in the operation logic.
     */
    public synchronized void initALlLogic() {
        if (mInit) {
            return;
        }
        mInit = true;
        BusinessGlobalLogic.getInstantce();
        BusinessLoginLogic.getInstence();
        BusinessMsgLogic.getInstence();
        BusinessGroupOperaLogic.getInstence();
        BusinessGroupChatLogic.getInstence();
        BusinessFileLogic.getInstence();
        BusinessFileLogicX.getInstance();
        BusinessFileLogic4Http.getInstence();
        BusinessGeolocationLogic.getInstence();
        BusinessChatbotLogic.getInstence();
        BusinessQueryRcsCapLogic.getInstence();
        // the call module's logics (one-to-one and multi-party calls: actions 217, 238-240, ...)
        CallProxy.g.getServiceInterface().initCallLogic();
    }

    synchronized void addActionListener(int action, BusinessBaseLogic logic) {
        // A later registration for an action already taken is silently ignored, so a second logic
        // adding action 3 would never receive it.
        if (mListeners.get(action) == null) {
            mListeners.put(action, logic);
        }
    }

    /** Hands the request to the logic registered for its action; unknown actions are dropped. */
    public void notifyListener(SendServiceMsg msg) {
        if (msg == null) {
            return;
        }
        BusinessBaseLogic logic;
        synchronized (this) {
            // Only the lookup is locked and the handler runs outside the lock, so a slow handler
            // blocks no registration and a handler may itself call notifyListener.
            logic = mListeners.get(msg.action);
        }
        if (logic != null) {
            // Runs on the caller's thread; the manager adds no threading of its own.
            logic.onReceiveAction(msg);
        }
    }
}
