package com.galratec.module_aboutme.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.stub.GotoneServerStandIn;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The me tab shows the number's customer level badge from the sale-info server. */
@RunWith(RobolectricTestRunner.class)
public class MeNumberLevelTest {

    private static final String NUMBER = "13912340124";
    private Application app;
    private GotoneServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // start(0) lets the system pick a free port; baseUrl reports the address actually bound.
        server = new GotoneServerStandIn().start(0);
        SharePreferenceUtils.setDBParam(app, "gotone_server_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void goldCustomerSeesTheGoldBadge() throws Exception {
        server.putCustomer(NUMBER, "C001", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        home.findViewById(com.galratec.module_main.R.id.home_tab_me).performClick();
        // the tab builds its page 50 ms after it becomes visible (the page animates: later only idle())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ten-second wall-clock deadline, since the answer comes from a real socket and not from
        // looper time.
        long end = System.currentTimeMillis() + 10_000;
        ImageView badge = null;
        // The badge view may not exist yet, may be hidden, or may be visible before its image is
        // set; the loop waits until none of these holds.
        while (badge == null || badge.getVisibility() != View.VISIBLE || badge.getDrawable() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no level badge");
            }
            // Each pass runs posted main-looper work, sleeps briefly to let the server answer
            // arrive, then looks the badge up again because the fragment may have been created in
            // between.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            badge = badge(home);
        }
        // The shadow drawable records the resource id it was loaded from, so the exact drawable
        // can be compared.
        assertEquals(R.drawable.gotone_gold_card, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns null until a MeFragment with a view exists; the caller's loop treats that as not
     * ready yet.
     */
    private static ImageView badge(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.num_identification);
            }
        }
        return null;
    }
}
