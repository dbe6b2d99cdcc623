/*
 * Copies recent system SMS and MMS into the app's message store and records in preferences that
 * the sync is on, for which user and from when. showSmsTipDialog's confirm button either writes
 * those preferences directly or calls syncHistorySmsMms. That method shows a spinner that cannot
 * be dismissed, runs getSmsFindResult through RxAsyncHelper, then writes the same preferences,
 * starts SystemEventMonitor if anything was copied, closes the spinner and updates the about-me
 * screen. getSmsFindResult imports only rows newer than both one month ago and the newest row of
 * that kind already stored.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.dialogs.SmsTipDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.service.SystemEventMonitor;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.Calendar;
import java.util.Date;

import rx.functions.Func1;

public class SmsSysUtil {

    /**
     * Folder where MMS attachments the user saves are written (MmsUtils); made when missing.
     */
    public static String getSmsPath() {
        java.io.File dir = new java.io.File(com.ixvono.common.utils.FileUtil.getSaveDir(), "mms");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static final String TAG = "SmsSysUtil";

    public static Dialog showSmsTipDialog(final Context context) {
        final SmsTipDialog smsTipDialog = new SmsTipDialog(context);
        smsTipDialog.show();
        smsTipDialog.setCancelable(true);
        smsTipDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The time of the click is stored as SMS_SYS_TIME in both branches; in the history
                // branch it is written only after the import finishes.
                long curTime = System.currentTimeMillis();
                // Without history loading, only the three preferences are written: nothing is
                // imported and the monitor is not started.
                if (!smsTipDialog.isLoadHistory()) {
                    SharePreferenceUtils.setDBParam(context, "OPEN_SMS_STATUS", true);
                    SharePreferenceUtils.setDBParam(context, "SMS_SYS_USER", MainProxy.g.getServiceInterface().getLoginUserName());
                    SharePreferenceUtils.setDBParam(context, "SMS_SYS_TIME", curTime);
                } else {
                    //同步短彩信
                    SmsSysUtil.syncHistorySmsMms(context, curTime);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return smsTipDialog;
    }

    /**
     * 首次加载历史数据-显示加载提示框 同步数据
     *
     * @param context
     */
    public static void syncHistorySmsMms(final Context context, final long curTime) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载短信记录，请耐心等候...");
        // The dialog cannot be cancelled, so it stays up until the second step below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        RxAsyncHelper<Object> helper = new RxAsyncHelper<>("");
        // This step's return value is cast to SmsFindResult in the next step, so it has to return
        // one.
        helper.runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                LogF.i("tigger", "-----insertMsgDb 登录账号：" + MainProxy.g.getServiceInterface().getLoginUserName() + "--------");
                return getSmsFindResult(context);
            }
        }).runOnMainThread(new Func1() {
            @Override
            public Object call(Object o) {
                SmsFindResult smsFindResult = (SmsFindResult) o;
                // The monitor starts only when at least one row was copied; with 0 SMS and 0 MMS
                // it is skipped, but the preferences below are still written.
                if ((smsFindResult.smsCount + smsFindResult.mmsCount) > 0) {
                    SystemEventMonitor.start(context);
                }
                SharePreferenceUtils.setDBParam(context, "OPEN_SMS_STATUS", true);
                SharePreferenceUtils.setDBParam(context, "SMS_SYS_USER", MainProxy.g.getServiceInterface().getLoginUserName());
                SharePreferenceUtils.setDBParam(context, "SMS_SYS_TIME", curTime);
                progressDialog.dismiss();
                BaseToast.show(context, "加载成功");
                AboutMeProxy.g.getUiInterface().updateSmsCheckout(true);
                return null;
            }
        }).subscribe();
    }


    /**
     * 同步短彩信
     *
     * @param context
     */
    public static void syncMmsSmsToMsg(final Context context) {
        // Unlike the history path, this starts the monitor whatever the counts are, writes no
        // preferences and runs on the calling thread.
        getSmsFindResult(context);
        SystemEventMonitor.start(context);
    }


    @NonNull
    private static SmsFindResult getSmsFindResult(Context context) {
        //获取一个月前时间
        Date lastMonth = getLastMonthDate();
        long startTime = lastMonth.getTime();

        SmsFindResult findResult = new SmsFindResult();
        LogF.i("tigger", "insertMsgDb 最终提取时间-----------------" + startTime);
        // 彩信
        //从消息库最新一条彩信的时间开始遍历
        long lastMmsTime = MessageUtils.getLastMmsDateFromMessage(context);
        // The later of the two times wins. For example, with startTime 1000 and a newest stored
        // MMS at 1500, scanning starts from 1500, so rows already imported are not copied again.
        long mmsStartTime = Math.max(startTime, lastMmsTime);
        Cursor cursor = MessageUtils.getSysMmsCount(context, mmsStartTime);
        // A null or empty cursor leaves mmsCount at its default of 0.
        if (cursor != null) {
            LogF.i("tigger", "insertMsgDb 需同步的彩信数量-----------------" + cursor.getCount());
            if (cursor.getCount() > 0) {
                int mmsCount = MessageUtils.synMmsToMessage(context, cursor);
                findResult.mmsCount = mmsCount;
                LogF.i("tigger", "insertMsgDb 同步彩信数量-----------------" + mmsCount);
            }
            cursor.close();
        }

        // 短信
        //从消息库最新一条短信的时间开始遍历
        long lastSmsTime = MessageUtils.getLastSmsDateFromMessage(context);
        long smsStartTime = Math.max(startTime, lastSmsTime);
        cursor = MessageUtils.getSysSmsCount(context, smsStartTime);
        if (cursor != null) {
            LogF.i("tigger", "insertMsgDb 需同步的短信数量-----------------" + cursor.getCount());
            if (cursor.getCount() > 0) {
                int smsCount = MessageUtils.synSmsToMessage(context, cursor);
                findResult.smsCount = smsCount;
                LogF.i("tigger", "insertMsgDb 同步短信数量-----------------" + smsCount);
            }
            cursor.close();
        }
        return findResult;
    }

    private static class SmsFindResult {
        int smsCount;
        int mmsCount;
    }


    /**
     * 获取一个月前时间
     *
     * @return Date
     **/
    public static Date getLastMonthDate() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());// 设置时间为当前时间
        // Calendar.add clamps the day of the month, so day 31 in a month that follows a 30-day
        // month becomes day 30.
        ca.add(Calendar.MONTH, -1);// 月份减一
        Date lastMonth = ca.getTime();// 结果
        return lastMonth;
    }
}
