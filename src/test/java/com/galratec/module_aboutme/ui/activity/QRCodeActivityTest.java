/*
 * Opens QRCodeActivity when no sign-in token can be obtained and waits until it finishes, then
 * checks that the latest toast shows the token-failure string.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.galratec.module_aboutme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My QR code needs a sign-in token: without one the page closes and says so. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void withoutTokenThePageClosesWithTheReason() throws Exception {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // At most 100 rounds of a 20 ms sleep plus a main-looper idle, about two seconds, ending
        // early once the page is finishing; the assertion after the loop fails if it never
        // finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // getTextOfLatestToast returns null when no toast was shown, so a silent close also fails
        // here.
        assertEquals(activity.getString(R.string.toast_get_token_failed), ShadowToast.getTextOfLatestToast());
    }
}
