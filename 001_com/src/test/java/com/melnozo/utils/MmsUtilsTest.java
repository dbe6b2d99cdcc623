package com.melnozo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Becoming the default SMS app: without the SMS, storage, contacts and phone permissions the app
 * lacks them; with them, the app asks the system to make it the default SMS app.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsUtilsTest {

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
        assertFalse(MmsUtils.hasAllPermission(app));
        shadowOf(app).grantPermissions(MmsUtils.MMS_PERMISSION);
        assertTrue(MmsUtils.hasAllPermission(app));
        assertFalse(MmsUtils.isDefaultApp(app));
        assertTrue(MmsUtils.isNeedMmsDefault(app));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        MmsUtils.setDefaultMmswithPermission(screen);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertNotNull(ask);
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }
}
