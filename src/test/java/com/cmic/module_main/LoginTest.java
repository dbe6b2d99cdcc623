/*
 * Runs whole logins against SsoServerStandIn and the RCS service, which Robolectric creates and
 * binds as real services. The SMS test requests a code, reads it back from the server and types it
 * in. It then accepts the agreement and confirms the number. The one-key tests use a SIM inserted
 * through LoginTestSupport, and one shows a refused SIM falling back to SMS login. The service's
 * registered-login report is sent by the test itself through reportLoginState(2). The message
 * module's screens are recorded, so the opening of the message home appears as a
 * goToSmsHomeActiviry call.
 */
package com.cmic.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.OneKeyLoginActivity;
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_main.R;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Logging in: the code or SIM token from the sign-in stand-in, the login request to the RCS service (created and
 * bound as Android binds it), and on the service's report of a registered login the message home opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenrimex.cmcc.app.lemon"})
public class LoginTest {

    // The same number is used as the SMS login's phone number and as the SIM's line number.
    private static final String NUMBER = "13800138000";

    private Application app;
    private SsoServerStandIn server;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.cleanUp();
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        server = LoginTestSupport.signInServer(app);
        LoginTestSupport.grantAll(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        LoginTestSupport.cleanUp();
    }

    @Test
    public void smsCodeLoginOpensTheMessageHome() throws Exception {
        // Recording starts before the activity is built so that the later home call is caught.
        List<String> screens = LoginTestSupport.recordMessageScreens();
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(NUMBER);
        activity.findViewById(R.id.get_sms).performClick();
        // Gives the code request about 1.5 s to reach the server before the sent code is read
        // back.
        LoginTestSupport.settle(1500);
        String code = server.lastSmsCode(NUMBER);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.edt_verify_sms)).setText(code);
        activity.findViewById(R.id.btnLogin).performClick();
        LoginTestSupport.settle(200);
        // first use: the service agreement, then "log in with this number?"
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();
        LoginTestSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        // The long settle lets the login request run and the agreement flag be written before it
        // is checked.
        LoginTestSupport.settle(2000);
        assertTrue((Boolean) SharePreferenceUtils.getDBParam("login_info", app, "has_read_service_agreement", false));

        // The state is reported as 2, and the next assertion requires isLogined to count it as
        // logged in.
        LoginTestSupport.reportLoginState(2);
        assertTrue(MainProxy.g.getServiceInterface().isLogined());
        // The home opens asynchronously, so the test polls up to 5 s for the recorded call; the
        // login page must finish too.
        assertTrue(LoginTestSupport.waitFor(() -> screens.contains("goToSmsHomeActiviry"), 5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneKeyLoginWithTheSimOpensTheMessageHome() throws Exception {
        // An IMSI starting 46000 marks a home-operator SIM, and this one carries a known number.
        LoginTestSupport.insertSim(app, "460001234567890", NUMBER);
        // The agreement is preset as read so that one-key login does not stop at the agreement
        // dialog.
        SharePreferenceUtils.setDBParam("login_info", app, "has_read_service_agreement", true);
        List<String> screens = LoginTestSupport.recordMessageScreens();
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // Lets the page finish its start-up work before the button is clicked.
        LoginTestSupport.settle(1000);
        activity.findViewById(R.id.one_key_login).performClick();
        LoginTestSupport.settle(2000);

        LoginTestSupport.reportLoginState(2);
        assertTrue(MainProxy.g.getServiceInterface().isLogined());
        assertTrue(LoginTestSupport.waitFor(() -> screens.contains("goToSmsHomeActiviry"), 5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginStateListenersHearTheLoginAndTheLogout() throws Exception {
        final List<Integer> states = new java.util.ArrayList<>();
        // The method reference appends every state the service reports, in arrival order.
        com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener listener = states::add;
        MainProxy.g.getServiceInterface().setLoginStateListener(listener);

        LoginTestSupport.reportLoginState(2);
        assertTrue(MainProxy.g.getServiceInterface().isLogined());
        // goLogout alone is not checked; the service's logout report is sent afterwards, as the
        // service would send it.
        MainProxy.g.getServiceInterface().goLogout();
        LoginTestSupport.settle(500);
        LoginTestSupport.reportLogout();

        assertFalse(MainProxy.g.getServiceInterface().isLogined());
        assertTrue(MainProxy.g.getServiceInterface().getLoginOutState());
        // every report the service sends carries the state at that moment: logged in, then last logged out
        assertTrue(states.indexOf(2) >= 0);
        // The logged-in state 2 must come before the last 0, and the final entry must be 0.
        assertTrue(states.indexOf(2) < states.lastIndexOf(0));
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
        // Removing the listener keeps reports from later tests out of this list.
        MainProxy.g.getServiceInterface().removeLoginStateListener(listener);
    }

    @Test
    public void oneKeyLoginTheSignInServerRefusesFallsBackToSmsLogin() throws Exception {
        // a SIM of the home operator whose number the card does not give: the sign-in server knows no user for it
        LoginTestSupport.insertSim(app, "460001234567891", "");
        SharePreferenceUtils.setDBParam("login_info", app, "has_read_service_agreement", true);
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        LoginTestSupport.settle(500);
        activity.findViewById(R.id.one_key_login).performClick();
        LoginTestSupport.settle(1500);

        // A refused one-key login shows the failure toast, starts SmsLoginActivity and finishes
        // the one-key page.
        assertEquals(app.getString(R.string.onekey_login_failed), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SmsLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
