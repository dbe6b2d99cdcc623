/*
 * Opens the home screen's workbench tab against the OA server and an SSO server, and follows what
 * it loads. The tests cover the team title, banner and apps; the login log; an app opening in
 * EnterpriseH5Activity with a sign-in token; a MOA team's to-do session; a refused exit; the
 * reload offer when no token can be had; and the create-team guide when the user has no team.
 * setUp signs PHONE in through OaServerSupport, points the SSO plugin at the SSO server and clears
 * the AuthWrapper singleton, and each test seeds its teams before it opens the tab. Views are
 * found by their text only after a forced layout, because a RecyclerView creates its rows only
 * when it is laid out.
 */
package com.galratec.module_enterprise.ui.fragment;

import static com.galratec.module_enterprise.OaServerSupport.PHONE;
import static com.galratec.module_enterprise.OaServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_enterprise.OaServerSupport;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.contract.EnterpriseNativeContract;
import com.galratec.module_enterprise.stub.OaServerStandIn;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5Activity;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The home screen's workbench tab: the user's team, its banner and apps come from the OA server; an app opens in the browser, which loads its page. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTabTest {

    private Application app;
    private OaServerStandIn server;
    private SsoServerStandIn sso;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The OA server is started first because OaServerSupport.start also writes the signed-in
        // state; the proxy reset and the SSO setup come after it.
        server = OaServerSupport.start(app);
        EnterPriseProxy.g.setModule(null);
        sso = new SsoServerStandIn(0).start();
        // commit() stores the SSO URL synchronously, before any page can read it.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        // Stops a wrapper from an earlier test, bound to an SSO server that has since stopped,
        // from being reused.
        ReflectionHelpers.setStaticField(AuthWrapper.class, "mAuthWrapper", null);
    }

    @After
    public void tearDown() {
        OaServerSupport.stop(server);
        sso.stop();
    }

    @Test
    public void teamAppsShowAndAnAppOpensInTheBrowser() {
        server.addTeam("e1", "Team One", PHONE).app("101", "Notice").app("102", "Approval");
        View tab = openWorkbench();
        // Waiting for the second app, "Approval", means the whole app list has been bound.
        await("apps shown", () -> find(tab, "Approval") != null);
        TextView title = tab.findViewById(R.id.tv_title_actionbar);
        assertEquals("Team One", title.getText().toString());
        ViewPager banner = tab.findViewById(R.id.viewpager);
        // The seeded team yields exactly one banner page.
        assertEquals(1, banner.getAdapter().getCount());
        // the team's login is logged
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await("login log", () -> !server.logs().isEmpty());
        // The first log record's enterpriseId field is read as a string and must be e1.
        assertEquals("e1", server.logs().get(0).get("enterpriseId").getAsString());

        // itemOf climbs from the label to its RecyclerView row, so the click reaches the row's
        // listener rather than the text view's.
        itemOf(find(tab, "Notice")).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        WebConfig config = started.getParcelableExtra("EnterpriseH5Activity.bundle.key.url");
        // The started page's address begins with base + "/app/101?team=e1" and also carries
        // enterId=e1.
        assertTrue(config.mUrl, config.mUrl.startsWith(server.baseUrl() + "/app/101?team=e1"));
        assertTrue(config.mUrl, config.mUrl.contains("enterId=e1"));

        // the page asks the sign-in for a token and loads the app with it
        EnterpriseH5Activity page = (EnterpriseH5Activity) Robolectric.buildActivity(
                classOf(started), started).setup().get();
        WebView web = page.findViewById(R.id.swipe_target);
        await("app page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded address puts token= first and still carries team=e1, which shows the page
        // fetched a token from the SSO server before loading the app.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/app/101?token=") && loaded.contains("team=e1"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> classOf(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void moaTeamLoadsItsTodoSession() {
        // moa() marks the team as MOA; the tab must then show a view whose text is
        // "session:YOUR_MOA_APP_ID:" followed by PHONE.
        server.addTeam("m1", "MOA", PHONE).moa().app("201", "Mail");
        View tab = openWorkbench();
        await("to-do session", () -> find(tab, "session:YOUR_MOA_APP_ID:" + PHONE) != null);
    }

    @Test
    public void aRefusedExitIsReportedAndTheTeamStaysSelected() {
        server.addTeam("x1", "Team X1", PHONE).app("101", "Notice");
        Fragment workbench = openWorkbenchFragment();
        await("apps shown", () -> find(workbench.getView(), "Notice") != null);
        // The presenter is read from the fragment's private field mPresenter by reflection, so
        // renaming that field breaks this test.
        EnterpriseNativeContract.Presenter presenter = ReflectionHelpers.getField(workbench, "mPresenter");
        AtomicReference<String> result = new AtomicReference<>();
        // the server refuses: a team's creator may not leave it
        presenter.exitEnterprise("x1", presenter.getOaSelectedContactId(), new EnterpriseRequestUtil.Callback() {
            @Override
            public void onSuccess(String ret) {
                result.set("exited");
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }
        });
        await("exit answered", () -> result.get() != null);
        assertEquals("failed", result.get());
        // After the refused exit, the presenter still reports x1 as the selected team.
        assertEquals("x1", presenter.getOaSelected());
    }

    @Test
    public void anAppPageWithoutASignInTokenOffersAReload() {
        server.addTeam("x2", "Team X2", PHONE).app("101", "Notice");
        View tab = openWorkbench();
        await("apps shown", () -> find(tab, "Notice") != null);
        itemOf(find(tab, "Notice")).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The SSO server is stopped after the intent is captured but before the page is built, so
        // the page's token request finds no server.
        sso.stop(); // the sign-in cannot be reached: no token for the page
        EnterpriseH5Activity page = (EnterpriseH5Activity) Robolectric.buildActivity(
                classOf(started), started).setup().get();
        View reload = page.findViewById(R.id.reloading_main_enterprise);
        // The reload view turns visible asynchronously, so the test waits for it.
        await("reload offered", () -> reload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutATeamTheCreateTeamGuideShows() {
        View tab = openWorkbench();
        // No team is seeded; the guide's WebView loads registerview.do with no languageType
        // parameter.
        await("guide page", () -> guideUrl(tab) != null);
        assertEquals(server.baseUrl() + "/rcsoa/enterprise/registerview.do", guideUrl(tab));
    }

    /**
     * Returns null while the guide container is missing, while its WebView is missing, or while
     * nothing has been loaded yet, so await keeps polling until all three exist.
     */
    private static String guideUrl(View tab) {
        ViewGroup guide = tab.findViewById(R.id.fl_empty_enterprise);
        View web = guide == null ? null : guide.findViewById(R.id.swipe_target);
        return web == null ? null : shadowOf((WebView) web).getLastLoadedUrl();
    }

    private View openWorkbench() {
        return openWorkbenchFragment().getView();
    }

    /**
     * Taps the work-branch tab, idles the looper, and returns the first EnterpriseNativeFragment
     * that already has a view; the test fails if none has been shown.
     */
    private Fragment openWorkbenchFragment() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        home.findViewById(com.galratec.module_main.R.id.home_tab_work_branch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterpriseNativeFragment && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("workbench not shown");
    }

    private static View itemOf(View v) {
        // Climbs parents until the next parent is the RecyclerView, and returns that row: the
        // RecyclerView's direct child.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static TextView find(View v, String text) {
        // Measures the tree at exactly 1080 px wide and at most 4000 px high, then lays it out, so
        // that RecyclerView rows exist before the search; without a layout the list has no
        // children to search.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return findIn(v, text);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given string; contentEquals compares the characters of any CharSequence, spanned text
     * included.
     */
    private static TextView findIn(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
