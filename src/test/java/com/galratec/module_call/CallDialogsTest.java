/*
 * Drives two call-related activities through their on-screen buttons, found by label with a
 * recursive search of the window's view tree. The dialog page, started with a number extra, must
 * place a system call when the call permission is granted. When the permission request comes back
 * empty it must place none and close. The call-type chooser must finish with RESULT_OK and return
 * the picked type together with the number and caller name it was started with.
 */
package com.galratec.module_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galratec.module_call.ui.activity.CallTypeSelectActivity;
import com.galratec.module_call.ui.activity.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CallDialogsTest {

    /**
     * Depth-first: the view itself is tested first, then each child in order; the first button
     * whose text equals the label is returned, and null when none matches. contentEquals compares
     * against any CharSequence, so styled button text still matches.
     */
    private static Button findButton(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The callee has no RCS: page 401 offers a normal call, which dials the number through the system. */
    @Test
    public void notRcsDialogPlacesANormalCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The number goes in the call_number extra; the dialed intent must carry it as a tel: URI.
        Intent start = new Intent(app, DialogActivity.class).putExtra("call_number", "13800138000");
        ActivityController<DialogActivity> c = Robolectric.buildActivity(DialogActivity.class, start).setup();
        DialogActivity activity = c.get();

        // The button is found by its visible label, so a changed string resource breaks this
        // lookup.
        findButton(activity.getWindow().getDecorView(), "普通电话").performClick();

        // The started intent is only recorded, so its action and data can be inspected without
        // dialing.
        Intent dialed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel:13800138000", dialed.getDataString());
        assertTrue(activity.isFinishing());
    }

    /** The system's permission dialog is cancelled (an empty answer): no call is placed without CALL_PHONE. */
    @Test
    public void cancelledPermissionDialogPlacesNoCall() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission denied, the click is expected to request it; the request is read
        // back below to get its code.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        Intent start = new Intent(app, DialogActivity.class).putExtra("call_number", "13800138000");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, start).setup().get();

        findButton(activity.getWindow().getDecorView(), "普通电话").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Clearing recorded starts before answering means any intent found afterwards came from
        // handling the permission result.
        shadowOf(activity).clearNextStartedActivities();
        // Empty permission and result arrays are what a cancelled system permission dialog
        // delivers; the page must treat them as a refusal.
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Either nothing was started or what was started is not a call.
        assertTrue(next == null || !Intent.ACTION_CALL.equals(next.getAction()));
        assertTrue(activity.isFinishing());
    }

    /** The call-type chooser answers the call records with the type picked and the number it was opened for. */
    @Test
    public void callTypeChooserReturnsThePickedType() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CallTypeSelectActivity.class)
                .putExtra("call_number", "13900000000").putExtra("caller_name", "张三").putExtra("dial_way", "搜索");
        CallTypeSelectActivity activity = Robolectric.buildActivity(CallTypeSelectActivity.class, start).setup().get();

        // The dial_way extra is passed in the start intent but not checked in the result.
        findButton(activity.getWindow().getDecorView(), "视频通话").performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The test expects 2 for the video option; -1 as the default makes a missing extra fail
        // the check.
        assertEquals(2, result.getIntExtra("caller_type", -1));
        assertEquals("13900000000", result.getStringExtra("call_number"));
        assertEquals("张三", result.getStringExtra("caller_name"));
    }
}
