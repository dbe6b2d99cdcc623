/*
 * Writes a 300 by 200 solid blue PNG into the cache directory, opens ImageProcessActivity with
 * that file's absolute path in the "path" extra, and presses the crop-use control. The page is
 * then expected to have set RESULT_OK, to be finishing, and to have stored a head portrait that
 * MyProfileUtils reads back with equal width and height. The stored portrait is deleted at the end
 * so later runs start without one.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.utils.MyProfileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/** Cropping the picked picture: its centred square becomes my head portrait. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessActivityTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() {
        // Grants a fixed list of seven permissions directly, rather than reading the manifest's
        // requested set.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void pickedPictureBecomesSquareHeadPortrait() throws Exception {
        // A landscape source gives the square check meaning: an uncropped copy would keep 300 by
        // 200 and fail the width-equals-height assertion.
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored. The try-with-resources closes the
            // stream, so the file is complete before the activity reads it.
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        ImageProcessActivity activity = Robolectric.buildActivity(ImageProcessActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_crop_use).performClick();

        // getResultCode reports the code the activity passed to setResult during the click.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap portrait = MyProfileUtils.getLocalHeadPortrait();
        assertNotNull(portrait);
        assertEquals(portrait.getWidth(), portrait.getHeight());
        // This is reached only when every assertion passes; a failing run leaves the portrait
        // stored.
        MyProfileUtils.deleteLocalHeadPortrait();
    }
}
