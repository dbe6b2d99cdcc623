/*
 * Runs the launcher WelcomeActivity under Robolectric in several SIM, login and permission states
 * and checks where it sends the user. Depending on the test, that is the next started activity,
 * the screens recorded from the main module, or the app-settings page after a refused permission.
 * setUp cleans state, turns on real service binding, prepares sign-in through LoginTestSupport and
 * grants permissions. tearDown clears the property and cleans again. launch is the shared step: it
 * checks that the manifest's launcher is WelcomeActivity, runs it, and returns what it started.
 */
package com.cmic.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmic.module_main.ui.activity.OneKeyLoginActivity;
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.cmic.module_main.ui.activity.WelcomeActivity;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Start-up as Android does it: the manifest's application sets each module into its proxy, the launcher asks for
 * its permissions, starts the RCS service and routes by the SIM: no SIM to SMS login, a home-operator SIM to one-key
 * login, the SIM of the last login straight to the message home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zenrimex.cmcc.app.lemon"})
public class StartUpTest {

    // One IMSI serves all SIM tests. The last-login tests store this same value, so the inserted
    // SIM matches it.
    private static final String IMSI = "460001234567890";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Cleaning before as well as after keeps state left by another test class out of this one.
        LoginTestSupport.cleanUp();
        // A process-wide system property, set before the launcher binds its service so Robolectric
        // creates the real service. tearDown clears it so other classes do not inherit it.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        LoginTestSupport.signInServer(app);
        LoginTestSupport.grantAll(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        LoginTestSupport.cleanUp();
    }

    private Intent launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        LoginTestSupport.settle(1500);
        // The launcher must have finished after routing. The intent is read from the application's
        // shadow, which gives null if nothing was started through it.
        assertTrue(welcome.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutSimTheLauncherOpensSmsLogin() throws Exception {
        Intent next = launch();
        assertNotNull(next);
        assertEquals(SmsLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withHomeOperatorSimTheLauncherOpensOneKeyLogin() throws Exception {
        LoginTestSupport.insertSim(app, IMSI, "13800138000");
        Intent next = launch();
        assertNotNull(next);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onTheSimOfTheLastLoginTheLauncherGoesToTheMessageHome() throws Exception {
        LoginTestSupport.insertSim(app, IMSI, "13800138000");
        // The stored value is the IMSI followed by " null", the same IMSI as the inserted SIM.
        // That match is what this test relies on to reach the message home.
        SharePreferenceUtils.setDBParam("login_info", app, "login_sim_info", IMSI + " null");
        // The returned list records, by name, the main-module screen calls made during the launch.
        List<String> screens = LoginTestSupport.recordMessageScreens();
        Intent next = launch();
        assertTrue(screens.contains("goToSmsHomeActiviry"));
        // Either nothing was started through the application, or what was started is not a login
        // screen. A class name containing "Login" would mean routing fell back to login.
        assertTrue(next == null || !next.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void deniedPermissionsSendTheUserToTheAppSettings() throws Exception {
        // Only READ_SMS is refused; the other permissions stay granted from setUp.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_SMS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        LoginTestSupport.settle(300);
        // the launcher is not finished by the base class's permission gate: it asks
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertNotNull(asked);
        // Only READ_SMS gets a denied result. For a request of READ_SMS then SEND_SMS, the results
        // are DENIED then GRANTED.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = android.Manifest.permission.READ_SMS.equals(asked.requestedPermissions[i])
                    ? android.content.pm.PackageManager.PERMISSION_DENIED : android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        // Robolectric shows no prompt, so the callback is invoked directly with the request code
        // the activity used.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        LoginTestSupport.settle(200);

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must open this package's details page in the system settings, and
        // the launcher must finish.
        dialog.findViewById(com.galratec.module_main.R.id.tv_positive_button).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aDesktopShortcutOpensItsChatOverTheMessageHome() throws Exception {
        LoginTestSupport.insertSim(app, IMSI, "13800138000");
        SharePreferenceUtils.setDBParam("login_info", app, "login_sim_info", IMSI + " null");
        List<String> screens = LoginTestSupport.recordMessageScreens();
        // The shortcut intent comes from TransitionActivity's own factory, with the chat's
        // identify and name extras added.
        Intent shortcut = com.cmcc.cmrcs.android.ui.activities.TransitionActivity.getTransitionActivityIntent(app,
                com.cmcc.cmrcs.android.ui.activities.TransitionActivity.LAUNCH_TYPE.TYPE_SHORT_CUT)
                .putExtra("identify", "13900139000").putExtra("name", "Li");
        Robolectric.buildActivity(com.cmcc.cmrcs.android.ui.activities.TransitionActivity.class, shortcut).setup();
        // TransitionActivity starts the launcher rather than the chat. The launcher intent is then
        // run as a normal start.
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        LoginTestSupport.settle(1500);
        // The order is checked as well as the contents: the message home must open before the chat
        // detail, so the chat sits over it, and nothing else may be recorded.
        assertEquals(java.util.Arrays.asList("goToSmsHomeActiviry", "goMessageDetailActivity"), screens);
        assertTrue(welcome.isFinishing());
    }
}
