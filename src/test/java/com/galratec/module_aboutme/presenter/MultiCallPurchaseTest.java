/*
 * Checks the multi-call package page and the minutes query against two local servers: one for
 * packages and orders, one for sign-in tokens. setUp grants permissions, stores both servers'
 * addresses and the signed-in number, and clears the static AuthWrapper. tearDown stops both
 * servers and resets LoginUtils. The purchase test waits for the list, selects the first item and
 * taps buy until the unpaid toast shows. The query test empties the address and waits for the
 * failure callback.
 */
package com.galratec.module_aboutme.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.utils.LoginUtils;
import com.cmcc.cmrcs.android.ui.callback.MultiCallQueryListener;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.http.httputil.MulticallRechargeUtil;
import com.galratec.module_aboutme.stub.MultiCallPackageServerStandIn;
import com.galratec.module_aboutme.ui.activity.MultiCallRechargeListActivity;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Buying multi-call minutes: the signed-in number's package list, "buy" pre-orders and orders; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MultiCallPurchaseTest {

    private static final String NUMBER = "13800000000";
    private Application app;
    private MultiCallPackageServerStandIn server;
    private SsoServerStandIn sso;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's pages open only with the permissions the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        MainProxy.g.setModule(null);
        server = new MultiCallPackageServerStandIn().start(0);
        // The package server's address goes under userMangerServAddr, the same key the query test
        // later empties.
        SharePreferenceUtils.setDBParam(app, "userMangerServAddr", server.address());
        // signed in, as a finished login leaves it
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        ApplicationUtils.setMobileByLogin(app, NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
        // the RCS token comes from the sign-in stand-in; the process-wide AuthWrapper is made anew for this application
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        // Port 0 takes a free port. commit writes synchronously, so the sign-in URL is stored
        // before the page asks for a token.
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void buyingAPackageIsPreOrderedAndAnsweredUnpaid() throws Exception {
        MultiCallRechargeListActivity page = Robolectric.buildActivity(MultiCallRechargeListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_recharge);
        // Waits until the adapter holds items from the package server.
        await(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates view holders only during layout. Without this step
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // A package must be selected before the buy action.
        first.itemView.findViewById(R.id.recharge_item).performClick();

        page.findViewById(R.id.tv_recharge_action).performClick();
        String unpaid = app.getString(R.string.me_recharge_unpaid);
        // startsWith accepts toast text that carries more after the unpaid message.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(unpaid));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(unpaid));
    }

    /** The me tab asks for the minutes left before the call service's address is provisioned: it hears a failure. */
    @Test
    public void minutesQueryBeforeTheAddressIsProvisionedFails() throws Exception {
        // With the address emptied, the query has no service address to call.
        SharePreferenceUtils.setDBParam(app, "userMangerServAddr", "");
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        MulticallRechargeUtil.queryMultiCallDuration(app, NUMBER, new MultiCallQueryListener() {
            @Override
            public void onQueryDurationSuccess(int duration) {
            }

            @Override
            public void onQueryDurationFail() {
                failed.set(true);
            }
        });
        // The success callback does nothing, so an answer of success also ends in await's failing
        // assert after about 15 seconds.
        await(failed::get);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeping lets background work progress, and each idle delivers any callbacks posted to
        // the main looper.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }
}
