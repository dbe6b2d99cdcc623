package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmic.module_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A normal (SIM) call from a screen of the app: with the phone permissions it dials the number;
 * an empty number or one with * or # is refused with a hint.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsUtilsTest {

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
    public void aNormalCallDialsTheNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertFalse(CallRecordsUtils.normalCall(screen, "*#06#"));
        assertEquals(app.getString(R.string.normal_call_num_err), ShadowToast.getTextOfLatestToast());

        assertTrue(CallRecordsUtils.normalCall(screen, "10086"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
