/*
 * Static get and put helpers over one private SharedPreferences file. Each call looks the file up
 * again by the current prefsFile name.
 */
package com.cmcc.sso.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's preferences, in the file named by {@link #prefsFile}. */
public class Prefs {
    /**
     * Public and mutable: reassigning it moves later reads and writes to another file, while
     * values already stored stay in the old one.
     */
    public static String prefsFile = "cmcc_sso";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }
}
