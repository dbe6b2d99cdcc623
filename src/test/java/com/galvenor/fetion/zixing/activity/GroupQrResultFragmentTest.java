/*
 * Hosts GroupQrResultFragment in a plain FragmentActivity whose intent carries code 410, then
 * checks the notice text and that the back icon finishes the host. The code is placed on the host
 * activity's intent, not in fragment arguments.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmic.module_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GroupQrResultFragmentTest {

    /** The group server answered 410 to a scanned group QR code: the page says the group is gone and its back icon closes it. */
    @Test
    public void dismissedGroupPageTellsWhyAndGoesBack() {
        Intent intent = new Intent().putExtra("code", 410);
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GroupQrResultFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        TextView notify = activity.findViewById(R.id.group_qr_result_notify);
        // The text is compared with the string resource rather than a literal, so the check holds
        // in any locale.
        assertEquals(activity.getString(R.string.group_has_dismissed), notify.getText().toString());

        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing being true after the back click shows that the fragment finished its host
        // activity.
        assertTrue(activity.isFinishing());
    }
}
