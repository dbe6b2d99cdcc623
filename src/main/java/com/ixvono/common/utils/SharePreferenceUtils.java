/*
 * Every overload funnels into setParam(fileName, …) or getParam(fileName, …), which open the named
 * private preferences file on each call. Writes pick the editor method from the value's runtime
 * class and commit with apply. Reads pick the typed getter from the default's class, so the
 * default both fills an absent key and fixes the expected type. getGlobalSp hands back the
 * rcs_global file itself for callers that want raw SharedPreferences.
 */
package com.ixvono.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access. The value's class (String, Integer, Boolean, Float, Long) picks the getter and
 * setter. Param calls use the app file "share_data" unless a file is named; DBParam calls keep the settings the
 * server hands out (provisioning, URLs, login data) in "rcs_db_param" unless a file is named.
 */
public class SharePreferenceUtils {
    public static final String FILE_NAME = "share_data";
    public static final String DB_FILE_NAME = "rcs_db_param";
    public static final String GLOBAL_FILE_NAME = "rcs_global";

    /** Returns false when nothing could be written (no context or no key). */
    public static boolean setParam(Context context, String key, Object object) {
        return setParam(FILE_NAME, context, key, object);
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return getParam(FILE_NAME, context, key, defaultObject);
    }

    public static void setDBParam(Context context, String key, Object object) {
        setParam(DB_FILE_NAME, context, key, object);
    }

    public static Object getDBParam(Context context, String key, Object defaultObject) {
        return getParam(DB_FILE_NAME, context, key, defaultObject);
    }

    public static void setDBParam(String fileName, Context context, String key, Object object) {
        setParam(fileName, context, key, object);
    }

    public static Object getDBParam(String fileName, Context context, String key, Object defaultObject) {
        return getParam(fileName, context, key, defaultObject);
    }

    public static SharedPreferences getGlobalSp(Context context) {
        // Unlike setParam and getParam, there is no null check here, so a null context throws
        // NullPointerException.
        return context.getSharedPreferences(GLOBAL_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean setParam(String fileName, Context context, String key, Object object) {
        if (context == null || key == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Null removes the key, so a later getParam returns the caller's default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text and reads back only as a String: a
            // Double 1.5 is kept as "1.5".
            editor.putString(key, object.toString());
        }
        // apply queues the disk write and returns at once, and the new value is visible to reads
        // in this process immediately.
        editor.apply();
        return true;
    }

    public static Object getParam(String fileName, Context context, String key, Object defaultObject) {
        if (context == null || key == null) {
            return defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        try {
            // The stored type must match the default's type. Storing an Integer 5 and reading it
            // with a Long default makes getLong throw ClassCastException, which the catch below
            // turns into the default.
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A null default, or one of an unlisted type, falls through to the untyped map. That
            // returns whatever was stored, such as a String set, or the default when the key is
            // absent.
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultObject;
        } catch (ClassCastException e) {
            LogF.e("SharePreferenceUtils", "type of " + key + " differs", e);
            return defaultObject;
        }
    }
}
