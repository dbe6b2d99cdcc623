/*
 * Builds the asset name of the native plugin file from the SDK version and the device's first
 * supported ABI.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.os.Build;

/** Asset name of the plugin's native part for this device's ABI and the SDK version. */
public class SoFileNames {
    public static String getSoName(Context context, String versionNum) {
        // The first entry in SUPPORTED_ABIS is the device's preferred ABI; "armeabi" is used when
        // the list is empty.
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "armeabi";
        // For example, version "300" on "arm64-v8a" gives "libcmccsso_300_arm64-v8a.soo".
        return "libcmccsso_" + versionNum + "_" + abi + ".soo";
    }
}
