package com.ixvono.business.util;

import android.content.Context;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.http.ErpResult;
import java.util.List;

public class ErpRequestUtils {
    public static int ErrorCode;
    private static ErpRequestUtils sInstance;
    private final Context mContext;

    private ErpRequestUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ErpRequestUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ErpRequestUtils(context);
        }
        return sInstance;
    }
    public static boolean hasDBCache(FragmentActivity p0, String p1, String p2) { return false; }
    public static boolean hasDBCache(Context p0, String p1, String p2) { return false; }
    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> p0, String p1) { return null; }
    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> p0, Object p1) { return null; }
}
