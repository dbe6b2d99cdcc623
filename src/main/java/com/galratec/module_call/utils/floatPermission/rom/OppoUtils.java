/*
 * Overlay-permission helpers for one maker's phones. The check is the shared platform check, and
 * the apply method targets the maker's floating-window list screen by component, falling back
 * through RomUtils.open.
 */
package com.galratec.module_call.utils.floatPermission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Overlay permission on OPPO (ColorOS) phones. */
public class OppoUtils {
    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    /** Opens the phone's screen where the app is allowed to draw over other apps. */
    public static void applyOppoPermission(Context context) {
        Intent intent = new Intent();
        // This is an explicit component; if that screen is not installed, open shows the
        // platform's overlay settings instead.
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.open(context, intent);
    }
}
