/*
 * Overlay-permission helpers for one maker's phones. The check is the shared platform check, and
 * the apply method opens the maker's app-security screen by action, falling back to the platform
 * settings through RomUtils.open.
 */
package com.galratec.module_call.utils.floatPermission.rom;

import android.content.Context;
import android.content.Intent;

/** Overlay permission on Meizu (Flyme) phones. */
public class MeizuUtils {
    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    /** Opens the phone's screen where the app is allowed to draw over other apps. */
    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        // This is an implicit action, so whichever installed app declares it handles the intent;
        // with no such app, open falls back.
        intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.open(context, intent);
    }
}
