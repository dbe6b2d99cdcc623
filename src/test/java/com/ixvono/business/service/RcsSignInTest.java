package com.ixvono.business.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.listener.BusinessDmCbListener;
import com.ixvono.business.listener.BusinessLoginCbListener;
import com.ixvono.business.logic.BusinessLoginLogic;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.cmcc.app.lemon.MtcCli;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import org.robolectric.util.ReflectionHelpers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * RCS sign-in as the UI asks for it (action 6): with an operator SIM as default data card, the one-key
 * unified auth gives a token, provisioning succeeds and the engine registers (state 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenrimex.cmcc.app.lemon"})
public class RcsSignInTest {

    private SsoServerStandIn mSso;

    @Before
    public void setUp() throws Exception {
        LemonEngine.reset();
        // app-wide singletons of an earlier test's application (the UI side's service connection and observers)
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        mSso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, mSso.getBaseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionInfo sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).setNumber("13800000000").buildSubscriptionInfo();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadowTm = shadowOf(tm);
        shadowTm.setTelephonyManagerForSubscriptionId(1, tm);
        shadowTm.setSubscriberId("460001234567890");
        shadowTm.setSimOperator("46000");
        shadowTm.setLine1Number("13800000000");
    }

    @After
    public void tearDown() {
        mSso.stop();
        LemonEngine.reset();
    }

    @Test
    public void loginRequestSignsTheEngineIn() throws Exception {
        RcsService service = Robolectric.buildService(RcsService.class).create().get();
        IBinder raw = service.onBind(new Intent());
        // the UI process binds the service by its component (IPCUtils); it gets this binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RcsService.class), raw);
        IBusinessService binder = IBusinessService.Stub.asInterface(raw);
        // The engine as RcsService leaves it once it has started: provisioning and sign-in callbacks registered.
        ZenrimexGlobalWrapper.getInstance().initDMCallback(BusinessDmCbListener.getInstance());
        ZenrimexGlobalWrapper.getInstance().initLoginCallback(BusinessLoginCbListener.getInstance());
        MtcCli.Mtc_CliInit("profiles");

        SendServiceMsg login = new SendServiceMsg();
        login.action = 6;
        binder.send(login);
        for (int i = 0; i < 50 && MtcCli.Mtc_CliGetRegState() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals(2, MtcCli.Mtc_CliGetRegState());
        assertEquals(2, BusinessLoginLogic.getInstence().getLoginFlowState());
    }
}
