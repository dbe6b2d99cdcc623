/*
 * Two start-up entry points. onCreate runs on every process start: it wires all module proxies,
 * then the login util, and only in the app's own process the SMS/MMS caches and notification
 * channels. initConfig runs the permission-dependent module set-up at most once per process. In
 * both, the proxy getProxy calls come before any getServiceInterface or getUiInterface call.
 */
package com.cmic.module_main;

import android.app.Application;
import android.content.Context;

import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecall.CallProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.ixvono.common.utils.SystemUtil;
import com.melnozo.utils.MmsUtils;

/**
 * The application's start-up of the module layer: each module is set into its proxy and the login
 * util starts when the process starts (onCreate); the rest, which needs the runtime permissions,
 * runs when the launcher has them (initConfig). MyApplication calls both by this class's name, the
 * way a proxy loads its module.
 */
public class MainStartUp {

    /**
     * Guards initConfig. It is static, so it lasts for the process and is cleared only by a new
     * process.
     */
    private static boolean sConfigInited = false;

    public static void onCreate(Application application) {
        MainProxy.g.getProxy();
        MessageProxy.g.getProxy();
        ContactProxy.g.getProxy();
        EnterPriseProxy.g.getProxy();
        AboutMeProxy.g.getProxy();
        CallProxy.g.getProxy();
        RedpagerProxy.g.getProxy();
        BonusPointsProxy.g.getProxy();
        OnlinehallProxy.g.getProxy();
        // Runs in every process, not only the main one.
        MainProxy.g.getServiceInterface().initLoginUtil();
        if (isMainProcess(application)) {
            // SMS/MMS caches (SIM accessor, unread counts, MMS downloads, recipients, contact names)
            MmsUtils.init(application);
            // the message, service and other notification channels (Android 8+ drops posts to missing ones)
            NotificationChannels.create(application);
        }
    }

    /** The app's own process, not the browser's or another declared in the manifest. */
    private static boolean isMainProcess(Application application) {
        String name = SystemUtil.getProcessName(application);
        // A null process name is treated as the main process, so the SMS/MMS and channel set-up
        // still run when the name cannot be read.
        return name == null || name.equals(application.getPackageName());
    }

    /** Runs once per process. */
    public static synchronized void initConfig(Application application, Context context) {
        if (sConfigInited) {
            return;
        }
        // Set before the calls below, so if one of them throws, the rest are skipped and a later
        // call returns at once instead of retrying.
        sConfigInited = true;
        ContactProxy.g.getUiInterface().initContactUIModule(application);
        MessageProxy.g.getServiceInterface().InitPush(application);
        CallProxy.g.getServiceInterface().initCallLogic();
        // Whatever context the caller passes, the online hall is given its application context.
        OnlinehallProxy.g.getUiInterface().initOnlineHall(context.getApplicationContext());
    }
}
