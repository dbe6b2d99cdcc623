package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.fendarel.constvalue.LocalManageUtil;
import com.galratec.module_aboutme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Language: picking traditional Chinese is kept for the pages opened next. */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageSettingActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void pickedLanguageIsKept() {
        MultiLanguageSettingActivity activity = Robolectric.buildActivity(MultiLanguageSettingActivity.class).setup().get();
        activity.findViewById(R.id.rb_language_traditional).performClick();
        assertEquals(2, LocalManageUtil.getSelectStatus(RuntimeEnvironment.getApplication()));
    }
}
