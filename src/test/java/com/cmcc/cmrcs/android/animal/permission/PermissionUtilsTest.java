/*
 * Walks one camera permission through the three states reported by
 * PermissionUtils.checkPermission, using Robolectric shadows to deny and grant it.
 */
package com.cmcc.cmrcs.android.animal.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Permission helper: a permission is never asked, asked and refused for good, or granted; asking records it so
 * that a later refusal reads as final.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void aPermissionMovesFromNeverAskedToRefusedForGoodToGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String camera = Manifest.permission.CAMERA;
        shadowOf(activity.getApplication()).denyPermissions(camera);
        // A permission that is denied and was never requested reads as not yet asked.
        assertEquals(PermissionUtils.PERMISSION_NO_REQUEST_PERMISSION, PermissionUtils.checkPermission(activity, camera));

        PermissionUtils.requestPermission(activity, camera, 7);
        // The request code given to requestPermission reaches the activity's permission request
        // unchanged.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission is still denied but now recorded as asked, so the same check reads as
        // refused without showing again.
        assertEquals(PermissionUtils.PERMISSION_DENIED_NO_SHOW, PermissionUtils.checkPermission(activity, camera));

        // Granting the permission takes precedence over the recorded request.
        shadowOf(activity.getApplication()).grantPermissions(camera);
        assertEquals(PermissionUtils.PERMISSION_HAD_PERMISSION, PermissionUtils.checkPermission(activity, camera));
    }
}
