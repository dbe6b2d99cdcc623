/*
 * Loads four native libraries once per process, using a static flag to skip repeated loads.
 */
package com.ixvono.core.util;

import com.ixvono.common.utils.LogF;

public class LoadZenrimexSoLib {
    private static boolean hasLoaded = false;
    private static final String TAG = "LoadZenrimexSoLib";


    /**
     * 加载 zenrimexSO库
     */
    public static void loadJuphoonso() {
        // The flag is set only after all four libraries load; any Throwable leaves it false, so
        // the next call retries from the first library.
        if (!hasLoaded) {
            try {
                LogF.d(TAG, "start load so");
                System.loadLibrary("breakpad");
                System.loadLibrary("zmf");
                System.loadLibrary("zvs");
                System.loadLibrary("lemon");
                hasLoaded = true;
            } catch (Throwable e) {
                hasLoaded = false;
            }
        }
    }
}
