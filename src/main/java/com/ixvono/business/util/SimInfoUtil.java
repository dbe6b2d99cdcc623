/*
 * Builds an AuthSimInfo that describes up to two active SIM subscriptions: IMSI, number, operator
 * label, subscription id, slot-based SIM id, and which SIM carries default data. It returns null
 * without READ_PHONE_STATE. On API 21 and below it reads the single TelephonyManager values. On
 * newer levels it walks the active subscription list and reads IMSIs through per-subscription
 * managers or reflection, depending on the API level.
 */
package com.ixvono.business.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.chinamobile.app.utils.StringUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;

import java.lang.reflect.Method;
import java.util.List;

/**
 * SIM 卡相关
 */

public class SimInfoUtil {
    private static final String TAG = "SimInfoUtil";
    /**
     * 获取sim卡数量、IMSI及运营商名称
     */
    public static AuthSimInfo getSimInfo(Context context) {
        // Returns null, not an empty object, when the permission is missing, and callers must
        // handle that.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return null;
        }
        AuthSimInfo authSimInfo = new AuthSimInfo();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Single-SIM path: an empty subscriber id means zero SIMs; otherwise the first slot is
        // filled, with SIM id 0 and default data SIM 0.
        if (Build.VERSION.SDK_INT <= 21) {
            String sub = telephonyManager.getSubscriberId();
            if (StringUtil.isEmpty(sub)) {
                authSimInfo.setSimCount(0);
            } else {
                authSimInfo.setImsi1(sub);
                authSimInfo.setNum1(telephonyManager.getLine1Number());
                authSimInfo.setOperator1(telephonyManager.getSimOperatorName());
                authSimInfo.setSimId1(0);
                authSimInfo.setDefaultDataSimId(0);
                authSimInfo.setSimCount(1);
            }
        } else {
            //android5.1.1
            SubscriptionManager subMan = SubscriptionManager.from(context);
            List<SubscriptionInfo> subInfoList = subMan.getActiveSubscriptionInfoList();
            if (subInfoList != null && subInfoList.size() > 0) {
                // count covers only subscriptions that gave an IMSI or an operator code, so
                // skipped entries do not take slot 1 or 2. Entries past the second still raise the
                // SIM count but are not stored.
                int count = 0;
                for (int i = 0; i < subInfoList.size(); i++) {
                    String imsi = "";
                    String operator = "";
                    SubscriptionInfo sim = subInfoList.get(i);
                    // Only above API 27 is the operator code read; on older levels operator stays
                    // empty and the label can come only from the IMSI.
                    if (Build.VERSION.SDK_INT > 27){//当前是android9.0需适配单独处理
                        TelephonyManager manager = telephonyManager.createForSubscriptionId(sim.getSubscriptionId());
                        imsi = manager.getSubscriberId();
                        operator = manager.getSimOperator();
                    }else {
                        if (Build.VERSION.SDK_INT >= 24 ) {
                            imsi = telephonyManager.createForSubscriptionId(sim.getSubscriptionId()).getSubscriberId();
                        }else{
                            try {
                                // Below API 24 the per-subscription getter is reached by
                                // reflection, and on failure the IMSI stays empty.
                                Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                                imsi = (String) method.invoke(telephonyManager, sim.getSubscriptionId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (TextUtils.isEmpty(imsi) && TextUtils.isEmpty(operator)) {//IMSI与运营商都获取不到则跳过
                        continue;
                    }
                    // Without an IMSI the operator code is compared exactly; with an IMSI its
                    // leading digits are matched against the same code lists. Unmatched values
                    // keep the raw operator string, which is empty below API 28.
                    if (TextUtils.isEmpty(imsi)){//当前获取不到imsi但能够获取到运营商code
                        if (operator.equalsIgnoreCase("46000") || operator.equalsIgnoreCase("46002") || operator.equalsIgnoreCase("46007")) {
                            operator = "CMCC";
                        } else if (operator.equalsIgnoreCase("46001")) {
                            operator = "CUCC";
                        } else if (operator.equalsIgnoreCase("46003") || operator.equalsIgnoreCase("46011")) {
                            operator = "CTCC";
                        }
                    }else {
                        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                            operator = "CMCC";
                        } else if (imsi.startsWith("46001")) {
                            operator = "CUCC";
                        } else if (imsi.startsWith("46003") || imsi.startsWith("46011")) {
                            operator = "CTCC";
                        }
                    }
                    // SIM ids are the slot index plus one, so slot 0 gives 1. When only one
                    // subscription is active, SIM id 1 is forced to 0, matching the legacy path.
                    if (count == 0) {
                        authSimInfo.setImsi1(imsi);
                        authSimInfo.setNum1(sim.getNumber());
                        authSimInfo.setOperator1(operator);
                        authSimInfo.setSubId1(sim.getSubscriptionId());
                        authSimInfo.setSimId1(sim.getSimSlotIndex() + 1);
                        if (subInfoList.size() <= 1){
                            authSimInfo.setSimId1(0);
                        }
                    } else if (count == 1) {
                        authSimInfo.setImsi2(imsi);
                        authSimInfo.setNum2(sim.getNumber());
                        authSimInfo.setOperator2(operator);
                        authSimInfo.setSubId2(sim.getSubscriptionId());
                        authSimInfo.setSimId2(sim.getSimSlotIndex() + 1);
                    }
                    count++;
                    authSimInfo.setSimCount(count);
                    int defaultDataSubId = 0;
                    //获取默认数据子ID
                    if (Build.VERSION.SDK_INT >= 24) {
                        // The default data subscription is looked up again on every iteration, so
                        // the last pass compares it against both stored subscriptions.
                        defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
                    } else {
                        try {
                            Class<?> cls = SubscriptionManager.class;
                            Method method = cls.getDeclaredMethod("getDefaultDataSubId");
                            // Below API 24 the lookup uses reflection, and on failure
                            // defaultDataSubId stays 0.
                            defaultDataSubId = (Integer) method.invoke(SubscriptionManager.from(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The default data SIM id is the SIM id of whichever stored subscription has
                    // the default data subscription id; if neither matches, it is left as it was.
                    if (defaultDataSubId == authSimInfo.getSubId1()){
                        authSimInfo.setDefaultDataSimId(authSimInfo.getSimId1());
                    }else if (defaultDataSubId == authSimInfo.getSubId2()){
                        authSimInfo.setDefaultDataSimId(authSimInfo.getSimId2());
                    }
                }
            } else {
                authSimInfo.setSimCount(0);
            }
        }
        LogF.d(TAG, "---解析sim卡信息：" + authSimInfo.toString() + "---");
        return authSimInfo;
    }
}
