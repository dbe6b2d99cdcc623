/*
 * Two small static helpers: one closes a resource and ignores any error, and one checks a
 * permission without failing on a null context.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.content.pm.PackageManager;

public class IoUtil {
    public static void closeQuietly(AutoCloseable c) {
        if (c != null) {
            try {
                // Any exception from close, runtime ones included, is swallowed.
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted; otherwise a grant to either the caller or this app
        // is enough.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
