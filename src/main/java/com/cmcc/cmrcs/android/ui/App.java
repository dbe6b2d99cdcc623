package com.cmcc.cmrcs.android.ui;

import android.app.Application;
import android.content.Context;

/**
 * A second name for the application's static accessors; the application is MyApplication.
 */
public final class App {

    private App() {
    }

    public static Context getAppContext() {
        return MyApplication.getAppContext();
    }

    public static Application getApplication() {
        return MyApplication.getApplication();
    }
}
