/*
 * Starts a log upload from UploadLogActivity, then passes two intents straight to the me module's
 * updateUploadLogHint. The in-progress action should toast the uploading-at-home text. The result
 * action with state code 200 should toast success and clear the static uploading flag. Both static
 * flags outlive a single test, so tearDown resets them after every test.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.galratec.module_aboutme.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Upload my logs: the page starts the upload; its result broadcast, handed to the me module, tells the user and ends it. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so a failed run cannot leave the flags set for
        // the next test.
        UploadLogActivity.isUploading = false;
        UploadLogActivity.isUploading2 = false;
    }

    @Test
    public void uploadRunsUntilItsResultArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every permission the manifest requests is granted before the page is built.
        UploadLogActivity page = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
        page.findViewById(R.id.tv_upload_log_start).performClick();
        // The flag and the state text are checked right after the click with no looper idle, so
        // the click sets both directly.
        assertTrue(UploadLogActivity.isUploading);
        assertEquals(app.getString(R.string.me_upload_log_uploading),
                ((TextView) page.findViewById(R.id.tv_upload_log_state)).getText().toString());

        // The handler is called directly with the application context and a bare intent, so only
        // its own handling of each action is exercised.
        AboutMeProxy.g.getUiInterface().updateUploadLogHint(app,
                new Intent("com.cmic.chatbotapp.action.upload.all.log.ing.home"));
        assertEquals(app.getString(R.string.upload_log_ing_home), ShadowToast.getTextOfLatestToast());
        AboutMeProxy.g.getUiInterface().updateUploadLogHint(app,
                new Intent("com.cmic.chatbotapp.action.upload.all.log").putExtra("key_for_upload_state_code", 200));
        assertEquals(app.getString(R.string.upload_log_success), ShadowToast.getTextOfLatestToast());
        // Only isUploading is asserted; isUploading2 is left to tearDown.
        assertFalse(UploadLogActivity.isUploading);
    }
}
