/*
 * Reads the call-show setting from CallShowManager, opens IncomingTelegramSettingActivity and
 * checks that the switch starts in that state. It then clicks the switch and expects both the
 * stored setting and the switch to hold the opposite value. Working from the initial value rather
 * than a fixed one keeps the test valid whichever state the setting starts in.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.widget.Switch;

import com.chinamobile.precall.CallShowManager;
import com.galratec.module_aboutme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Call settings: the incoming-call show switch follows and flips the call-show setting. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTelegramSettingActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void callShowSwitchFlipsTheSetting() {
        CallShowManager manager = CallShowManager.getInstance(RuntimeEnvironment.getApplication());
        // Read before the activity is built, so the expected values come from the stored setting
        // alone.
        boolean before = manager.getIncomeCallShowSwitch();
        IncomingTelegramSettingActivity activity = Robolectric.buildActivity(IncomingTelegramSettingActivity.class).setup().get();
        Switch callShow = (Switch) activity.findViewById(R.id.switch_call_show);
        assertEquals(before, callShow.isChecked());

        // performClick toggles a Switch and notifies its listener, so the stored value can change
        // only through what the page does on that toggle.
        callShow.performClick();

        assertEquals(!before, manager.getIncomeCallShowSwitch());
        assertEquals(!before, callShow.isChecked());
    }
}
