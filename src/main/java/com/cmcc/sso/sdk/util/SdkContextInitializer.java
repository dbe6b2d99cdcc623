/*
 * Keeps one application context for the SDK, and opens up the permissions of plugin files that
 * have been copied out.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;

import java.io.File;

/** Keeps the application context for the SDK and makes unpacked plugin files loadable. */
public class SdkContextInitializer {
    private static Context sContext;

    public static synchronized void initialize(Context context) {
        // The first non-null context wins and later calls are ignored; synchronized keeps two
        // first calls from racing.
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        // Returns null until initialize has been given a context.
        return sContext;
    }

    /** Makes a copied plugin file readable (and executable for native parts) by the loader. */
    public static void prepareFile(Context context, File file) {
        if (file != null && file.exists()) {
            // Passing false as ownerOnly applies the permission to all users, not just the owner;
            // a missing file is left alone.
            file.setReadable(true, false);
            file.setExecutable(true, false);
        }
    }
}
