/*
 * Checks that QRCodeUtil.decodeQRCode reads back text the test encoded with ZXing, and that it
 * returns null for an all-white bitmap and for a null bitmap. qr draws the code into a row-major
 * pixel array and copies the whole array into an ARGB bitmap with one setPixels call.
 */
package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    private static Bitmap qr(String text) throws Exception {
        // The UTF-8 hint makes the non-ASCII part of the text encode as UTF-8 bytes.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // The pixel at (x, y) sits at index y × width + x. This matches the stride of
                // m.getWidth() passed to setPixels; for example, x = 5 in row 2 of a 240-wide code
                // lands at index 485.
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
        return bitmap;
    }

    @Test
    public void readsTheTextOfAQrPictureAndNothingFromAPlainOne() throws Exception {
        // The path mixes non-ASCII characters into a URL, so an exact match shows they were
        // decoded intact.
        String group = "http://127.0.0.1/public-group/global/群聊12345/index.xml";
        assertEquals(group, QRCodeUtil.decodeQRCode(qr(group)));

        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QRCodeUtil.decodeQRCode(blank));
        // The cast picks the Bitmap overload of decodeQRCode for the null argument.
        assertNull(QRCodeUtil.decodeQRCode((Bitmap) null));
    }
}
