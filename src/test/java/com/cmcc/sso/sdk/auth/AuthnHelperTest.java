/*
 * Runs AuthnHelper's code, registration, password, token and security-code calls against
 * SsoServerStandIn. A fresh server is started per test, and its URL is stored under
 * AuthHelperImpl's server-URL key. await turns each listener callback into a blocking call. The
 * security-code test drives SsoSecurityCodeActivity from the intent the helper started.
 */
package com.cmcc.sso.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmcc.sso.sdk.R;
import com.cmcc.sso.sdk.securitycode.SsoSecurityCodeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AuthnHelperTest {
    private SsoServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SsoServerStandIn(0).start();
        app = RuntimeEnvironment.getApplication();
        // The URL is stored before any AuthnHelper is created, so every request goes to this
        // test's server.
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks on a latch until the listener fires, for up to 10 s, then returns the JSON result. If
     * no callback arrives, the assertion fails the test.
     */
    private static JSONObject await(Call call) throws Exception {
        final JSONObject[] out = new JSONObject[1];
        final CountDownLatch latch = new CountDownLatch(1);
        call.run(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                out[0] = result;
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    /**
     * Lets each test pass a lambda that receives the listener, so one await serves every helper
     * method.
     */
    interface Call {
        void run(TokenListener l);
    }

    @Test
    public void registerThenSignInWithPasswordAndSmsCode() throws Exception {
        final AuthnHelper helper = new AuthnHelper(app);
        assertEquals(102000, await(l -> helper.getSmsCode("app", "key", "13800138000", "1", l)).getInt("resultCode"));
        // The test reads the code the server issued, rather than guessing it.
        final String code = server.lastSmsCode("13800138000");
        // Builds a wrong code that is sure to differ from the real one: "111111" if the real code
        // is "000000", otherwise "000000". Registration with it must fail with 103101.
        assertEquals(103101, await(l -> helper.registerUser("app", "key", "13800138000", "pw", "000000".equals(code) ? "111111" : "000000", l)).getInt("resultCode"));
        assertEquals(102000, await(l -> helper.registerUser("app", "key", "13800138000", "pw", code, l)).getInt("resultCode"));

        // A wrong password must give 103102. The right one must return a non-empty password.
        assertEquals(103102, await(l -> helper.getAppPasswordByCondition("app", "key", 2, "13800138000", "wrong", l)).getInt("resultCode"));
        JSONObject ok = await(l -> helper.getAppPasswordByCondition("app", "key", 2, "13800138000", "pw", l));
        assertEquals(102000, ok.getInt("resultCode"));
        assertFalse(ok.getString("password").isEmpty());

        JSONObject token = await(l -> helper.getAccessToken("app", "key", "13800138000", "default", l));
        assertEquals(102000, token.getInt("resultCode"));
        assertTrue(token.getString("token").startsWith("STsid"));
    }

    @Test
    public void securityCodeScreenSetsTheCodeAndReportsToTheCaller() throws Exception {
        final AuthnHelper helper = new AuthnHelper(app);
        final JSONObject[] result = new JSONObject[1];
        helper.openSecurityCodeActivity("app", "key", "13800138000", r -> result[0] = r);
        Intent started = null;
        // Polls up to 100 times at 50 ms, idling the main looper, for the activity the helper
        // starts.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // The helper opens the screen with MODE_SET, so it is in the mode that sets a code.
        assertTrue(started.getBooleanExtra("MODE_SET", false));

        // The screen is built from the recorded intent, because starting an activity only records
        // it.
        ActivityController<SsoSecurityCodeActivity> c = Robolectric.buildActivity(SsoSecurityCodeActivity.class, started).setup();
        SsoSecurityCodeActivity activity = c.get();
        ((EditText) activity.findViewById(R.id.sso_edt_seccode_input)).setText("123456");
        activity.findViewById(R.id.sso_sec_code_set_success_btn).performClick();
        // Waits up to about 5 s for the result to reach the listener passed to
        // openSecurityCodeActivity. The screen must then be finishing.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result[0]);
        assertEquals(102000, result[0].getInt("resultCode"));
        assertTrue(activity.isFinishing());
    }
}
