/*
 * Keeps one process-wide handle on a private preferences file and exposes typed reads and writes
 * over it. The first call to getInstance fixes the file for the whole process. Later calls share
 * that one SharedPreferences object. Writes go through apply, so they are queued to disk rather
 * than committed synchronously.
 */
package com.chinamobile.aisms.adaction;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings (feature switches, last sync times, menu layouts) in the shared preferences file
 * "aisms_sdk". Missing keys read as false / 0 / "".
 */
public class PrefsStore {
    public static String sdkVersion = "2.9.4";
    public static String sdkVersionTag = "SDK-V2.9.4";

    private static volatile PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aisms_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; the volatile instance field lets the unsynchronized first check see
     * a fully built object, and the inner check stops two racing callers from both constructing
     * one. Only the first caller's context is used, and only its application context.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public long getLongWithDefault(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getStringWithDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Each put opens its own editor and applies it at once, so several puts are not batched into
     * one atomic write.
     */
    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
