package com.cmic.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmic.module_main.ui.activity.AgreementActivity;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.ui.activity.MyDeviceActivity;
import com.fendarel.constvalue.MainModuleConst;
import com.fendarel.module.proxys.modulemain.IMainUI;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_main.R;
import com.galratec.module_enterprise.OaServerSupport;
import com.galratec.module_enterprise.stub.OaServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen as the other parts drive it through the main proxy: its tabs, the message badge, its pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    private IMainUI main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginTestSupport.grantAll(app);
        main = MainProxy.g.getUiInterface();
    }

    @Test
    public void homeShowsTheTabsAndTheMessageBadge() throws Exception {
        Intent intent = main.getHomeActivityIntent(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        LoginTestSupport.settle(300);
        assertTrue(main.isHomeActivity(home));
        assertEquals(HomeTab.BottomTab.TAB_MESSAGE, main.getCurrentTab(home));

        home.findViewById(R.id.home_tab_me).performClick();
        assertEquals(HomeTab.BottomTab.TAB_ME, main.getCurrentTab(home));
        main.setCurrentTab(home, HomeTab.BottomTab.TAB_CONTACT);
        assertEquals(HomeTab.BottomTab.TAB_CONTACT, main.getCurrentTab(home));

        TextView badge = home.findViewById(R.id.home_tab_message_badge);
        main.setMessageBadge(home, 120);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        main.setMessageBadge(home, 0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void homeOpenedOnTheWorkbenchHandsItTheEnterpriseAsked() throws Exception {
        OaServerStandIn server = OaServerSupport.start(app);
        try {
            server.addTeam("h1", "Team One", OaServerSupport.PHONE);
            server.addTeam("ent-7", "Team Seven", "13900139000").join(OaServerSupport.PHONE);
            // the user has seen the workbench before, on its first team
            HomeActivity before = Robolectric.buildActivity(HomeActivity.class, main.getHomeActivityIntent(app)).setup().get();
            before.findViewById(R.id.home_tab_work_branch).performClick();
            assertTrue(LoginTestSupport.waitFor(() -> "Team One".equals(workbenchTitle(before)), 5000));

            Intent intent = main.getHomeActivityIntent(app)
                    .putExtra(MainModuleConst.HomeActivityConst.GO_TO_WORK_PLATFORM, true)
                    .putExtra(MainModuleConst.HomeActivityConst.KEY_BUNDLE_ENTERPRISE_ID, "ent-7");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            LoginTestSupport.settle(300);
            assertEquals(HomeTab.BottomTab.TAB_WORK_BRANCH, main.getCurrentTab(home));
            // the workbench opens on the enterprise it is asked to switch to
            LoginTestSupport.waitFor(() -> workbenchTitle(home).length() > 0, 5000);
            LoginTestSupport.settle(500);
            assertEquals("Team Seven", workbenchTitle(home));
        } finally {
            OaServerSupport.stop(server);
        }
    }

    private static String workbenchTitle(HomeActivity home) {
        TextView title = home.findViewById(com.galratec.module_enterprise.R.id.tv_title_actionbar);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void agreementAndDevicePagesOpen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main.getHomeActivityIntent(app)).setup().get();
        main.goToAgreementPage(home);
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertNotNull(agreement);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Robolectric.buildActivity(AgreementActivity.class, agreement).setup();

        main.goDeviceActivity(home, "token-1", "e-1");
        Intent device = shadowOf(app).getNextStartedActivity();
        if (device == null) device = shadowOf(home).getNextStartedActivity();
        assertNotNull(device);
        assertEquals(MyDeviceActivity.class.getName(), device.getComponent().getClassName());
        Robolectric.buildActivity(MyDeviceActivity.class, device).setup();
    }

    @Test
    public void hangUpAdShowsOnceAndCloses() {
        com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil.setHandUpShowTimes(app, 2);
        com.cmic.module_main.ui.activity.HandUpShowAdActivity ad = Robolectric.buildActivity(
                com.cmic.module_main.ui.activity.HandUpShowAdActivity.class, main.getHandUpShowAdActivityIntent(app)).setup().get();
        assertEquals(1, com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil.getHandUpShowTimes(app));
        ad.findViewById(R.id.hand_up_ad_close).performClick();
        assertTrue(ad.isFinishing());
    }
}
