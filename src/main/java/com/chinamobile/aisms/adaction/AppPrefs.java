package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's state kept across starts (init flag, version, template update times, card style, BI log counters)
 * in the shared preferences file "aisms_app".
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("aisms_app", Context.MODE_PRIVATE);
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phoneNumber", "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        prefs(context).edit().putString("phoneNumber", phoneNumber).apply();
    }

    public static boolean isInit(Context context) {
        return prefs(context).getBoolean("isInit", false);
    }

    public static void setInit(Context context, boolean init) {
        prefs(context).edit().putBoolean("isInit", init).apply();
    }

    public static String getVersionName(Context context) {
        return prefs(context).getString("versionName", "");
    }

    public static void setVersionName(Context context, String versionName) {
        prefs(context).edit().putString("versionName", versionName).apply();
    }

    public static long getTemplateUpdateTime(Context context, long defValue) {
        return prefs(context).getLong("templateUpdateTime", defValue);
    }

    public static void setTemplateUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("templateUpdateTime", time).apply();
    }

    public static long getUpdateLastTime(Context context, long defValue) {
        return prefs(context).getLong("updateLastTime", defValue);
    }

    public static void setUpdateLastTime(Context context, long time) {
        prefs(context).edit().putLong("updateLastTime", time).apply();
    }

    public static boolean isShowViewTime(Context context, boolean defValue) {
        return prefs(context).getBoolean("showViewTime", defValue);
    }

    public static void setShowViewTime(Context context, boolean show) {
        prefs(context).edit().putBoolean("showViewTime", show).apply();
    }

    public static String getSmsParsingTimeFormat(Context context, String defValue) {
        return prefs(context).getString("smsParsingTimeFormat", defValue);
    }

    public static void setSmsParsingTimeFormat(Context context, String format) {
        prefs(context).edit().putString("smsParsingTimeFormat", format).apply();
    }

    public static String getCardColor(Context context, String defValue) {
        return prefs(context).getString("cardColor", defValue);
    }

    public static void setCardColor(Context context, String color) {
        prefs(context).edit().putString("cardColor", color).apply();
    }

    /** Number of the BI log file being written (as a decimal string). */
    public static String getBiNumber(Context context) {
        return prefs(context).getString("biNumber", "0");
    }

    public static void setBiNumber(Context context, String number) {
        prefs(context).edit().putString("biNumber", number).apply();
    }

    /** Number of the next BI log file to upload (as a decimal string). */
    public static String getBiUploadNumber(Context context) {
        return prefs(context).getString("biUploadNumber", "0");
    }

    public static void setBiUploadNumber(Context context, String number) {
        prefs(context).edit().putString("biUploadNumber", number).apply();
    }

    /** "0" unless the writer has wrapped its file numbers. */
    public static String getBiBackBand(Context context) {
        return prefs(context).getString("biBackBand", "0");
    }

    public static long getLastUpgradeDate(Context context) {
        return prefs(context).getLong("lastUpgradeDate", 0);
    }

    public static void setLastUpgradeDate(Context context, long time) {
        prefs(context).edit().putLong("lastUpgradeDate", time).apply();
    }

    public static void setLastWifiUpgradeDate(Context context, long time) {
        prefs(context).edit().putLong("lastWifiUpgradeDate", time).apply();
    }

    public static long getBiActiveLastTime(Context context) {
        return prefs(context).getLong("biActiveLastTime", 0);
    }

    public static void setActiveLastTime(Context context, long time) {
        prefs(context).edit().putLong("biActiveLastTime", time).apply();
    }

    /** Adds to the running total of bytes the SDK has sent and received. */
    public static void addRequestDataLength(Context context, Long length) {
        SharedPreferences p = prefs(context);
        p.edit().putLong("requestDataLength", p.getLong("requestDataLength", 0) + (length == null ? 0 : length)).apply();
    }

    public static String getImei(Context context) {
        return prefs(context).getString("imei", "");
    }

    public static String getTemplateLatestOperateTime(Context context) {
        return prefs(context).getString("templateLatestOperateTime", "");
    }

    public static void setTemplateLatestOperateTime(Context context, String time) {
        prefs(context).edit().putString("templateLatestOperateTime", time).apply();
    }
}
