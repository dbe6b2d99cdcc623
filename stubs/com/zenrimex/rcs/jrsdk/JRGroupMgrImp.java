package com.zenrimex.rcs.jrsdk;

/** Stand-in for the JR SDK's group join by link (vendor SDK, not available): accepted when a token is given. */
public class JRGroupMgrImp {
    private static final JRGroupMgrImp sInstance = new JRGroupMgrImp();

    public static JRGroupMgrImp getInstance() {
        return sInstance;
    }

    public boolean imcGroupDirectJoin(String groupUri, String token, int type) {
        return groupUri != null && token != null && token.length() > 0;
    }
}
