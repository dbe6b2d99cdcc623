package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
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

    /** A favourite picture opens full screen and a tap on it closes the preview. */
    @Test
    public void showsPictureAndClosesOnTap() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "favorite.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteImagePreviewActivity.class)
                .putExtra("key_file_path", picture.getPath())
                .putExtra("key_thumb_path", picture.getPath())
                .putExtra("key_thumb_rect", new Rect(0, 0, 40, 30));
        FavoriteImagePreviewActivity activity = Robolectric.buildActivity(FavoriteImagePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        HDImageView picView = activity.findViewById(R.id.hd_image_view);
        assertNotNull(picView);
        long now = SystemClock.uptimeMillis();
        picView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
