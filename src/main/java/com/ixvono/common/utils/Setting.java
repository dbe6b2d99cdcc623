/*
 * Lazily creates one process-wide object over a private SharedPreferences file and stores app
 * flags in it: notification prompts, contact sync, new-message alerts, launch count and whether
 * various guides have been shown. Each getter reads one key from the nested SettingName holder
 * with a fixed default, and the matching setter writes that same key. Setters that use commit
 * return whether the write succeeded. Setters that use apply return nothing. Most accessors are
 * synchronized on the instance, but the guide-flag accessors at the end are not.
 * setSyncPhoneContact writes only when the value actually changes, and sends a broadcast after a
 * successful write.
 */
package com.ixvono.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;

/**
 * 应用设置
 */

public class Setting {
    /**
     * The single instance, assigned only inside getInstance and never cleared.
     */
    private static Setting sSetting;
    private static final String SETTING_SP_NAME = "sp_setting";
    private SharedPreferences mSharedPreferences;

    private Setting() {
        // Uses the application context, so the instance never keeps an Activity alive. The first
        // getInstance call needs MyApplication.getAppContext() to already return a context, or
        // this getSharedPreferences call throws.
        mSharedPreferences = MyApplication.getAppContext().getSharedPreferences(SETTING_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each building an instance.
     */
    public static Setting getInstance() {
        if (null == sSetting) {
            synchronized (Setting.class) {
                if (null == sSetting) {
                    sSetting = new Setting();
                }
            }
        }
        return sSetting;
    }

    /**
     * 应用是否已经提示开启消息推送
     *
     * @return
     */
    public synchronized boolean getAppNotificationTipShowed() {
        // Reads false until setAppNotificationTipShowed runs. This class offers no way to set the
        // flag back to false.
        return mSharedPreferences.getBoolean(SettingName.NOTIFICATION_TIP_SHOWED, false);
    }

    /**
     * 设置消息推送提示已经显示
     */
    public synchronized void setAppNotificationTipShowed() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.NOTIFICATION_TIP_SHOWED, true);
        // apply queues the disk write and reports no result, so this setter returns void.
        editor.apply();
    }

    /**
     * 返回是否开启通知免打扰（静默）
     *
     * @return
     */
    public synchronized boolean getNotificationQuietly() {
        return mSharedPreferences.getBoolean(SettingName.NOTIFICATION_QUIETLY, false);
    }

