package com.ixvono.business.logic.common;

import com.ixvono.business.aidl.SendServiceMsg;

public class BusinessLogicManager {
    public void notifyListener(SendServiceMsg p0) { }
    public static BusinessLogicManager getInstence() { return null; }
    public void initALlLogic() { }
}
