/*
 * Robolectric test that starting the SMS home screen puts SmsHomeFragment into its
 * sms_home_container, with the listed runtime permissions already granted.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.galratec.module_message.R;
import com.galratec.module_message.ui.fragment.SmsHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The SMS home (where the app lands after sign-in) shows the conversations home. */
@RunWith(RobolectricTestRunner.class)
public class SmsHomeActivityTest {

    @Test
    public void showsTheConversationsHome() {
        // All seven permissions are granted on the application before the activity is built, so
        // the screen starts in the state where it holds them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);

        SmsHomeActivity activity = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();

        // findFragmentById returns null if the container is empty, which makes the instanceof
        // check fail.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.sms_home_container)
                instanceof SmsHomeFragment);
    }
}
