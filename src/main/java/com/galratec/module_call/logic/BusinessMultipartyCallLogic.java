package com.galratec.module_call.logic;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;

/**
 * Service-side logic of multiparty calls. The conference itself runs through the conference server from the call
 * screen (MultipartyPresenter); no app request reaches the service for it, so this logic registers no action.
 */
public class BusinessMultipartyCallLogic extends BusinessBaseLogic {
    private static BusinessMultipartyCallLogic sInstance;

    private BusinessMultipartyCallLogic() {
    }

    public static BusinessMultipartyCallLogic getInstence() {
        if (sInstance == null) {
            sInstance = new BusinessMultipartyCallLogic();
        }
        return sInstance;
    }

    @Override
    public void initActionListener() {
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
    }
}
