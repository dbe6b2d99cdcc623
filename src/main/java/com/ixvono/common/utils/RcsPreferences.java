/*
 * Reads and writes three values in the rcs_preferences file through SharePreferenceUtils, whose
 * default argument picks the typed getter.
 */
package com.ixvono.common.utils;

import android.content.Context;

/**
 * The app's own switches: whether RCS is on, whether the battery-optimisation tip was shown, and the version of
 * the notification channels created.
 */
public class RcsPreferences {
    private static final String FILE = "rcs_preferences";
    private static final String KEY_RCS_OPEN = "rcs_function_is_open";
    private static final String KEY_BATTERY_TIPED = "battery_tiped";
    private static final String KEY_CHANNEL_VERSION = "notification_channel_version";

    public static boolean getRcsFunctionIsOpen(Context context) {
        // Defaults to true, so RCS counts as open until something stores false under this key;
        // this class has no setter for it.
        return (Boolean) SharePreferenceUtils.getParam(FILE, context, KEY_RCS_OPEN, true);
    }

    public static boolean getBatteryTiped(Context context) {
        return (Boolean) SharePreferenceUtils.getParam(FILE, context, KEY_BATTERY_TIPED, false);
    }

    public static void setBatteryTiped(Context context, boolean tiped) {
        SharePreferenceUtils.setParam(FILE, context, KEY_BATTERY_TIPED, tiped);
    }

    public static int getNotificationChannelVersion(Context context) {
        // Returns 0 until a version is stored. If the stored value is not an int, getParam catches
        // the ClassCastException and this same 0 comes back.
        return (Integer) SharePreferenceUtils.getParam(FILE, context, KEY_CHANNEL_VERSION, 0);
    }

    public static void setNotificationChannelVersion(Context context, int version) {
        SharePreferenceUtils.setParam(FILE, context, KEY_CHANNEL_VERSION, version);
    }
}
