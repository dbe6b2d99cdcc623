package com.galratec.module_aboutme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_aboutme.stub.AuthStateServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Opening the me tab refreshes the number's real-name state from the identity server and announces it. */
@RunWith(RobolectricTestRunner.class)
public class AuthStateRefreshTest {

    private static final String NUMBER = "13912340125";
    private Application app;
    private SsoServerStandIn sso;
    private AuthStateServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // Clearing these statics drops a wrapper and a number a previous test may have left, so
        // tokens and keys are built for this test's number.
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        ReflectionHelpers.setStaticField(AuthenticationStateLoader.class, "mobileNo", null);
        sso = new SsoServerStandIn(0).start();
        // commit writes synchronously, so the sign-in server URL is stored before the home page
        // starts.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        server = new AuthStateServerStandIn().start(0);
        // the address the provisioning gives
        SharePreferenceUtils.setDBParam(app, "url_scCircleIdent", server.url());
    }

    @After
    public void tearDown() {
        sso.stop();
        server.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void meTabStoresTheIdentityStateAndAnnouncesIt() throws Exception {
        server.putState(NUMBER, 23, 10);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        home.findViewById(com.galratec.module_main.R.id.home_tab_me).performClick();
        // the tab builds its page 50 ms after it becomes visible (the page animates: later only idle())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ten-second wall-clock deadline, since the answer comes over a real socket.
        long end = System.currentTimeMillis() + 10_000;
        // Waiting for the broadcast first means the stored values are read only after the loader
        // has announced a change.
        while (!announced()) {
            if (System.currentTimeMillis() > end) {
                fail("no state update");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // -9 is the default returned when nothing is stored under the key; the check expects the
        // stored success constant instead.
        assertEquals(AuthenticationStateLoader.IDENTITY_STATE_SUCCESS,
                SharePreferenceUtils.getParam(app, AuthenticationStateLoader.getKey(), -9));
        assertEquals(AuthenticationStateLoader.IDENTITY_COMPLETE_SUCCESS,
                SharePreferenceUtils.getParam(app, AuthenticationStateLoader.getCompleteKey(), -9));
        // The key starts with the number, so each logged-in number keeps its own state.
        assertTrue(AuthenticationStateLoader.getKey().startsWith(NUMBER));
    }

    private boolean announced() {
        // The shadow application keeps every broadcast sent during the test, so one sent before
        // this poll still counts.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("android.action.cmcc.auth.state.update".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
