/*
 * Wraps one private SharedPreferences file as string storage for the SDK. Reads answer "" when a
 * key is unset, and writes are committed at once.
 */
package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings (location, cache versions, downloaded database paths, device id), kept in its own preferences.
 */
public class StrangeCallsSdkSetting {
    /**
     * Name of the preferences file. All instances share it, so values written through one instance
     * are seen by the others.
     */
    private static final String PREF_NAME = "strange_calls_sdk_setting";
    private final SharedPreferences sp;

    public StrangeCallsSdkSetting(Context context) {
        // Prefers the application context, so the preferences are not tied to the caller's
        // Activity. It falls back to the given context only when that context has no application
        // context.
        sp = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The value of key, "" when unset. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously before returning, so a value is stored by the time
        // putString returns. Its boolean result is ignored.
        sp.edit().putString(key, value).commit();
    }
}
