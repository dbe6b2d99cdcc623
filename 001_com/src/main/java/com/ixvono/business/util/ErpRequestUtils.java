package com.ixvono.business.util;

import com.ixvono.business.model.BaseModel;
import com.ixvono.business.http.ErpReqListener;

import android.content.Context;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.http.ErpResult;
import java.util.List;

import com.ixvono.business.model.BaseModel;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.IErpRequest.ErpDisplayContentsResultRequest;

public class ErpRequestUtils {
    /** Error codes of the enterprise directory (ERP) server that callers tell apart (ErpError.getCode()). */
    public static class ErrorCode {
        /** The user belongs to no enterprise (the server's two codes for it). */
        public static final String NO_COMPANY = "10004";
        public static final String NO_COMPANY1 = "10005";
    }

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
    public static boolean hasDBCache(Context p0, String p1, String p2) { return false; }
    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> p0, String p1) { return null; }
    public static List<BaseModel> parseEnterpriseForShow(List<Enterprise> p0, Object p1) { return null; }
    private ErpResult mEnterprisesByCache;
    public ErpResult getEnterprisesByCache() { return mEnterprisesByCache; }
    public ErpResult getDepartmentsByCache(String p0, String p1) { return null; }
    public String getDepartments(String p0, String p1, ErpReqListener p2) { return null; }
    public String getEnterprises(ErpReqListener p0) { return null; }
    public void searchMulti(String p0, String p1, String p2, String p3, int p4, int p5, ErpReqListener p6) { }
    public void searchAll(String p0, int p1, int p2, ErpReqListener p3) { }
    public String getOfflineCache(String p0) { return null; }
    public String getDisplayContents(List<String> p0, ErpDisplayContentsResultRequest p1) { return null; }
}
