/*
 * Checks that HttpsRequest.requestWithCa reaches the local HTTPS SsoServerStandIn only when
 * CertChecker holds a user certificate for 127.0.0.1. Each test starts a new server with port 0
 * and stops it afterwards, so tests never share a server. post() sends one request and blocks on a
 * latch until the listener answers. It then returns the success flag and the response body, which
 * the tests compare with and without the server's certificate stored.
 */
package com.cmcc.sso.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcc.sso.config.CertChecker;
import com.cmcc.sso.plugin.SsoServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaHttpsRequestTaskTest {
    private SsoServerStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new SsoServerStandIn(0, true).start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The listener may answer later, so the latch waits up to 20 seconds; a timeout fails the test
     * instead of returning empty slots. out[0] holds success as a Boolean and out[1] holds the
     * response text.
     */
    private Object[] post(String call, String body) throws Exception {
        final Object[] out = new Object[2];
        final CountDownLatch latch = new CountDownLatch(1);
        new HttpsRequest(context, server.getBaseUrl() + "/" + call, body, new HttpsRequest.Listener() {
            @Override
            public void onResult(boolean success, String response, String error) {
                out[0] = success;
                out[1] = response;
                latch.countDown();
            }
        }).requestWithCa(null);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void postsOverHttpsToAServerTheUserCertificateVouchesFor() throws Exception {
        CertChecker.setUserCert(context, "127.0.0.1", server.getCertificateBase64());
        Object[] result = post("getSmsCode", "{\"userName\":\"13800138000\"}");
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals(102000, new JSONObject((String) result[1]).getInt("resultCode"));
    }

    @Test
    public void refusesTheServerWithoutTheUserCertificate() throws Exception {
        // With the stored certificate cleared, the same request must fail, so the success in the
        // test above depends on that certificate.
        CertChecker.setUserCert(context, "127.0.0.1", null);
        assertEquals(Boolean.FALSE, post("getSmsCode", "{\"userName\":\"13800138000\"}")[0]);
    }
}
