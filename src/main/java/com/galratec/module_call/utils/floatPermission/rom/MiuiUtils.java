/*
 * Overlay-permission helpers for one maker's phones. The check is the shared platform check, and
 * the apply method opens the maker's permission editor by action, falling back through
 * RomUtils.open.
 */
package com.galratec.module_call.utils.floatPermission.rom;

import android.content.Context;
import android.content.Intent;

/** Overlay permission on Xiaomi (MIUI) phones. */
public class MiuiUtils {
    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    /** Opens the phone's screen where the app is allowed to draw over other apps. */
    public static void applyMiuiPermission(Context context) {
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // The package name is sent under two extra keys, "extra_pkgname" and "packageName".
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.open(context, intent);
    }
}
