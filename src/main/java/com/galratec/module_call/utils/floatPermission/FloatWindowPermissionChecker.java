/*
 * Answers whether the app may draw over other apps. The general check asks the platform setting,
 * treating every version before M as allowed. The second check first asks one maker's own security
 * provider for this package's row. It falls back to the platform setting when that provider or row
 * is missing.
 */
package com.galratec.module_call.utils.floatPermission;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cmcc.cmrcs.android.ui.MyApplication;

/** Whether the app may show the call float window over other apps. */
public class FloatWindowPermissionChecker {
    public static boolean checkFloatWindowPermission() {
        Context context = MyApplication.getAppContext();
        // Without an application context the answer is always false.
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * vivo keeps the permission in its own security provider (currentstate 0 = allowed); where that provider is
     * missing the system's answer counts.
     */
    public static boolean getVIVOFloatPermissionStatus(Context context) {
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        Cursor c = null;
        try {
            // Rows are selected by this app's package name, and only the first row is read.
            c = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{context.getPackageName()}, null);
            if (c != null && c.moveToFirst()) {
                // The column "currentlmode" is tried first, and "currentstate" only when it is
                // absent.
                int i = c.getColumnIndex("currentlmode");
                if (i < 0) {
                    i = c.getColumnIndex("currentstate");
                }
                // A row with neither column counts as denied and does not fall back to the
                // platform check.
                return i >= 0 && c.getInt(i) == 0;
            }
        } catch (RuntimeException e) {
            // not a vivo phone
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
