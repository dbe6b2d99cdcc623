/*
 * Builds the file paths used by the sign-in SDK: numbered log files in the app's private files
 * folder, and a folder under a given storage root.
 */
package com.cmcc.sso.config;

import android.content.Context;

/** Where the sign-in SDK keeps its log files and its folder on external storage. */
public class PathUtil {
    public static String getLogFilePath(Context context, int index) {
        // For example, index 2 gives files/cmcc_sso_log_2.txt.
        return context.getFilesDir().getPath() + "/cmcc_sso_log_" + index + ".txt";
    }

    public static String getStoragePath(String storageRoot) {
        // The root is used as given; no separator is checked or added.
        return storageRoot + "/cmcc_sso";
    }
}
