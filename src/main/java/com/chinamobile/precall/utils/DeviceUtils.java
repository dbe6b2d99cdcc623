/*
 * Reads Build fields to spot devices that need special window placement. Comparisons ignore case,
 * and the model check matches any model containing the code.
 */
package com.chinamobile.precall.utils;

import android.os.Build;

/** Device models that need the show windows placed differently. */
public class DeviceUtils {
    public static boolean isSamSungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }

    /** The Galaxy Note 3 (SM-N9508), whose status bar covers the top of overlays. */
    public static boolean displayIsN9508() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("N9508");
    }
}
