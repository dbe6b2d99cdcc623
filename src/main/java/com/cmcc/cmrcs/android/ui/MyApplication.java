package com.cmcc.cmrcs.android.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application named in the manifest. It keeps the static accessors the whole program reads and
 * starts the module layer (each module set into its proxy, the login util) through the main
 * module's start-up class, named like a proxy names its module; initConfig runs the rest of the
 * start-up once the launcher has its permissions.
 */
public class MyApplication extends BaseApplication {

    /** Whether the operator analytics (MobileAgent) is included. */
    public static boolean INCLUDE_YOUSHU = true;

    /** Time the launcher started. */
    public static long APP_START_TIME = 0L;

    /** Time the last login request was sent (0 once its duration is reported). */
    public static long APP_LOGIN_TIME = 0L;

    public static long startTimeForPerformance = 0L;

    private static MyApplication sInstance;

    private static Bus sBus;

    /** The main module's start-up (com.cmic.module_main.MainStartUp). */
    private static final String START_UP_CLASS = "com.cmic.module_main.MainStartUp";

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        callStartUp("onCreate", new Class<?>[]{Application.class}, this);
    }

    /**
     * Start-up that needs the runtime permissions: called by the launcher once they are granted.
     * Runs once per process.
     */
    public static void initConfig(Context context) {
        initSmartSms();
        callStartUp("initConfig", new Class<?>[]{Application.class, Context.class}, getApplication(), context);
    }

    private static boolean sSmartSmsInited = false;

    /**
     * The smart-SMS SDK (cards for SMS, public-account menus): it reads the SMS inbox and the SIM,
     * so it starts with the rest of the start-up that needs the runtime permissions, once per
     * process.
     */
    private static synchronized void initSmartSms() {
        if (sSmartSmsInited || sInstance == null) {
            return;
        }
        sSmartSmsInited = true;
        AISMSSDK.getInstance().init(sInstance, new AISMSOption());
    }

    private static void callStartUp(String method, Class<?>[] types, Object... args) {
        Class<?> startUp;
        try {
            startUp = Class.forName(START_UP_CLASS);
        } catch (ClassNotFoundException e) {
            // The main module is not in the program: its proxies answer with their default modules.
            return;
        }
        try {
            startUp.getMethod(method, types).invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static synchronized Bus getBus() {
        if (sBus == null) {
            sBus = new Bus(ThreadEnforcer.ANY);
        }
        return sBus;
    }

    /** The application's meta-data value under key, or null. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
