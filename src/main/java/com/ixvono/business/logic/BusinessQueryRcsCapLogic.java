/*
 * Answers capability queries synchronously: each action 3 request is put to the engine at once,
 * and the answer goes straight back to the app as a reply bundle.
 */
package com.ixvono.business.logic;

import android.os.Bundle;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.core.listener.RcsCapListener;
import com.zenrimex.cmcc.app.lemon.MtcCap;

/**
 * RCS capability queries (action 3, bundle "usernum"): the answer goes to the app under the same action 3 (as
 * the app's capability listeners, e.g. ContactRcsImpl, register for it) with
 * "usernum", "capability" (1 RCS user, 2 not) and "errorcode" (0). The engine answers the query (MtcCap):
 * a number is RCS when the engine reports capabilities for it.
 */
public class BusinessQueryRcsCapLogic extends BusinessBaseLogic implements RcsCapListener {

    private static BusinessQueryRcsCapLogic sInstance;

    /**
     * Creating the instance registers action 3 through the base constructor, which is how
     * BusinessLogicManager.initALlLogic makes this logic reachable.
     */
    public static synchronized BusinessQueryRcsCapLogic getInstence() {
        if (sInstance == null) {
            sInstance = new BusinessQueryRcsCapLogic();
        }
        return sInstance;
    }

    @Override
    public void initActionListener() {
        addActionListener(3);
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        if (msg.action == 3) {
            String number = msg.bundle.getString("usernum");
            // rcsCapFinished also implements RcsCapListener, so a direct answer and a listener
            // answer build the same reply.
            rcsCapFinished(number, MtcCap.Mtc_CapQuery(number));
        }
    }

    @Override
    public void rcsCapFinished(String number, String cap) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 3);
        bundle.putString("usernum", number);
        // Any non-empty capability string counts as RCS (1); null or empty gives 2.
        bundle.putInt("capability", cap != null && cap.length() > 0 ? 1 : 2);
        bundle.putInt("errorcode", 0);
        sendMsgToApp(bundle);
    }
}
