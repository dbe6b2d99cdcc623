/*
 * A lazily built, process-wide snapshot of three preference strings. The first get reads them,
 * later gets return the same object, and get(context, true) rebuilds it from the preferences.
 */
package com.melnozo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * MMS connection settings (MMSC, proxy, port) kept in the default preferences, where the APN
 * lookup (ApnUtils.initDefaultApns) writes them under mmsc_url, mms_proxy and mms_port.
 * One instance is kept and read again only when asked to reload.
 */
public class MmsSettings {

    private static MmsSettings sSettings;

    private String mmsc;
    private String mmsProxy;
    private String mmsPort;

    public static MmsSettings get(Context context) {
        return get(context, false);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. A forced reload swaps in a
     * new object, so earlier holders keep the old values.
     */
    public static synchronized MmsSettings get(Context context, boolean forceReload) {
        if (sSettings == null || forceReload) {
            sSettings = init(context);
        }
        return sSettings;
    }

    private static MmsSettings init(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        MmsSettings settings = new MmsSettings();
        // A missing key reads as the empty string, never null.
        settings.mmsc = sp.getString("mmsc_url", "");
        settings.mmsProxy = sp.getString("mms_proxy", "");
        settings.mmsPort = sp.getString("mms_port", "");
        return settings;
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }
}
