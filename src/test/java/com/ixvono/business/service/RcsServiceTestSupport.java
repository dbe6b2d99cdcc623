package com.ixvono.business.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.MtcCli;

import org.robolectric.Robolectric;

/** The RCS service in a test, as the app binds it and as it leaves the engine once started. */
public final class RcsServiceTestSupport {

    private RcsServiceTestSupport() {
    }

    /** Creates the service and hands its binder to the app's connection to it (IPCUtils binds SERVICE_CLASS). */
    public static IBinder bind(Application app) {
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        IBinder binder = service.onBind(new Intent("com.cmic.chatbotapp.business.service.RcsService"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), IPCUtils.SERVICE_CLASS), binder);
        return binder;
    }

    /** The engine as RcsService leaves it once started: message callbacks registered, the user signed in. */
    public static void signInWithMessages() {
        ZenrimexGlobalWrapper.getInstance().initMessageCallback(BusinessMsgCbListener.getInstance(BusinessGlobalLogic.getInstantce()));
        signIn();
    }

    /** The engine opened for the user and signed in (callbacks are the caller's). */
    public static void signIn() {
        MtcCli.Mtc_CliInit("profiles");
        MtcCli.Mtc_CliOpen("13800000000");
        MtcCli.Mtc_CliLogin(0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
