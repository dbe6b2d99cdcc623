/*
 * Starts log uploads and picks a backend by platform level. On API 22 (LOLLIPOP_MR1) and later,
 * each call schedules the work through UploadLogJobService and logs the int code that call
 * returns. Older devices hand the same request to UploadLogService. Three entry points cover
 * exception logs and two forms of login-log upload.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.os.Build;

import com.ixvono.business.service.UploadLogJobService;
import com.ixvono.business.service.UploadLogService;
import com.ixvono.common.utils.LogF;

/**
 * Use to upload log files, via {@link UploadLogJobService} or {@link UploadLogService}.
 */
public class UploadLogUtil {
    /**
     * Values for the logType argument of the six-argument startUploadLoginLogService, which passes
     * it unchanged to either backend.
     */
    public final static int LOG_TYPE_ALL = 1;
    public final static int LOG_TYPE_JUFENG = 2;
    public final static int LOG_TYPE_XLOG = 3;
    public final static int LOG_TYPE_LOGIN = 4;

    private final static String TAG = UploadLogUtil.class.getSimpleName();

    public static void startUploadExceptionService(Context context, String uploadFileName, String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int code = UploadLogJobService.uploadExceptionLog(context, uploadFileName, phone);
            LogF.i(TAG, "startUploadExceptionService UploadLogJobService code:" + code);
        } else {
            UploadLogService.startUploadExceptionService(context, uploadFileName, phone);
        }
    }

    public static void startUploadLoginLogService(Context context, String phone, int daysOffset, boolean isServiceConfig , int logType , String loginErrorCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int code = UploadLogJobService.uploadLoginLog(context, phone, daysOffset , isServiceConfig , logType , loginErrorCode);
            LogF.i(TAG, "startUploadExceptionService UploadLogJobService code:" + code);
        } else {
            // UploadLogService takes loginErrorCode before isServiceConfig and logType, unlike the
            // job-service call above, so keep this argument order when editing.
            UploadLogService.startUploadLoginLogService(context, phone, daysOffset, loginErrorCode, isServiceConfig , logType);
        }
    }

    /**
     * Shorter form without isServiceConfig or logType; both backends receive only phone,
     * daysOffset and loginErrorCode.
     */
    public static void startUploadLoginLogService(Context context, String phone, int daysOffset, String loginErrorCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int code = UploadLogJobService.uploadLoginLog(context, phone, daysOffset, loginErrorCode);
            LogF.i(TAG, "startUploadExceptionService UploadLogJobService code:" + code);
        } else {
            UploadLogService.startUploadLoginLogService(context, phone, daysOffset, loginErrorCode);
        }
    }
}
