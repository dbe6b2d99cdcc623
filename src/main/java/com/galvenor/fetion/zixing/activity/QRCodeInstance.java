/*
 * Shares one set of decode hints, built once in the constructor and only read afterwards, while
 * each decodeImageQR call makes its own reader. A picture is copied into an ARGB pixel array and
 * turned into luminance. That is tried first with the hybrid binarizer, then with the global
 * histogram one if the first finds nothing.
 */
package com.galvenor.fetion.zixing.activity;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in a picture with ZXing: the text it holds, or null when the picture shows
 * none.
 */
public class QRCodeInstance {

    private static final QRCodeInstance INSTANCE = new QRCodeInstance();

    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    private QRCodeInstance() {
        // Limiting ZXing to QR codes and asking it to try harder trades speed for fewer misses on
        // photos.
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public static QRCodeInstance getInstance() {
        return INSTANCE;
    }

    /**
     * bitmap must not be null; a width×height pixel array is allocated, so a 4000×3000 picture
     * takes 12 million ints.
     */
    public String decodeImageQR(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            return result.getText();
        } catch (ReaderException e) {
            // A photo's uneven light can defeat the local threshold; the global one reads it then.
            try {
                // Clears what the first attempt left in the reader before the reader is used
                // again.
                reader.reset();
                Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), mHints);
                return result.getText();
            } catch (ReaderException again) {
                return null;
            }
        }
    }
}
