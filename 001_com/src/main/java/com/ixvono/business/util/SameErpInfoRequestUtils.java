package com.ixvono.business.util;

import android.content.Context;

public class SameErpInfoRequestUtils {
    private static SameErpInfoRequestUtils sInstance;
    private final Context mContext;

    private SameErpInfoRequestUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SameErpInfoRequestUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SameErpInfoRequestUtils(context);
        }
        return sInstance;
    }
}
