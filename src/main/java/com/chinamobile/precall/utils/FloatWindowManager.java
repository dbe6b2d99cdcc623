/*
 * Overlay permission check. Below API 23 it reports true without asking. From API 23 on it uses
 * Settings.canDrawOverlays.
 */
package com.chinamobile.precall.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Overlay permission of the show windows. */
public class FloatWindowManager {
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
