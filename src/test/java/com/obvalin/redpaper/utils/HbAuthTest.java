/*
 * Checks the wallet authorisation calls of SdkInitManager4Red against a local server. queryHbAuth
 * reports through one of four callbacks, and addHbAuth grants the permission. Every callback
 * appends to one event string, so a test reads the order of outcomes from it. The account is
 * logged in during setup, so each query runs with its token unless a test replaces it.
 */
package com.obvalin.redpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvalin.redpaper.RedPaperTestSupport;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.sdk.IQueryHbAuthCallback;
import com.obvalin.redpaper.stub.RedPaperServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Query and grant the wallet authorisation (the me tab's gate to the wallet). */
@RunWith(RobolectricTestRunner.class)
public class HbAuthTest {
    private RedPaperServerStub server;
    /**
     * The callbacks write here and the waits poll it; because it only grows, the later checks use
     * endsWith or contains.
     */
    private final StringBuilder events = new StringBuilder();
    private final IQueryHbAuthCallback query = new IQueryHbAuthCallback() {
        @Override
        public void onGranted() {
            events.append("granted;");
        }

        @Override
        public void onDenied() {
            events.append("denied;");
        }

        @Override
        public void onFailed(String message) {
            events.append("failed ").append(message).append(';');
        }

        @Override
        public void onTokenError() {
            events.append("token;");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = RedPaperTestSupport.startServer();
        server.addAccount("token-a", "13800000001", 0);
        assertNull(RedPaperTestSupport.login("token-a"));
    }

    @After
    public void tearDown() {
        RedPaperTestSupport.finish(server);
    }

    @Test
    public void theWalletIsDeniedUntilTheUserGrantsIt() throws Exception {
        SdkInitManager4Red sdk = SdkInitManager4Red.getInstance();
        // The account has not granted the wallet yet, so the first answer is denied.
        sdk.queryHbAuth(RuntimeEnvironment.getApplication(), query);
        RedPaperTestSupport.waitFor(() -> events.length() > 0);
        assertEquals("denied;", events.toString());

        // Granting with 1 must succeed before the same query turns to granted.
        sdk.addHbAuth(RuntimeEnvironment.getApplication(), 1, new IAddHbAuthCallback() {
            @Override
            public void onSuccess() {
                events.append("added;");
            }

            @Override
            public void onFailed(String message) {
                events.append("add failed;");
            }
        });
        RedPaperTestSupport.waitFor(() -> events.toString().endsWith("added;"));
        sdk.queryHbAuth(RuntimeEnvironment.getApplication(), query);
        RedPaperTestSupport.waitFor(() -> events.toString().endsWith("granted;"));
    }

    @Test
    public void anInvalidTokenIsReportedAsATokenErrorAndANetworkErrorAsAFailure() throws Exception {
        // A token the server does not know leads to onTokenError, not onFailed.
        UrlParamsUtils.setToken("expired");
        SdkInitManager4Red.getInstance().queryHbAuth(RuntimeEnvironment.getApplication(), query);
        RedPaperTestSupport.waitFor(() -> events.length() > 0);
        assertEquals("token;", events.toString());

        // With the server stopped, the query reaches onFailed with a message.
        server.stop();
        SdkInitManager4Red.getInstance().queryHbAuth(RuntimeEnvironment.getApplication(), query);
        RedPaperTestSupport.waitFor(() -> events.toString().contains("failed"));
    }
}
