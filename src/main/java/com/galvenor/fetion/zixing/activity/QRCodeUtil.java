/*
 * Decodes a QR code from a bitmap or from an image file, with the actual decoding done by
 * QRCodeInstance. For a file, it first reads only the image bounds, then decodes downsampled
 * copies at growing target heights until a result appears or the scale limit is reached.
 */
package com.galvenor.fetion.zixing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;

@NBSInstrumented
public class QRCodeUtil {
    private static final String TAG = "QRCodeUtil";
    private static String TYPE = "type";
    private static String CODE_VCARD = "vcard_contact";
    private static String CODE_WEBSITE = "website";
    private static String CODE_TEXT = "text";
    private static final int TYPE_CREATE_CONTACT = 2;


    public static String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return QRCodeInstance.getInstance().decodeImageQR(bitmap);
    }

    public static String decodeQRCode(String path) {
        if (path == null) {
            return null;
        }
        boolean needCompress = true;
        String result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decodeFile only fills outWidth and outHeight and
        // loads no pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // Very large images are not decoded at all
        if (outHeight > 10000 || outWidth > 10000) {
            // Skipping the loop makes the method return null.
            needCompress = false;
        }
        int scale = 100;
        // Scales 100, 150 … 650 give at most 12 attempts, each aiming at a decoded height of about
        // scale pixels; for example, a height of 3000 gives sampleSize 30 at scale 100 and 6 at
        // scale 500, and BitmapFactory rounds inSampleSize down to a power of two.
        while (needCompress && TextUtils.isEmpty(result) && scale < 700) {
            int sampleSize = (int)((float)outHeight / scale);
            LogF.i(TAG, "decodeQRCode: outHeight=" + options.outHeight + "scales=" + scale + "sampleSize=" + sampleSize);
            // Images shorter than the scale give 0, which is raised to 1, meaning full size.
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            Bitmap decode = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            // A failed decode yields a null bitmap, which the Bitmap overload returns as null, so
            // the loop moves on to the next scale.
            result = decodeQRCode(decode);
            if (result != null) {
                LogF.i(TAG, "decodeQRCode压缩大小为" + scale + "成功识别二维码");
                break;
            }
            LogF.i(TAG, "decodeQRCode压缩大小为" + scale + "未成功识别二维码");

            scale += 50;
        }
        return result;
    }


}
