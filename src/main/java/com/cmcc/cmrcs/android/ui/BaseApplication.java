/*
 * Application class that adds no startup work beyond MultiDexApplication.
 */
package com.cmcc.cmrcs.android.ui;

import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
