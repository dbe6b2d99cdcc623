/*
 * Gives the SDK version in two forms and the path of the plugin folder.
 */
package com.cmcc.sso.sdk.common;

import android.content.Context;

/** Version of the sign-in SDK and where it unpacks its plugin. */
public class Config {
    public static final String CMCC_SSO_SDK_VERION = "3.0.0";

    public static String getVersionNum() {
        // For example, "3.0.0" becomes "300".
        return CMCC_SSO_SDK_VERION.replace(".", "");
    }

    /** Folder the plugin files are copied to (app files/ssoplugin). */
    public static String getContextDownloadDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/ssoplugin";
    }
}
