/*
 * Drives the program from HomeActivity's me tab into the online hall and a wallet recharge. setUp
 * builds a signed-in state in a fixed order. It grants every requested permission and writes the
 * login account. It resets LoginUtils and the static AuthWrapper and points AuthHelperImpl at the
 * sign-in server. It then starts the shared hall server, the billing server and the red-paper
 * server wired to all three, and rebuilds RedPaperControl until it reports inited. The test checks
 * the me tab figures, then opens the hall, its bills and a recharge, paying at the cashier and
 * reading the result page. tearDown stops the servers that setUp started.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;
import com.galratec.module_aboutme.ui.fragment.MeFragment;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.obvalin.onlinehall.mvp.bill.BillDescActivity;
import com.obvalin.onlinehall.mvp.home.activity.OnlineHallHomeActivity;
import com.obvalin.onlinehall.mvp.home.fragment.LocalSDKFragment;
import com.obvalin.onlinehall.mvp.recharge.activity.BillRechargeActivity;
import com.obvalin.onlinehall.mvp.recharge.activity.WalletBillRechargeResultActivity;
import com.obvalin.onlinehall.mvp.recharge.model.RechargeReusltIntent;
import com.obvalin.onlinehall.stub.OnlineHallServerStub;
import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.ui.self.control.RedPaperControl;
import com.brinofen.ipos2.CashierTestSupport;
import com.brinofen.ipos2.server.CashierBillingServer;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.obvalin.redpaper.stub.RedPaperServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The me tab as HomeActivity shows it: balance and data from the hall's stand-in; its entry opens the hall, its bills and a recharge. */
@RunWith(RobolectricTestRunner.class)
public class MeTabHallTest {

    /**
     * The last digits drive the server's figures: 0123 gives 1.23 yuan, and 23 × 10 fen of calls
     * appears on the bill.
     */
    private static final String NUMBER = "13912340123";
    private Application app;
    private SsoServerStandIn sso;
    private RedPaperServerStub redPaper;
    private CashierBillingServer billing;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the package requests, so no permission prompt interrupts the
        // flow.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // signed in, as a finished login leaves it; the token comes from the sign-in stand-in
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        ApplicationUtils.setMobileByLogin(app, NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // The static AuthWrapper.mAuthWrapper is cleared by reflection, so an instance left by an
        // earlier test is not reused.
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        sso = new SsoServerStandIn(0).start();
        // commit() writes synchronously, so the sign-in server's URL is stored before any later
        // step reads it.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
        // the hall as the program starts it (other tests start its SDK with other hosts), on the stand-in
        OnlineHallServerStub stub = OnlineHallServerStub.startShared();
        OnlinehallProxy.g.getUiInterface().initOnlineHall(app);
        // Rewrites ":" + DEFAULT_PORT + "/" in the base URL to the shared stub's actual port. If
        // the stub already runs on the default port, the replace changes nothing.
        OnlineHallConstants.TRANS_BASE_URL = OnlineHallConstants.TRANS_BASE_URL
                .replace(":" + OnlineHallServerStub.DEFAULT_PORT + "/", ":" + stub.port() + "/");
        OnlineHallTestSupport.freshState(app);
        // the wallet the hall pays through, logged in as the program does after the sign-in: the
        // red-packet server asks the sign-in server whose the token is and the hall about its orders, its orders go to billing
        billing = CashierTestSupport.startServer();
        redPaper = RedPaperTestSupport.startServer(RedPaperServerStub.DEFAULT_PORT).signIn(sso).billing(billing).hall(stub);
        // RedPaperControl's static instance is cleared so initRedPaper builds a fresh one. Its
        // init finishes asynchronously, hence the wait that follows.
        ReflectionHelpers.setStaticField(RedPaperControl.class, "instance", null);
        RedpagerProxy.g.getUiInterface().initRedPaper(app);
        RedPaperTestSupport.waitFor(() -> RedPaperControl.getInstance().isRedPaperInited());
    }

    @After
    public void tearDown() {
        // The shared hall stub is not stopped here; only the servers this setUp started are.
        sso.stop();
        RedPaperTestSupport.finish(redPaper);
        CashierTestSupport.stopServer(billing);
    }

    @Test
    public void meTabShowsBalanceAndDataAndOpensTheHall() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        home.findViewById(com.galratec.module_main.R.id.home_tab_me).performClick();
        // the tab builds its page 50 ms after it becomes visible
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 0123 -> 1.23 yuan; 9010 MB left -> 8.80 G
        OnlineHallTestSupport.waitFor("balance", () -> {
            // meView is looked up again on each poll, because the tab's fragment view may not
            // exist yet.
            TextView money = meView(home).findViewById(com.galratec.module_aboutme.R.id.money_number_text);
            return money != null && "1.23".equals(money.getText().toString());
        });
        final View me = meView(home);
        // 9010 MB / 1024 = 8.798…, shown here with two decimals and the unit in a separate view,
        // unlike the "8.8G" of getRemainUnitFlow.
        assertEquals("8.80", ((TextView) me.findViewById(com.galratec.module_aboutme.R.id.liuliang_number_text)).getText().toString());
        assertEquals("G", ((TextView) me.findViewById(com.galratec.module_aboutme.R.id.liuliang_unit)).getText().toString());

