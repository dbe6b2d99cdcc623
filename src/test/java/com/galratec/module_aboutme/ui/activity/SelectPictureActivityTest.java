/*
 * Opens SelectPictureActivity, builds the grid adapter's first cell directly and clicks it, then
 * expects the next started intent to carry the image-capture action. Two setups run first: the
 * fixed permission grant, and clearing FileProvider's static root cache through reflection.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.galratec.module_aboutme.R;

/** Picking an avatar: the first cell takes a photo with the camera. */
@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        // Grants the same fixed seven permissions as the other page tests.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    /** FileProvider keeps each authority's roots for the process: drop those of an earlier test's storage. */
    @Before
    public void forgetEarlierFileProviderRoots() throws Exception {
        // Reads the private static map by name, so the lookup throws NoSuchFieldException if the
        // library has no field of that name, which stops every test here at setup.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraCellTakesAPhoto() {
        SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        // Idling runs what the page posted during setup, so the adapter is ready before its first
        // cell is requested.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.gv_pictures);
        // getView with a null convertView builds a fresh cell for position 0, so the click needs
        // no measure or layout pass of the grid.
        grid.getAdapter().getView(0, null, grid).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Only the action is checked; the capture intent's extras are not inspected.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
    }
}
