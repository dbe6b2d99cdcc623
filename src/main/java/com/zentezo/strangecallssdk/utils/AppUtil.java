/*
 * Gathers device facts as plain strings. A stable random device id is stored in
 * StrangeCallsSdkSetting. The IMEI, IMSI and Wi‑Fi MAC come from system services, and each turns
 * any failure or null into "". Brand and model are read straight from Build.
 */
package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent with the SDK's requests. Identifiers the system withholds (no permission) are sent empty.
 */
public class AppUtil {
    /**
     * Key of the device id in StrangeCallsSdkSetting. Changing it makes every install generate a
     * new id.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    /** A device id made once and kept in the SDK's settings. */
    public static synchronized String getAndSaveDevice_id(Context context) {
        // Gets a new settings object on each call; the stored id is the shared state. The
        // synchronized method keeps two threads in this process from each creating a different id.
        StrangeCallsSdkSetting setting = new StrangeCallsSdkSetting(context);
        String id = setting.getString(KEY_DEVICE_ID);
        // getString answers "" for an unset key, so the empty check covers the first run.
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, which gives 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            setting.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // Any exception is caught and turned into "", including the SecurityException the system
        // throws without the phone permission.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Looks the service up on the application context rather than on the caller's context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
