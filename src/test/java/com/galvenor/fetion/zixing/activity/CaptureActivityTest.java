/*
 * Drives CaptureActivity's album path. Tapping the album entry must start an ACTION_GET_CONTENT
 * pick, and the test answers it with a PNG of a QR code it drew itself. It then waits for the scan
 * result page to start and checks the decoded text, the "text" type and that the capture screen
 * finishes. Native graphics mode makes Bitmap pixels and PNG encoding real, so the decoder reads
 * actual image data.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /** A QR picture chosen from the album is decoded and its text shown on the scan-result page. */
    @Test
    public void albumPictureWithTextCodeOpensTheScanResult() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity capture = controller.get();

        capture.findViewById(com.galratec.module_message.R.id.tv_capture_album).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Encodes into a 240 by 240 matrix, then draws each set module black and every other pixel
        // white.
        BitMatrix m = new QRCodeWriter().encode("meeting room 3", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The PNG goes into the activity's cache directory and is handed over as a file: URI.
        File png = new File(capture.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the pick's answer as a RESULT_OK result whose data is the PNG's
        // URI, just as if the picker had returned it.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent shown = null;
        // Tries at most 100 passes. Each pass sleeps, then idles the main looper so work posted
        // back to it runs, then looks for a started activity.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(capture).getNextStartedActivity();
        }
        assertNotNull(shown);
        assertEquals(QRCodeScanResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("meeting room 3", shown.getStringExtra("result"));
        assertEquals("text", shown.getStringExtra("type"));
        // The capture screen must finish itself after starting the result page.
        assertTrue(capture.isFinishing());
    }
}