        // the points guide shows over the page 100 ms after it resumes; the user closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        me.findViewById(com.galratec.module_aboutme.R.id.rl_close).performClick();

        View entry = me.findViewById(com.galratec.module_aboutme.R.id.onlinehall);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The hall is opened by action, and next searches both the activity's and the
        // application's started queues for it.
        final OnlineHallHomeActivity hall = Robolectric.buildActivity(OnlineHallHomeActivity.class,
                next(home, OnlineHallConstants.HOME_ACTIVITY_NAME)).setup().get();
        OnlineHallTestSupport.waitFor("hall home", () -> shownPage(hall) instanceof LocalSDKFragment);
        View page = shownPage(hall).getView();

        // the bills: three months, this month 58.00 package + (23 * 10) fen calls
        page.findViewById(R.id.query_bill).performClick();
        // The bill screen's intent is read from the application's queue, not from the hall
        // activity.
        final BillDescActivity bills = Robolectric.buildActivity(BillDescActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        OnlineHallTestSupport.waitFor("bills", () -> ((GridView) root(bills).getChildAt(1)).getAdapter() != null);
        assertEquals(3, ((GridView) root(bills).getChildAt(1)).getAdapter().getCount());
        // 58.00 + 2.30 = 60.30.
        assertTrue(((TextView) root(bills).getChildAt(0)).getText().toString().contains("60.30"));

        // a wallet recharge: the order goes to the hall's server, the payment through the wallet to its cashier
        page.findViewById(R.id.chargeCall).performClick();
        final BillRechargeActivity recharge = Robolectric.buildActivity(BillRechargeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final View wallet = recharge.getShownFragment().getView();
        // The amount grid is filled from the server. The phone and amount are entered only after
        // it has loaded.
        OnlineHallTestSupport.waitFor("gears", () -> ((GridView) wallet.findViewById(R.id.id_ohgridview)).getAdapter() != null);
        ((EditText) wallet.findViewById(R.id.id_edt_phone)).setText(NUMBER);
        ((EditText) wallet.findViewById(R.id.id_edt_amount)).setText("60");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        wallet.findViewById(R.id.id_btn_charge).performClick();
        OnlineHallTestSupport.waitFor("cashier", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        // lastField reads a field of the latest getHbTokenForMoneyImpl request seen by the
        // red-paper server. The order id it carries is the hall's, starting with RO.
        assertTrue(redPaper.lastField("getHbTokenForMoneyImpl", "ncOrderid").startsWith("RO"));
        // the hall names no product or activity code: merchant and session carry none, not a time or a title
        assertEquals("", redPaper.lastField("getHbTokenForMoneyImpl", "mercid"));
        assertEquals("", redPaper.lastField("getHbTokenForMoneyImpl", "sessionid"));
        // the cashier shows the hall's order and amount; the signed-in number pays and billing answers unpaid
        String order = CashierTestSupport.payAtCashier(billing, NUMBER, shadowOf(recharge).getNextStartedActivity());
        // The order text is the assertion message, so a mismatch prints what the cashier actually
        // showed.
        assertTrue(order, order.contains("订单号：RO") && order.endsWith("订单金额：60.00元"));
        Intent result = shadowOf(app).getNextStartedActivity();
        // Intents without a component, and those for other activities, are skipped until the
        // result page appears or the queue runs out.
        while (result != null && (result.getComponent() == null
                || !WalletBillRechargeResultActivity.class.getName().equals(result.getComponent().getClassName()))) {
            result = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("result page", result != null);
        // Billing answers unpaid, so the result handed to the page reports no success.
        assertFalse(((RechargeReusltIntent) result.getSerializableExtra(WalletBillRechargeResultActivity.EXTRA_RESULT)).isSuccess());
    }

    /**
     * Returns the view of the first MeFragment that has one. It throws when none does, so a
     * missing tab fails with a clear message.
     */
    private static View meView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("me tab not shown");
    }

    /**
     * Returns null when no fragment is attached yet, so the instanceof check in the wait is simply
     * false instead of throwing.
     */
    private static Fragment shownPage(OnlineHallHomeActivity hall) {
        return hall.getSupportFragmentManager().getFragments().isEmpty() ? null
                : hall.getSupportFragmentManager().getFragments().get(0);
    }

    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Consumes the activity's queue first, then the application's, and discards every intent whose
     * action does not match. Intents taken before the match are therefore gone from both queues.
     */
    private Intent next(Activity from, String action) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + action);
    }
}
