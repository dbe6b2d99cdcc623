/*
 * Puts the incoming-call show behind a per-login on/off switch kept in SPUtils preferences, and
 * hands showing and closing to RCallInfoShowManager. The switch is read on every show and every
 * stored-data lookup. Turning it off therefore stops both the window and getCallInfoEntityByDb2
 * from giving data. Shows run on ThreadUtil's work queue, while closeIncomeCallView runs later on
 * the main looper.
 */
package com.chinamobile.precall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.SPUtils;
import com.chinamobile.precall.utils.ThreadUtil;
import com.ixvono.common.utils.ApplicationUtils;

/**
 * The precall SDK's manager of the incoming-call show: its per-account switch (on by default) and its window. The
 * app's AndCallShowManager keeps the same switch keys.
 */
public class CallShowManager {
    private static CallShowManager sInstance;

    private final Context mContext;

    private CallShowManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CallShowManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A call made with a different application context replaces the singleton, so the instance
        // matches the context of the latest call that changed it.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new CallShowManager(context);
        }
        return sInstance;
    }

    public boolean getIncomeCallShowSwitch() {
        return getIncomeCallShowSwitch(mContext);
    }

    private static boolean getIncomeCallShowSwitch(Context context) {
        String mobile = ApplicationUtils.getMobileByLogin(context);
        // The key is the fixed prefix joined with the logged-in number, so each account has its
        // own switch, and with nothing stored it reads true. A null number still makes a key,
        // ending in "null".
        return (Boolean) SPUtils.get(context, "key_switch_incomeshow" + mobile, true);
    }

    public void setIncomeCallShowSwitch(boolean open) {
        String mobile = ApplicationUtils.getMobileByLogin(mContext);
        // Writes under the same key the getter reads, so the change holds from the next show or
        // lookup on.
        SPUtils.put(mContext, "key_switch_incomeshow" + mobile, open);
        LogUtils.saveEnrichCallData(mContext);
    }

    /** The kept show data of phoneNumber; null when none is kept or the show is switched off. */
    public static InComingCallInfoEntity getCallInfoEntityByDb2(Context context, String phoneNumber) {
        if (!getIncomeCallShowSwitch(context)) {
            return null;
        }
        return RCallInfoShowManager.getInstance(context).getCallInfoEntityByDb(phoneNumber);
    }

    /** Voice-mode show of an incoming call (when the switch is on). */
    public void showVoiceIncomeCallView(final String incomingPhone, final String loginPhone) {
        if (!getIncomeCallShowSwitch()) {
            // With the switch off, a show record with the fixed reason and empty fields is still
            // logged before returning, so a skipped show leaves a trace.
            LogUtils.savePreCallData(mContext, LogUtils.getIncomingShow(incomingPhone, "", "来电秀设置开关关", ""));
            return;
        }
        // The lookup may go to the store or the network, so it runs on ThreadUtil's queue rather
        // than the calling thread. No listener is passed, so the caller gets no result back.
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                RCallInfoShowManager.getInstance(mContext).showVoiceIncomeCallViewOld(incomingPhone, loginPhone, null);
            }
        });
    }

    public void closeVoiceIncomeCallView() {
        RCallInfoShowManager.getInstance(mContext).dismissCallView();
    }

    /** Closes the incoming-call show half a second later (the call screen comes up first). */
    public void closeIncomeCallView() {
        // The delayed close is posted to the main looper, so it runs on the main thread even when
        // called from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                RCallInfoShowManager.getInstance(mContext).dismissCallView();
            }
        }, 500);
    }
}