    /**
     * 设置是否开启通知免打扰（静默）
     *
     * @param quiet
     * @return
     */
    public synchronized boolean setNotificationQuietly(boolean quiet) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.NOTIFICATION_QUIETLY, quiet);
        // commit writes synchronously on the calling thread and returns true only if the write
        // reached storage.
        return editor.commit();
    }

    /**
     * 返回是否开启同步手机联系人。 true 开启，false 关闭
     *
     * @return
     */
    public synchronized boolean getSyncPhoneContact() {
        return mSharedPreferences.getBoolean(SettingName.SYNC_PHONE_CONTACTS, false);
    }

    /**
     * 设置开启同步手机联系人。
     *
     * @param sync
     * @return
     */
    public synchronized boolean setSyncPhoneContact(boolean sync) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A missing key reads as false, the same default getSyncPhoneContact uses, so both methods
        // agree on the starting state.
        final boolean lastSync = mSharedPreferences.getBoolean(SettingName.SYNC_PHONE_CONTACTS, false);
        boolean result = false;
        // 与上次不同，才修改
        if (lastSync != sync) {
            editor.putBoolean(SettingName.SYNC_PHONE_CONTACTS, sync);
            result = editor.commit();
        }
        if (result) {
            // Sent only after commit succeeds, so a receiver that calls getSyncPhoneContact sees
            // the new value.
            Intent intent = new Intent("com.cmic.chatbotapp.action.CONTACT_SYNC_PERMISSION_CHANGE");
            App.getAppContext().sendBroadcast(intent);
        }
        return result;
    }

    /**
     * 获取新短信是否需要提示音
     *
     * @return
     */
    public synchronized boolean getNewMessageRing() {
        // Defaults to true, so sound counts as on until a caller stores false. The shock and
        // detail-visible getters share this default.
        return mSharedPreferences.getBoolean(SettingName.NEW_MESSAGE_RING, true);
    }

    /**
     * 设置新短信是否需要提示音
     *
     * @param newMessageRing
     * @return
     */
    public synchronized boolean setNewMessageRing(boolean newMessageRing) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.NEW_MESSAGE_RING, newMessageRing);
        return editor.commit();
    }

    /**
     * 获取是否带环信课程
     *
     * @return
     */
    public synchronized boolean getMeetyouCircleURL() {
        // A missing key reads as false.
        return mSharedPreferences.getBoolean(SettingName.IS_MEETYOU_CIRCLE, false);

    }

    /**
     * 设置是否带环信课程
     *
     * @param isMeetyou
     * @return
     */
    public synchronized boolean setMeetyouCircleURL(boolean isMeetyou) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.IS_MEETYOU_CIRCLE, isMeetyou);
        return editor.commit();

    }

    /**
     * 获取新短信是否需要震动
     *
     * @return
     */
    public synchronized boolean getNewMessageShock() {
        return mSharedPreferences.getBoolean(SettingName.NEW_MESSAGE_SHOCK, true);
    }

    /**
     * 设置新短信是否需要震动
     *
     * @param newMessageShock
     * @return
     */
    public synchronized boolean setNewMessageShock(boolean newMessageShock) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.NEW_MESSAGE_SHOCK, newMessageShock);
        return editor.commit();
    }

    /**
     * 获取是否需要短信回执
     *
     * @return
     */
    public synchronized boolean getNewMessageSMSNotify() {
        return mSharedPreferences.getBoolean(SettingName.NEW_MESSAGE_SMSNotify, false);
    }

    /**
     * 设置新短信回执
     *
     * @param newMessageShock
     * @return
     */
    public synchronized boolean setNewMessageSMSNotify(boolean newMessageShock) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The argument is stored under the SMS-notify key. Despite the parameter's name, it is
        // read back by getNewMessageSMSNotify, not getNewMessageShock.
        editor.putBoolean(SettingName.NEW_MESSAGE_SMSNotify, newMessageShock);
        return editor.commit();
    }

    /**
     * 获取短信是否显示详情
     *
     * @return
     */
    public synchronized boolean getMessageDetailVisible() {
        return mSharedPreferences.getBoolean(SettingName.MESSAGE_DETAIL_VISIBLE, true);
    }

    /**
     * 设置短信是否显示详情
     *
     * @param messageDetailVisible
     * @return
     */
    public synchronized boolean setMessageDetailVisible(boolean messageDetailVisible) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.MESSAGE_DETAIL_VISIBLE, messageDetailVisible);
        return editor.commit();
    }

    /*
     * 设置通讯录同步文字提示的可见性
     */
    public synchronized void setSyncVisible(boolean visible) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.SYNC_FIRST_VISIBLE, visible);
        // Written with apply and no result; getSyncVisible reads it back with default true.
        editor.apply();
    }

    /*
     * 设置开启次数
     */
    public synchronized void setStartTimes(int startTimes) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The count is stored exactly as given, and this class never increments it. A caller
        // counting launches reads, adds and writes, e.g. getStartTimes() returns 3, then
        // setStartTimes(4).
        editor.putInt(SettingName.START_TIMES, startTimes);
        editor.apply();
    }

    /*
     * 获得开启次数
     */
    public synchronized int getStartTimes() {
        // Reads 0 before the first setStartTimes call.
        return mSharedPreferences.getInt(SettingName.START_TIMES, 0);
    }

    public synchronized boolean setShowSimContactVisible(boolean visible) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SettingName.SHOW_SIM_CONTACT_FIRST_VISIBLE, visible);
        // Returns the commit result. getShowSimContactVisible reads this key with default true.
        return editor.commit();
    }

    public synchronized boolean getSyncVisible() {
        return mSharedPreferences.getBoolean(SettingName.SYNC_FIRST_VISIBLE, true);
    }

    public synchronized boolean getShowSimContactVisible() {
        return mSharedPreferences.getBoolean(SettingName.SHOW_SIM_CONTACT_FIRST_VISIBLE, true);
    }

    /**
     * 获取首次Glide是否初始化完成
     *
     * @return if true, Glide is ok in firstly launch,otherwise, Glide is failed in firstly launch.
     */
    public synchronized boolean isFirstlyGlideInitialize() {
        // A fresh install reads false until setFirstlyGlideInitialized stores a result.
        return mSharedPreferences.getBoolean(SettingName.FIRST_GLIDE_INITIALIZE, false);
    }

    /**
     * 设置首次Glide初始化结果
     *
     * @param result true, Glide is ok in firstly launch,otherwise, Glide is failed in firstly launch.
     */
    public synchronized void setFirstlyGlideInitialized(boolean result) {
        mSharedPreferences.edit().putBoolean(SettingName.FIRST_GLIDE_INITIALIZE, result).apply();
    }
    /**
     * 设置消息群发和通话中引导结果显示
     *
     * @param showed true 已显示
     */
    public void setMsgGroupMassAndCallGuideShowed(boolean showed) {
        // This method and the other guide accessors below are not synchronized on the instance.
        // They rely only on SharedPreferences handling concurrent reads and writes.
        mSharedPreferences.edit().putBoolean(SettingName.MSG_GROUP_MASS_AND_CALL_GUIDE_SHOWED, showed).apply();
    }
    /**
     * 返回消息群发和通话中引导结果是否显示
     *
     * @return true 已显示
     */
    public boolean isMsgGroupMassAndCallGuideShowed() {
        // A missing key reads as true, so the guide counts as already shown until something stores
        // false. The three guide getters below use the same default.
        return mSharedPreferences.getBoolean(SettingName.MSG_GROUP_MASS_AND_CALL_GUIDE_SHOWED, true);
    }
    /**
     * 返回消息  通讯录  收藏  个人中心 四个入口
     *
     * @return true 已显示
     */
    public boolean isMeTabGuideShowed() {
        return mSharedPreferences.getBoolean(SettingName.ME_TAB_GUIDE_SHOWED, true);
    }
    /**
     * 设置消息  通讯录  收藏  个人中心 四个入口
     *
     * @param showed true
     */
    public void setMeTabGuideShowed(boolean showed) {
        mSharedPreferences.edit().putBoolean(SettingName.ME_TAB_GUIDE_SHOWED, showed).apply();
    }
    /**
     * 返回消息  通讯录  收藏入口是否显示
     *
     * @return true 已显示
     */
    public boolean isIntegralGuideShowed() {
        return mSharedPreferences.getBoolean(SettingName.INTEGRAL_GUIDE_SHOWED, true);
    }
    /**
     * 设置消息  通讯录  收藏入口是否显示
     *
     * @param showed true
     */
    public void setIntegralGuideShowed(boolean showed) {
        mSharedPreferences.edit().putBoolean(SettingName.INTEGRAL_GUIDE_SHOWED, showed).apply();
    }
    /**
     * 返回和飞信电话入口是否显示
     *
     * @return true 已显示
     */
    public boolean isAndFectionCallGuideShowed() {
        return mSharedPreferences.getBoolean(SettingName.AND_FECTION_CALL_GUIDE_SHOWED, true);
    }
    /**
     * 设置消和飞信电话入口是否显示
     *
     * @param showed true
     */
    public void setAndFectionCallGuideShowed(boolean showed) {
        mSharedPreferences.edit().putBoolean(SettingName.AND_FECTION_CALL_GUIDE_SHOWED, showed).apply();
    }
    /**
     * The string values are the keys persisted in the preference file. Changing one makes
     * previously stored values unreachable, and getters fall back to their defaults.
     */
    private static class SettingName {
        // 是否提示并开启应用消息推送 boolean
        private static final String NOTIFICATION_TIP_SHOWED = "notification_tip_showed";
        // 是否开启通知免打扰（静默） true 表示不打扰
        private static final String NOTIFICATION_QUIETLY = "notification_quietly";
        // 是否开启同步手机联系人。 true 开启，false 关闭
        private static final String SYNC_PHONE_CONTACTS = "sync_phone_contacts";
        //是否开启消息铃声，默认true
        private static final String NEW_MESSAGE_RING = "new_message_ring";
        //是否开启消息震动，默认true
        private static final String NEW_MESSAGE_SHOCK = "new_message_shock";
        //是否开启消息已回执，默认false
        private static final String NEW_MESSAGE_SMSNotify = "new_message_smsnotify";
        //是否显示短信详情，默认true
        private static final String MESSAGE_DETAIL_VISIBLE = "message_detail_visible";
        //通讯录同步文字提示是否可见，默认true
        private static final String SYNC_FIRST_VISIBLE = "sync_first_visible";
        //是否首次显示SIM联系人，默认true
        private static final String SHOW_SIM_CONTACT_FIRST_VISIBLE = "show_sim_contact_first_visible";
        //首次启动Glide是否成功初始化
        private static final String FIRST_GLIDE_INITIALIZE = "first_glide_init";
        //暂时为了区分是否带环信课程 默认为false
        private static final String IS_MEETYOU_CIRCLE = "is_meetyou_circle";
        // 启动APP次数
        private static final String START_TIMES = "start_times";
        //消息群发和通话中引导结果显示
        private static final String MSG_GROUP_MASS_AND_CALL_GUIDE_SHOWED = "msg_group_mass_and_call_guide_showed";
        //消息  通讯录  收藏  个人中心 四个入口
        private static final String ME_TAB_GUIDE_SHOWED = "me_tab_guide_showed";
        //消息  通讯录  收藏入口是否显示
        private static final String INTEGRAL_GUIDE_SHOWED = "integral_guide_showed";
        //消和飞信电话入口是否显示
        private static final String AND_FECTION_CALL_GUIDE_SHOWED = "and_fection_call_guide_showed";
    }
}
