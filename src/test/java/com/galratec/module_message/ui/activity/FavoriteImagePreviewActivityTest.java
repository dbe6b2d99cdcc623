/*
 * Tests a favourite picture from its page to full screen. The test writes a small PNG, opens
 * FavoriteImageActivity with the picture's path, and taps the photo. It checks that the started
 * intent carries the path and a thumbnail rect. It then builds FavoriteImagePreviewActivity from
 * that intent, sends a down and an up event to its HDImageView, and expects the activity to
 * finish.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.os.SystemClock;

import com.galratec.module_message.R;
import com.galratec.module_message.image.HDImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FavoriteImagePreviewActivityTest {

    /** A favourite picture's page opens it full screen on a tap, and a tap on the full-screen picture closes it. */
    @Test
    public void showsPictureAndClosesOnTap() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "favorite.png");
        // A solid 40x30 picture saved losslessly, giving the pages a real image file to load.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the favourites list opens a picture favourite on its own page (FavoriteFragment's extras)
        Intent page = new Intent(app, com.galratec.module_aboutme.ui.activity.FavoriteImageActivity.class)
                .putExtra("photo_path", picture.getPath()).putExtra("person", "13900000001").putExtra("date", 1700000000000L);
        android.app.Activity favourite = Robolectric.buildActivity(
                com.galratec.module_aboutme.ui.activity.FavoriteImageActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        favourite.findViewById(com.galratec.module_aboutme.R.id.iv_photo).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(favourite).getNextStartedActivity();
        assertEquals(FavoriteImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picture.getPath(), intent.getStringExtra("key_file_path"));
        // The rect of the small picture is passed along with the path.
        assertNotNull(intent.getParcelableExtra("key_thumb_rect"));

        FavoriteImagePreviewActivity activity = Robolectric.buildActivity(FavoriteImagePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        HDImageView picView = activity.findViewById(R.id.hd_image_view);
        assertNotNull(picView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, with no movement between them, make a
        // tap.
        picView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper by one second, so any work the view posted with a delay after
        // the up event runs before the finishing check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
