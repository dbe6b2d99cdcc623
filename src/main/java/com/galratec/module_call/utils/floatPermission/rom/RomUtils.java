/*
 * Identifies the phone maker by matching lowercase substrings of the manufacturer and brand. It
 * also gives the makers' helpers a shared overlay check and a chain of screens for granting the
 * permission. That chain tries the maker's own screen if it resolves, then the platform's overlay
 * settings for this app, and then the app's details screen.
 */
package com.galratec.module_call.utils.floatPermission.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Which phone maker's system the app runs on, and the overlay-permission check and settings screen shared by
 * the makers' helpers.
 */
public class RomUtils {
    private static boolean maker(String... names) {
        // Both fields are joined with a space, so a match in either counts, and substring matching
        // means e.g. a brand containing "honor" anywhere matches checkIsHuaweiRom.
        String m = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        for (String n : names) {
            if (m.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkIsMiuiRom() {
        return maker("xiaomi", "redmi");
    }

    public static boolean checkIsMeizuRom() {
        return maker("meizu");
    }

    public static boolean checkIsHuaweiRom() {
        return maker("huawei", "honor");
    }

    public static boolean checkIs360Rom() {
        // "360" is matched as a substring of the combined text, so any manufacturer or brand text
        // that contains those digits counts.
        return maker("qiku", "360");
    }

    public static boolean checkIsOppoRom() {
        return maker("oppo", "realme", "oneplus");
    }

    /** The app may draw over other apps. */
    static boolean canDrawOverlays(Context context) {
        // Before M the permission is granted at install time, so those versions always count as
        // allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the maker's screen (component) for the permission, else the system's overlay settings of the app. */
    static void open(Context context, Intent makerScreen) {
        if (makerScreen != null) {
            // NEW_TASK is added because callers may pass a non-activity context, from which
            // startActivity needs a new task.
            makerScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed activity handles the intent, so a
            // missing maker screen is skipped instead of throwing ActivityNotFoundException.
            if (makerScreen.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(makerScreen);
                return;
            }
        }
        // The platform's overlay settings page is opened for this package only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // If the overlay settings cannot start, the app's details screen is opened instead; a
            // failure there reaches the caller.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
