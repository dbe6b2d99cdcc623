package com.ixvono.business.listener;

public class BusinessJRMsgCbListener {
    private static BusinessJRMsgCbListener sInstance;

    public static synchronized BusinessJRMsgCbListener getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessJRMsgCbListener();
        }
        return sInstance;
    }
}
