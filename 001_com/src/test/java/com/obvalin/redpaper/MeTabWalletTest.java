package com.obvalin.redpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.galratec.module_aboutme.ui.fragment.MeFragment;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.stub.RedPaperServerStub;
import com.obvalin.redpaper.ui.Activity4MainArea;
import com.obvalin.redpaper.utils.SdkInitManager4Red;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4 as the program joins it: the me tab's wallet row opens the wallet home through RedpagerProxy. */
@RunWith(RobolectricTestRunner.class)
public class MeTabWalletTest {
    private static final String NUMBER = "13800000001";
    private RedPaperServerStub server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        MainProxy.g.setModule(null);
        RedpagerProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", NUMBER, 100);
        assertNull(RedPaperTestSupport.login("token-a"));
        // the user granted the wallet earlier
        final boolean[] granted = new boolean[1];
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
        RedPaperTestSupport.finish(server);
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
            if (f instanceof MeFragment && f.getView() != null) {
                me = (MeFragment) f;
            }
        }
        assertTrue(me != null);

        android.view.View row = org.robolectric.util.ReflectionHelpers.getField(me, "mRedpagerLayout");
        assertTrue("wallet row", row != null);
        row.performClick();
        RedPaperTestSupport.waitFor(() -> nextIsWallet(home));
    }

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
