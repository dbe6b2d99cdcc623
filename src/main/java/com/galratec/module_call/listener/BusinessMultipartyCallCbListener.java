package com.galratec.module_call.listener;

import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.core.listener.MultipartyCallCallbackListener;

/**
 * Receives the engine's multiparty (CS conference) events (registered by ICallServer.initMultiCsListener) and
 * hands them to the service's global logic. One instance serves the app.
 */
public class BusinessMultipartyCallCbListener implements MultipartyCallCallbackListener {
    private static BusinessMultipartyCallCbListener sInstance;

    private final BusinessGlobalLogic mGlobalLogic;

    private BusinessMultipartyCallCbListener(BusinessGlobalLogic globalLogic) {
        mGlobalLogic = globalLogic;
    }

    /** The listener; the global logic given first is the one kept. */
    public static synchronized BusinessMultipartyCallCbListener getInstance(BusinessGlobalLogic globalLogic) {
        if (sInstance == null) {
            sInstance = new BusinessMultipartyCallCbListener(globalLogic);
        }
        return sInstance;
    }

    public BusinessGlobalLogic getGlobalLogic() {
        return mGlobalLogic;
    }
}
