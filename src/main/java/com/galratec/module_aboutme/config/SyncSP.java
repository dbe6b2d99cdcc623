/*
 * Keeps contact sync settings and state in the single preferences file setting_contact_sync,
 * reached through CloudSharedPreferences, with a getter and setter per key. Each getter supplies
 * its own default for a key that has never been written.
 */
package com.galratec.module_aboutme.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncSP {

    public static SharedPreferences getSP(Context context) {
        return CloudSharedPreferences.getSharedPreferences(context, "setting_contact_sync");
    }

    public static void clearSPCache() {
        CloudSharedPreferences.cleareSPCache("setting_contact_sync");
    }

    /**
     * 记录同步状态 显示同步转态
     */
    public static void saveContactSyncStatus(Context context, int status) {
        // Goes through preferencesCommit, so the disk write may finish later, but a
        // getContactSyncStatus call right after already sees the new value in memory.
        CloudSharedPreferences.preferencesCommit(getSP(context).edit().putInt("current_sync_status_ext", status));
    }

    /**
     * 获取同步状态
     */
    public static int getContactSyncStatus(Context context) {
        // Returns 3 until a status has been saved.
        return getSP(context).getInt("current_sync_status_ext", 3);
    }

    /**
     * 当前同步握手是否完成,Tag手工同步
     * @param context
     * @param status
     */
    public static void saveCurrentSyncIsManual(Context context, boolean status) {
        CloudSharedPreferences.preferencesCommit(getSP(context).edit().putBoolean("current_sync_is_manual", status));
    }

    public static boolean getCurrentSyncIsManual(Context context) {
        // Returns false until saveCurrentSyncIsManual stores a value.
        return getSP(context).getBoolean("current_sync_is_manual", false);
    }

    /**
     * 记录是否上传
     */
    public static int getContactSyncUploadStatus(Context context) {
        return getSP(context).getInt("is_upload_status", 0);
    }

    public static void saveContactSyncUploadStatus(Context context, int status) {
        // commit here writes synchronously on the calling thread, unlike the two setters above
        // that use preferencesCommit.
        getSP(context).edit().putInt("is_upload_status", status).commit();
    }

    /**
     * 记录是否下载
     */
    public static int getContactSyncDownloadStatus(Context context) {
        return getSP(context).getInt("is_download_status", 0);
    }

    public static void saveContactSyncDownloadStatus(Context context, int status) {
        getSP(context).edit().putInt("is_download_status", status).commit();
    }

    public static void SaveSyncMode(Context context, int syncmode) {
        getSP(context).edit().putInt("sync_mode", syncmode).commit();
    }

    public static int getSyncMode(Context context) {
        // Returns -1 when no sync mode has been saved.
        return getSP(context).getInt("sync_mode", -1);
    }


    public static void SaveSyncProgress(Context context, int syncprogress) {
        getSP(context).edit().putInt("sync_progress", syncprogress).commit();
    }

    public static int getSyncProgress(Context context) {
        return getSP(context).getInt("sync_progress", 0);
    }

    public static void SaveWiFiAutoBackUpStatus(Context mContext, int wifiBackupStatus) {
        getSP(mContext).edit().putInt("wifi_autobackup_status", wifiBackupStatus).commit();
    }

    public static int getWiFiAutoBackUpStatus(Context mContext) {
        // Returns 1 until a value is saved.
        return getSP(mContext).getInt("wifi_autobackup_status", 1);//默认开启
    }
}
