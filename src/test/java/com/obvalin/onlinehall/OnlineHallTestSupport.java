/*
 * Holds the state every hall test shares and sets it up in a fixed order. startSdk gets the shared
 * stub, points TRANS_BASE_URL at its port, resets the static cache and click guard through
 * freshState, and only then initializes SdkManager with a RecordingHost. The host answers the
 * SDK's token request from its own fields and records buried points, shares, recharges and contact
 * requests for the tests to inspect. waitFor is how tests meet answers that arrive on other
 * threads. mePageQuery runs the balance query that screens expecting a logged-in hall need first.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.sdk.interfaces.IOnlineHallListener;
import com.obvalin.onlinehall.sdk.interfaces.IRechargeListener;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;
import com.obvalin.onlinehall.stub.OnlineHallServerStub;
import com.obvalin.onlinehall.utils.CacheStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the online-hall tests: the server stand-in (started once, where the app's setting
 * online_hall_trans_base_url points), a fresh cache per test, and a recording host.
 */
public final class OnlineHallTestSupport {

    private OnlineHallTestSupport() {
    }

    /**
     * Tests call this each time they need the server rather than keeping a reference; each call
     * goes through OnlineHallServerStub.startShared.
     */
    public static OnlineHallServerStub server() throws Exception {
        return OnlineHallServerStub.startShared();
    }

    /**
     * Binds the hall's cache to this test's application and forgets the last click (both are
     * static and outlive a test; the clock starts again with each test).
     */
    public static void freshState(Context context) throws Exception {
        // Setting the private static field instance to null drops the store an earlier test
        // created.
        Field field = CacheStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // commit, unlike apply, writes the cleared preferences before returning, so the SDK init
        // that follows in startSdk cannot read the last test's values.
        context.getSharedPreferences("online_hall_cache", Context.MODE_PRIVATE).edit().clear().commit();
        // lastClickTime is static as well. It is set to a negative value, below any time the
        // restarted clock can read, so no click time from an earlier test is left in it.
        Field click = com.obvalin.onlinehall.utils.ActionGuard.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, -1000L);
    }

    /** What the me page does first: it asks for balance and flow, which logs the hall in (token cached). */
    public static void mePageQuery(Context context, RecordingHost host) throws Exception {
        // The callbacks may run off the test thread, so the flag is an AtomicBoolean. Both answers
        // set it, which means the wait ends on success or failure and the outcome itself is never
        // checked.
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        SdkManager.getInstance().getBalanceAndFlow(context, host.token, host.phone,
                new com.obvalin.onlinehall.sdk.interfaces.ISource.LoadDataCallback<com.obvalin.onlinehall.sdk.bean.BalanceAndFlow>() {
                    @Override
                    public void onResponse(com.obvalin.onlinehall.sdk.bean.BalanceAndFlow data) {
                        done.set(true);
                    }

                    @Override
                    public void onFailue(String result) {
                        done.set(true);
                    }
                });
        waitFor("me page query", done::get);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 seconds, every 20 ms. Each round idles the main looper first, so
        // callbacks posted there have run before the condition is read. A timeout fails the test
        // with the given name.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A host that records what the hall asks of it. */
    public static class RecordingHost implements IOnlineHallListener {
        /**
         * token and phone are public and non-final, so a test can change what getToken answers
         * after init.
         */
        public String token;
        public String phone;
        public final List<String> buriedPoints = new ArrayList<>();
        public final List<Object[]> recharges = new ArrayList<>();
        public final List<Object[]> shares = new ArrayList<>();
        public int contactRequests;

        public RecordingHost(String token, String phone) {
            this.token = token;
            this.phone = phone;
        }

        @Override
        public void getToken(ITokenListener listener) {
            // A null token takes the failure path with the message "no token", which the home test
            // expects to find on screen.
            if (token == null) {
                listener.onFailed("no token");
            } else {
                listener.onSuccess(token, phone);
            }
        }

        @Override
        public void buriedPoint(String code, String properties) {
            buriedPoints.add(code);
        }

        @Override
        public void selectContact(Context context, int maxCount) {
            contactRequests++;
        }

        @Override
        public void showShareView(Activity activity, String shareUrl, String sharetitle, String sharecontent,
                                  String shareicon, OnShareComplete listener, HashMap<String, String> params) {
            // Each record is a positional Object array. Tests read shares at index 0 and 2 and
            // recharges at 0, 1 and 2, so the order of elements here must stay as is.
            shares.add(new Object[]{shareUrl, sharetitle, listener});
        }

        @Override
        public void rechargeForBusiness(Activity activity, int price, String productId, String receiveMsisdn,
                                        String activityCode, IRechargeListener listener) {
            recharges.add(new Object[]{price, receiveMsisdn, listener});
        }

        @Override
        public void rcsMultiCall(Context context) {
        }

        @Override
        public void rcsGoToRcsContacts(Context context) {
        }
    }

    /** Starts the hall's SDK with this host, on the server stand-in. */
    public static RecordingHost startSdk(Context context, String token, String phone) throws Exception {
        // The server is started first so its port is known before the URL is rewritten. freshState
        // runs before init so the SDK starts on an empty cache.
        OnlineHallServerStub stub = server();
        // the app's setting names this machine; the stand-in moves to a free port when another
        // process (another test run) holds the setting's port
        OnlineHallConstants.TRANS_BASE_URL = context.getString(R.string.online_hall_trans_base_url)
                .replace(":" + OnlineHallServerStub.DEFAULT_PORT + "/", ":" + stub.port() + "/");
        freshState(context);
        RecordingHost host = new RecordingHost(token, phone);
        SdkManager.getInstance().init(context, host);
        return host;
    }
}
