/*
 * The window must draw system bar backgrounds for setStatusBarColor to take effect, so that flag
 * is added first.
 */
package com.obvalin.redpaper.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Tints the status bar of the SDK screens.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
