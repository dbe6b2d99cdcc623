/*
 * Drives DefaultSmsAppCheckActivity under Robolectric. The first instance is closed with its later
 * button and must finish with RESULT_CANCELED. The second is paused, the app is made the default
 * SMS package, and on resume it must finish by itself with RESULT_OK, so the check runs on resume.
 * The default package set through ShadowSms is reset after the test so it cannot leak into others.
 */
package com.cmcc.cmrcs.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.cmic.module_base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;

/** The "make this the default SMS app" prompt the message screens open; it is exempt from the permission gate. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSmsAppTest {

    @After
    public void tearDown() {
        ShadowTelephony.ShadowSms.reset();
    }

    @Test
    public void promptClosesOnLaterOrOnceTheAppIsTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // no permission granted: the prompt still shows (the base class's gate lets it through)
        DefaultSmsAppCheckActivity later = Robolectric.buildActivity(DefaultSmsAppCheckActivity.class).setup().get();
        // The activity is not finishing right after setup, which shows the prompt opened even
        // though no permission was granted.
        assertFalse(later.isFinishing());
        later.findViewById(R.id.shared_default_sms_later).performClick();
        assertTrue(later.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());

        ActivityController<DefaultSmsAppCheckActivity> prompt = Robolectric.buildActivity(DefaultSmsAppCheckActivity.class).setup();
        assertFalse(prompt.get().isFinishing());
        // The default package changes while the activity is paused, so only the resume can notice
        // the change.
        prompt.pause();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        prompt.resume();
        assertTrue(prompt.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt.get()).getResultCode());
    }
}
