/*
 * Caches one SharedPreferences per file name in a static map, opening it in multi-process mode
 * above platform level 10. preferencesCommit picks how an editor's changes are written, and
 * cleareSPCache makes the next lookup for that name reopen the file.
 */
package com.galratec.module_aboutme.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cmcc.cmrcs.android.ui.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 偏好设置多进程支持
 */
public class CloudSharedPreferences {

    /**
     * Keyed by preferences file name; getSharedPreferences treats a null value the same as a
     * missing entry, so whichever Context first opens a name fixes the cached instance.
     */
    private static final Map<String, SharedPreferences> sharedPreferencesMap = new HashMap<String, SharedPreferences>();

    @SuppressLint("NewApi")
    public static void preferencesCommit(SharedPreferences.Editor editor) {
        // apply updates memory at once and writes to disk in the background, while commit blocks
        // until the disk write finishes.
        if (Build.VERSION.SDK_INT>=9) {
            editor.apply();
        }else {
            editor.commit();
        }
    }

    /**
     * 获取anDroid偏好设置，支持多进程
     */
    public static SharedPreferences getSharedPreferences(Context ctx, String preferencesName) {
        // A null Context falls back to the application context, so callers may pass null.
        if (ctx == null)
            ctx = App.getApplication().getApplicationContext();

        SharedPreferences sharedPreferences = null;
        sharedPreferences = sharedPreferencesMap.get(preferencesName);
        if (sharedPreferences == null) {
            if (Build.VERSION.SDK_INT > 10) {
                sharedPreferences = ctx.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS);
            } else {
                sharedPreferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            }
            sharedPreferencesMap.put(preferencesName, sharedPreferences);
        }
        return sharedPreferences;
    }

    public static void cleareSPCache(String preferencesName) {
        // Storing null rather than removing has the same effect here: the next
        // getSharedPreferences call sees null and opens the file again.
        sharedPreferencesMap.put(preferencesName, null);
    }
}
