package com.ixvono.business.logic;

import android.content.Context;

public class BusinessPersonalProfileLogic {
    public static class ProfileCallBack {
    }
    public static class AvatarCallBack {
    }
    private static BusinessPersonalProfileLogic sInstance;
    private final Context mContext;

    private BusinessPersonalProfileLogic(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BusinessPersonalProfileLogic getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BusinessPersonalProfileLogic(context);
        }
        return sInstance;
    }
}
