/*
 * Tests SdkManager.getBalanceAndFlow and one query datasource against the server that
 * OnlineHallTestSupport.startSdk prepares for a token and number. Results arrive asynchronously
 * through ISource.LoadDataCallback. Each test stores them in an AtomicReference and polls with
 * OnlineHallTestSupport.waitFor before asserting. The first test checks the values derived from
 * the number and that the token and phone end up in CacheStore. The second expects the failure
 * callback carrying 40052 and no response. The third expects a BusinessEvent on the default
 * EventBus and neither callback.
 */
package com.obvalin.onlinehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.obvalin.onlinehall.eventbus.event.BusinessEvent;
import com.obvalin.onlinehall.sdk.SdkManager;
import com.obvalin.onlinehall.sdk.bean.BalanceAndFlow;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Balance and data allowance for the me page (SdkManager.getBalanceAndFlow). */
@RunWith(RobolectricTestRunner.class)
public class BalanceAndFlowTest {

    /**
     * JUnit builds a new test instance per test method, so each test reads the current Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void balanceAndFlowComeFromTheServerAndAreCached() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-1", "13912340123");
        final AtomicReference<BalanceAndFlow> result = new AtomicReference<>();
        // Token and number are passed explicitly. The server derives the amounts from the number's
        // last digits.
        SdkManager.getInstance().getBalanceAndFlow(app, "tok-1", "13912340123",
                new ISource.LoadDataCallback<BalanceAndFlow>() {
                    @Override
                    public void onResponse(BalanceAndFlow data) {
                        result.set(data);
                    }

                    @Override
                    public void onFailue(String message) {
                    }
                });
        OnlineHallTestSupport.waitFor("balance", () -> result.get() != null);

        // the stand-in starts a number with (last four digits) fen: 0123 -> 1.23 yuan;
        // flow: 10240 MB total, (last three digits * 10) used = 1230 -> 9010 MB left
        assertEquals("1.23", result.get().getBlanace());
        // Remaining flow is in MB with unit code "04".
        assertEquals("9010", result.get().getRemainFlow());
        assertEquals("04", result.get().getRemainUnit());
        // 9010 MB / 1024 = 8.798…, shown with one decimal and a G suffix as "8.8G".
        assertEquals("8.8G", result.get().getRemainUnitFlow());
        // A successful call leaves the token and phone it used in CacheStore.
        assertEquals("tok-1", CacheStore.getInstance(app).getToken());
        assertEquals("13912340123", CacheStore.getInstance(app).getPhone());
    }

    /** An empty token falls back to the cached one; with none the server says 40052. */
    @Test
    public void anExpiredCredentialFailsWithItsCode() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-1", "13912340123");
        final AtomicReference<String> failure = new AtomicReference<>();
        final AtomicReference<BalanceAndFlow> result = new AtomicReference<>();
        // Passing an empty token exercises the path described above.
        SdkManager.getInstance().getBalanceAndFlow(app, "", "13912340123",
                new ISource.LoadDataCallback<BalanceAndFlow>() {
                    @Override
                    public void onResponse(BalanceAndFlow data) {
                        result.set(data);
                    }

                    @Override
                    public void onFailue(String message) {
                        failure.set(message);
                    }
                });
        OnlineHallTestSupport.waitFor("failure", () -> failure.get() != null);
        // The failure message is the server's code as a plain string.
        assertEquals("40052", failure.get());
        // A null result shows onResponse was never called alongside the failure.
        assertNull(result.get());
    }

    /** The query datasources post a BusinessEvent for 40052 instead of calling back. */
    @Test
    public void anExpiredCredentialIsBroadcastByTheQueries() throws Exception {
        OnlineHallTestSupport.startSdk(app, "tok-1", "13912340123");
        final ExpiredCredentials subscriber = new ExpiredCredentials();
        // The subscriber's own reference is captured so the wait below can poll it without
        // touching EventBus.
        final AtomicReference<BusinessEvent> event = subscriber.event;
        // EventBus.getDefault() is shared across tests, so the subscriber is registered only
        // inside this try and always unregistered in finally.
        EventBus.getDefault().register(subscriber);
        try {
            // nothing cached: the package margin query goes out without a token
            com.obvalin.onlinehall.http.request.bean.MarginBean bean = new com.obvalin.onlinehall.http.request.bean.MarginBean(
                    com.obvalin.onlinehall.http.request.CreateBusinessBean.createBusinessBean(app));
            // setRequestBean fills the request body; the final assertion checks that it gained a
            // "sign" entry.
            bean.setRequestBean();
            final AtomicReference<Object> answer = new AtomicReference<>();
            com.obvalin.onlinehall.http.datasource.QueryPackagesMarginDatasource.getInstance(app)
                    .queryPackagesMargin(bean.getRequestBody(), new ISource.LoadDataCallback() {
                        @Override
                        public void onResponse(Object data) {
                            answer.set(data);
                        }

                        @Override
                        public void onFailue(String message) {
                            answer.set(message);
                        }
                    });
            OnlineHallTestSupport.waitFor("event", () -> event.get() != null);
            assertNull(answer.get());
            assertTrue(bean.getRequestBody().containsKey("sign"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class ExpiredCredentials {
        final AtomicReference<BusinessEvent> event = new AtomicReference<>();

        @Subscribe
        public void on(BusinessEvent e) {
            event.set(e);
        }
    }
}
