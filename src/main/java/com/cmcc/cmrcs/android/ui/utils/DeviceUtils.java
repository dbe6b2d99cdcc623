/*
 * Reads the device's build fields to tell its model and maker, and whether the model is an N9508.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.os.Build;

/**
 * Device model checks.
 */
public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isSamSungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean displayIsN9508() {
        // Upper-casing with Locale.US keeps the match the same whatever the device language is, so
        // "sm-n9508" also counts.
        return Build.MODEL != null && Build.MODEL.toUpperCase(java.util.Locale.US).contains("N9508");
    }
}
