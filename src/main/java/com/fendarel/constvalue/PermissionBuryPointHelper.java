/*
 * Reports permission results to SensorsUtils as "permissionresult" events, at most until a grant
 * is recorded. The grant and denial entry points each map six Android permission names to a
 * string-resource label and a start flag. Both then pass them to buryPermissionPoint, which keeps
 * one boolean per label in the "permission_event_log" preferences. An event is only sent while
 * that boolean is false, and afterwards the boolean is set to the result, so a grant stops all
 * later events for that label while a denial lets the next result be sent.
 */
package com.fendarel.constvalue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取权限的埋点
 */

public class PermissionBuryPointHelper {
    private final static String SHARE_PRE_NAME = "permission_event_log";
    /**
     * The single instance only exists to hold the lazily created preferences; the private
     * constructor stops anyone else from creating one.
     */
    private final static PermissionBuryPointHelper sInstance = new PermissionBuryPointHelper();
    private SharedPreferences mPreferences;
    private final static String EVENT_NAME_PERMISSION = "permissionresult";

    private PermissionBuryPointHelper() {
    }

    /**
     * 权限允许时上传数据
     *
     * @param grant  权限数组
     */
    public static void onBuryPermissionGranted(String[] grant) {
        // A null array sends nothing, and any permission name not listed below is skipped without
        // an event.
        if (grant != null) {
            Context context = MyApplication.getAppContext();
            for (int i = 0; i < grant.length; i++) {
                // The start flag is true only for storage and SMS; the contacts and call-log
                // permissions pass false.
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(grant[i])) {
                    //写入存储
                    buryPermissionPoint(context.getString(R.string.s_permission_type_stogrge), true, true);
                } else if ("android.permission.SEND_SMS".equals(grant[i])) {
                    //发送短信
                    buryPermissionPoint(context.getString(R.string.s_permission_type_sms), true, true);
                } else if ("android.permission.READ_CONTACTS".equals(grant[i])) {
                    //读取联系人
                    buryPermissionPoint(context.getString(R.string.s_permission_type_contacts_read), true, false);
                } else if ("android.permission.WRITE_CONTACTS".equals(grant[i])) {
                    //写入联系人
                    buryPermissionPoint(context.getString(R.string.s_permission_type_contacts_write), true, false);
                } else if ("android.permission.READ_CALL_LOG".equals(grant[i])) {
                    //读取通话记录
                    buryPermissionPoint(context.getString(R.string.s_permission_type_call_log_read), true, false);
                } else if ("android.permission.WRITE_CALL_LOG".equals(grant[i])) {
                    //写入通话记录
                    buryPermissionPoint(context.getString(R.string.s_permission_type_call_log_write), true, false);
                }
            }
        }
    }

    /**
     * 权限拒绝时上传数据
     *
     * @param denied 权限数组
     */
    public static void onBuryPermissionDenied(String[] denied) {
        if (denied != null) {
            Context context = MyApplication.getAppContext();
            for (int i = 0; i < denied.length; i++) {
                // Uses the same mapping as the grant path but passes isGranted false, so the
                // stored boolean stays false and the next result for that permission is still
                // reported.
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(denied[i])) {
                    //写入存储
                    buryPermissionPoint(context.getString(R.string.s_permission_type_stogrge), false, true);
                } else if ("android.permission.SEND_SMS".equals(denied[i])) {
                    //发送短信
                    buryPermissionPoint(context.getString(R.string.s_permission_type_sms), false, true);
                } else if ("android.permission.READ_CONTACTS".equals(denied[i])) {
                    //读取联系人
                    buryPermissionPoint(context.getString(R.string.s_permission_type_contacts_read), false, false);
                } else if ("android.permission.WRITE_CONTACTS".equals(denied[i])) {
                    //写入联系人
                    buryPermissionPoint(context.getString(R.string.s_permission_type_contacts_write), false, false);
                } else if ("android.permission.READ_CALL_LOG".equals(denied[i])) {
                    //读取通话记录
                    buryPermissionPoint(context.getString(R.string.s_permission_type_call_log_read), false, false);
                } else if ("android.permission.WRITE_CALL_LOG".equals(denied[i])) {
                    //写入通话记录
                    buryPermissionPoint(context.getString(R.string.s_permission_type_call_log_write), false, false);
                }
            }
        }
    }


    /**
     * The key is the localised label text, so both the preference entry and the reported
     * permission_type depend on the current resource string for that permission.
     */
    private static void buryPermissionPoint(String key, boolean isGranted, boolean isStart) {
        Context context = MyApplication.getAppContext();
        // The preferences are created on first use and reused for every later call.
        if (sInstance.mPreferences == null) {
            sInstance.mPreferences = context.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences sp = sInstance.mPreferences;
        // A missing entry reads as false. For example, a first denial sends an event and stores
        // false, a second denial sends another event, and a grant sends one more and stores true,
        // after which nothing else is sent.
        boolean isRequest = sp.getBoolean(key, false);
        if (!isRequest) {
            try {
                JSONObject paramJson = new JSONObject();
                paramJson.put("permission_type", key);
                paramJson.put("permission_result", isGranted ? context.getString(R.string.s_bury_point_permission_granted)
                    : context.getString(R.string.s_bury_point_permission_denied));
                paramJson.put("is_start_obtain", isStart ? "是" : "否");
                SensorsUtils.buryPoint(EVENT_NAME_PERMISSION, paramJson);
                // The result is written only after buryPoint returns, using apply(), so the write
                // happens asynchronously.
                sp.edit().putBoolean(key, isGranted).apply();
            } catch (JSONException e) {
                // A JSON failure is only logged, and the flag is not written, so the same
                // permission is tried again on the next call.
                LogF.i("buryPermissionPoint", e.getMessage());
            }
        }

    }
}
