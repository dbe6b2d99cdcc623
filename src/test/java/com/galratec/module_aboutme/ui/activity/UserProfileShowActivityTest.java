/*
 * Checks the profile display page: a model saved to the local cache before the page is built shows
 * as family name followed by given name, and the edit button starts the edit activity. The
 * permission grant in the Before method runs ahead of the test so the page opens at all.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.model.MyProfileModel;
import com.galratec.module_aboutme.utils.MyProfileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** My profile: the cached profile shows at once; "edit" opens the edit page. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileShowActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void showsCachedProfileAndOpensEdit() {
        // Family and given names are stored separately; the name view is expected to show them
        // joined with nothing between.
        MyProfileModel model = new MyProfileModel();
        model.setFamilyName("韩");
        model.setGivenName("梅梅");
        model.setJob("工程师");
        MyProfileUtils.saveToLocal(RuntimeEnvironment.getApplication(), model);

        UserProfileShowActivity activity = Robolectric.buildActivity(UserProfileShowActivity.class).setup().get();
        // Running queued main-looper work lets anything the page posted during setup finish before
        // the assertions.
        ShadowLooper.idleMainLooper();
        // A finishing page would mean it closed itself instead of showing the profile.
        assertFalse(activity.isFinishing());
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());

        activity.findViewById(R.id.proflie_edit).performClick();
        // Robolectric records started intents instead of launching them, so the next recorded one
        // must target the edit page.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, UserProfileEditActivity.class), next.getComponent());
    }
}
