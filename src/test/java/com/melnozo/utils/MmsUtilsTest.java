/*
 * Checks how MmsUtils decides whether to ask for default-SMS status, and what SmsHomeActivity
 * shows in power-save mode. The first test moves from no permissions to all of MMS_PERMISSION,
 * then expects setDefaultMmswithPermission to start the system change-default request naming this
 * package. The second test grants the permissions, makes this app the shadowed default SMS
 * package, forces the logged-in state and clears the battery-tip flag. It then follows the
 * whitelist dialog through to the ignore-battery-optimizations settings request. The login-out
 * flag lives in LoginUtils.getInstance(), which outlives a single test, so it is restored in
 * finally.
 */
package com.melnozo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Telephony;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.ixvono.common.utils.RcsPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

/**
 * Becoming the default SMS app: without the SMS, storage, contacts and phone permissions the app
 * lacks them; with them, the app asks the system to make it the default SMS app. In power-save mode it asks for the
 * battery whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsUtilsTest {

    /**
     * A bare BaseActivity with empty hooks, built through Robolectric so
     * setDefaultMmswithPermission has a real Activity. The change-default intent is then read from
     * this activity's shadow.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void findViews() {
        }

        @Override
        protected void init() {
        }

        @Override
        public void onClick(android.view.View v) {
        }
    }

    @Test
    public void withThePermissionsTheAppAsksToBecomeTheDefaultSmsApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants no runtime permissions by default, so hasAllPermission is false until
        // the grant on the next line.
        assertFalse(MmsUtils.hasAllPermission(app));
        shadowOf(app).grantPermissions(MmsUtils.MMS_PERMISSION);
        assertTrue(MmsUtils.hasAllPermission(app));
        // No default SMS package is set in this test, so the app is not the default. With the
        // permissions held, isNeedMmsDefault is expected to report true.
        assertFalse(MmsUtils.isDefaultApp(app));
        assertTrue(MmsUtils.isNeedMmsDefault(app));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        MmsUtils.setDefaultMmswithPermission(screen);
        // Runs any work the call posted to the main looper before the started-activity queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    /** In power-save mode the SMS home asks once, in a dialog, to put the app on the battery whitelist. */
    @Test
    public void inPowerSaveModeTheSmsHomeAsksForTheBatteryWhitelist() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(MmsUtils.MMS_PERMISSION);
        // Both conditions from the first test are already met here, so the home screen starts with
        // the permissions held and this app as the default.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Saved so the finally block can put the shared login-out flag back however the test ends.
        boolean loggedOut = LoginUtils.getInstance().getLoginOutState();
        LoginUtils.getInstance().setLoginOut(false);
        // Cleared so the dialog may show. The assertion on getBatteryTiped below shows that
        // showing it sets the flag again, which is what limits the prompt to once.
        RcsPreferences.setBatteryTiped(app, false);
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        try {
            SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
            // Advances the main looper clock by 300 ms, so posts delayed within that window run
            // before the latest dialog is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof CommomDialog);
            assertTrue(RcsPreferences.getBatteryTiped(app));
            ask.findViewById(com.cmic.module_base.R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(home).getNextStartedActivity();
            // The home screen can start other activities first. The queue is drained until the
            // ignore-battery-optimizations action turns up or the queue is empty, and the empty
            // case fails at the assertNotNull.
            while (page != null && !Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(page.getAction())) {
                page = shadowOf(home).getNextStartedActivity();
            }
            assertNotNull(page);
            // The settings action takes the app as a package: URI, so the data string must be
            // "package:" followed by this package name.
            assertEquals("package:" + app.getPackageName(), page.getDataString());
        } finally {
            LoginUtils.getInstance().setLoginOut(loggedOut);
        }
    }
}
