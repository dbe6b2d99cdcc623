/*
 * Runs two workbench settings flows against the OA server with PHONE signed in. In the first,
 * picking a team in TeamsSelectedListActivity must store it as the default on the server, in the
 * list's checked row and in the UI interface. In the second, turning on the default-work-platform
 * switch must be stored on the server, after which the home screen shows a prompt on the work tab
 * and its negative button turns the setting off. setUp seeds e1, owned by PHONE, and e2, which
 * PHONE joined, and clears both the proxy module and DefaultWorkPlatformHelper's static sHelper so
 * no state from an earlier test carries over.
 */
package com.galratec.module_enterprise.ui.activity;

import static com.galratec.module_enterprise.OaServerSupport.PHONE;
import static com.galratec.module_enterprise.OaServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;

import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_enterprise.OaServerSupport;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.stub.OaServerStandIn;
import com.galratec.module_enterprise.ui.util.DefaultWorkPlatformHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The workbench settings: default team and default work platform are kept by the OA server; the home screen then offers the platform. */
@RunWith(RobolectricTestRunner.class)
public class DefaultTeamAndPlatformTest {

    private Application app;
    private OaServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = OaServerSupport.start(app);
        server.addTeam("e1", "Team One", PHONE);
        server.addTeam("e2", "Team Two", "13900139000").join(PHONE);
        EnterPriseProxy.g.setModule(null);
        ReflectionHelpers.setStaticField(DefaultWorkPlatformHelper.class, "sHelper", null);
    }

    @After
    public void tearDown() {
        OaServerSupport.stop(server);
    }

    @Test
    public void choosingATeamMakesItTheDefaultOnTheServer() {
        // The teams are preloaded first so the list page has a cached team list to show; a
        // non-empty icon for e2 means the cache is filled.
        EnterPriseProxy.g.getServiceInterface().preloadEnterpriseData(app);
        await("teams cached", () -> !EnterPriseProxy.g.getUiInterface().getEnterpriseIcon(app, "e2").isEmpty());
        TeamsSelectedListActivity page = Robolectric.buildActivity(TeamsSelectedListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv_teams);
        // Clicks position 1 with id 1, which is the second cached team, e2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The server's stored default and the list's checked row must both change before the test
        // goes on.
        await("default team kept", () -> "e2".equals(server.defaultTeam(PHONE)) && list.getCheckedItemPosition() == 1);
        assertEquals("e2", EnterPriseProxy.g.getUiInterface().getDefaultTeamEnterpriseId());
    }

    @Test
    public void workPlatformSetInSettingsIsOfferedOnTheHomeScreen() {
        EnterpriseSettingActivity settings = Robolectric.buildActivity(EnterpriseSettingActivity.class).setup().get();
        // One tap on the switch must reach both the server, where PHONE's login state becomes 1,
        // and the local setting that isDefaultWorkPlatform reads; each is awaited separately.
        settings.findViewById(R.id.switch_default_work_platform).performClick();
        await("state kept", () -> Integer.valueOf(1).equals(server.loginState(PHONE)));
        await("switch kept", () -> EnterPriseProxy.g.getUiInterface().isDefaultWorkPlatform(app));

        // The home activity is built from the intent the main proxy supplies, so it starts the
        // same way the app starts it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        // The prompt check is given the home activity and its view pager, cast to HomeTab.
        EnterPriseProxy.g.getUiInterface().checkIfNeedShowDialog(home,
                (HomeTab) home.findViewById(com.galratec.module_main.R.id.home_view_pager));
        await("prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // While the prompt is showing, the home screen is already on the work tab.
        assertEquals(HomeTab.BottomTab.TAB_WORK_BRANCH, MainProxy.g.getUiInterface().getCurrentTab(home));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Tapping the negative button must close the prompt and turn the default work platform off
        // again.
        prompt.findViewById(R.id.tv_negative_button).performClick();
        assertTrue(!prompt.isShowing() && !EnterPriseProxy.g.getUiInterface().isDefaultWorkPlatform(app));
    }
}
