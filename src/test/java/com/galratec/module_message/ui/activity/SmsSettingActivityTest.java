/*
 * Robolectric test that the SMS settings screen shows its not-default text and, when its item is
 * tapped, starts Android's request to change the default SMS app for this package.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;
import android.widget.TextView;

import com.galratec.module_message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsSettingActivityTest {

    /** Not the phone's SMS app: the setting says so, and a tap asks Android to make it the default. */
    @Test
    public void asksToBecomeDefaultSmsApp() {
        SmsSettingActivity activity = Robolectric.buildActivity(SmsSettingActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_detail);
        assertEquals(activity.getString(R.string.sms_setting_not_default), state.getText().toString());

        // ACTION_CHANGE_DEFAULT with EXTRA_PACKAGE_NAME set to the app's own package is the
        // platform's way to ask the user to make that package the default SMS app.
        activity.findViewById(R.id.item_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }
}
