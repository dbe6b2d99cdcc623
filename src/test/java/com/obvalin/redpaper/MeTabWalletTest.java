package com.obvalin.redpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.chinaMobile.agent.MobileAgent;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.galratec.module_aboutme.ui.fragment.MeFragment;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.Activity4MainArea;
import com.obvalin.redpaper.ui.self.control.RedPaperControl;
import com.obvalin.redpaper.utils.UrlParamsUtils;
import com.obvalin.redpaper.utils.SdkInitManager4Red;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The wallet as the program joins it: after the sign-in the wallet runs as the signed-in number; the me tab's wallet row opens the wallet home through RedpagerProxy. */
@RunWith(RobolectricTestRunner.class)
public class MeTabWalletTest {
    /**
     * The signed-in number; the login preference, ApplicationUtils and the wallet's msisdn must
     * all agree on it, which setUp asserts after init.
     */
    private static final String NUMBER = "13800000001";
    private RedPaperServerStub server;
    private SsoServerStandIn sso;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so screens that check permissions when
        // created do not stop the flow.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Drops any module instance a previous test in the same JVM left on either proxy; the test
        // later checks which module class RedpagerProxy names.
        MainProxy.g.setModule(null);
        RedpagerProxy.g.setModule(null);
        // signed in, as a finished login leaves it; the RCS token comes from the sign-in stand-in
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        ApplicationUtils.setMobileByLogin(app, NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // Clears the AuthWrapper singleton so a wrapper from an earlier test is not reused; the
        // server URL preference written below must be in place before its next use.
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        // the red-packet server on its setting's port asks the sign-in server whose token it is
        server = RedPaperTestSupport.startServer(RedPaperServerStub.DEFAULT_PORT).signIn(sso);
        // the wallet logs in as the program does after the sign-in
        ReflectionHelpers.setStaticField(RedPaperControl.class, "instance", null);
        RedpagerProxy.g.getUiInterface().initRedPaper(app);
        // Init completes asynchronously; waitFor runs the main looper until the flag is set or 10
        // s pass.
        RedPaperTestSupport.waitFor(() -> RedPaperControl.getInstance().isRedPaperInited());
        assertEquals(NUMBER, UrlParamsUtils.getMsisdn());
        // the user granted the wallet earlier
        final boolean[] granted = new boolean[1];
        // onFailed is left empty: a failed grant leaves the flag false, and waitFor then fails
        // with "timed out".
        SdkInitManager4Red.getInstance().addHbAuth(app, 1, new IAddHbAuthCallback() {
            @Override
            public void onSuccess() {
                granted[0] = true;
            }

            @Override
            public void onFailed(String message) {
            }
        });
        RedPaperTestSupport.waitFor(() -> granted[0]);
    }

    @After
    public void tearDown() {
        // finish also turns the analytics agent back on after startServer turned it off.
        RedPaperTestSupport.finish(server);
        sso.stop();
    }

    @Test
    public void theWalletRowOpensTheWalletHome() throws Exception {
        assertEquals(RedpagerModule.class.getName(), RedpagerProxy.g.getModuleClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        home.findViewById(com.galratec.module_main.R.id.home_tab_me).performClick();
        // the tab builds its page 50 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MeFragment me = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only a MeFragment with a view counts; if several have one, the last wins.
            if (f instanceof MeFragment && f.getView() != null) {
                me = (MeFragment) f;
            }
        }
        assertTrue(me != null);

        // The row is a private field, read by reflection; its name must follow the fragment's
        // field.
        android.view.View row = org.robolectric.util.ReflectionHelpers.getField(me, "mRedpagerLayout");
        assertTrue("wallet row", row != null);
        row.performClick();
        // nextIsWallet skips any other activity started before the wallet and leaves the wallet
        // intent queued.
        RedPaperTestSupport.waitFor(() -> nextIsWallet(home));

        // with the agent on, as in the app: the wallet home is shown a while (real clock) and left once,
        // one page with that time
        MobileAgent.enabled = true;
        org.robolectric.android.controller.ActivityController<Activity4MainArea> wallet = Robolectric.buildActivity(
                Activity4MainArea.class, shadowOf(home).getNextStartedActivity()).setup();
        // Taken after setup, so only the pause below can add a record.
        int before = MobileAgent.getRecords(app).size();
        // The agent measures with the real clock, so a real 100 ms sleep is what makes duration >=
        // 100 hold.
        Thread.sleep(100);
        wallet.pause();
        java.util.List<MobileAgent.Record> left = MobileAgent.getRecords(app);
        assertEquals(before + 1, left.size());
        // The new record sits at the old size's index: with 3 records before, it is left.get(3).
        assertEquals(Activity4MainArea.class.getName(), left.get(before).name);
        assertTrue(left.get(before).duration >= 100);
    }

    /**
     * Peeks each started intent in order and removes only those that are not the wallet, so a
     * match stays queued for getNextStartedActivity; an empty queue gives false and waitFor tries
     * again after idling the looper.
     */
    private static boolean nextIsWallet(HomeActivity home) {
        Intent next;
        while ((next = shadowOf(home).peekNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && Activity4MainArea.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
            shadowOf(home).getNextStartedActivity();
        }
        return false;
    }
}
