package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRGroupMgrImp {
    private static final JRGroupMgrImp sInstance = new JRGroupMgrImp();

    public static JRGroupMgrImp getInstance() {
        return sInstance;
    }
}
