package com.cmcc.cmrcs.android.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application named in the manifest. It keeps the static accessors the whole program reads,
 * loads each module into its proxy and starts the login util; initConfig runs the rest of the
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

    private static boolean sConfigInited = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerModules();
        MainProxy.g.getServiceInterface().initLoginUtil();
    }

    /** Sets each module into its proxy (a part whose module is not in the program keeps its DefaultModule). */
    private static void registerModules() {
        MainProxy.g.getProxy();
        MessageProxy.g.getProxy();
        ContactProxy.g.getProxy();
        EnterPriseProxy.g.getProxy();
        AboutMeProxy.g.getProxy();
        CallProxy.g.getProxy();
        RedpagerProxy.g.getProxy();
        BonusPointsProxy.g.getProxy();
        OnlinehallProxy.g.getProxy();
    }

    /**
     * Start-up that needs the runtime permissions: called by the launcher once they are granted.
     * Runs once per process.
     */
    public static synchronized void initConfig(Context context) {
        if (sConfigInited) {
            return;
        }
        sConfigInited = true;
        Application app = getApplication();
        ContactProxy.g.getUiInterface().initContactUIModule(app);
        MessageProxy.g.getServiceInterface().InitPush(app);
        CallProxy.g.getServiceInterface().initCallLogic();
        OnlinehallProxy.g.getUiInterface().initOnlineHall(context.getApplicationContext());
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
