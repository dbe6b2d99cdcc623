/*
 * Static helpers that read device and process facts from Android. The status bar height is cached
 * in a field: initStartBarHeight fills it from an Activity and getStartBarHeight reads it later,
 * so readers see 0 until the first fill.
 */
package com.ixvono.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;

/**
 * System helpers: device model, current process name, dp conversion, status bar height, MD5.
 */
public class SystemUtil {
    private static int sStatusBarHeight;

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the name is read directly. Older releases search the running processes
            // for this pid and fall back to the package name, which is the default process name.
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am != null ? am.getRunningAppProcesses() : null;
        if (list != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5 makes 28
        // after truncation. It uses the system display metrics, not an Activity's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void initStartBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such dimen resource, the cached height stays 0.
        sStatusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStartBarHeight() {
        return sStatusBarHeight;
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String StringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as
                // "ff". Each byte gives two hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text fails in getBytes and lands here, so the result is an empty string.
            return "";
        }
    }
}
