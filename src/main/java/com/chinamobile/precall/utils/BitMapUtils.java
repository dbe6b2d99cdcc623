/*
 * Decodes Base64 text, with or without a data-uri prefix, into a Bitmap, giving null for any text
 * that holds no image.
 */
package com.chinamobile.precall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Images sent as text. */
public class BitMapUtils {
    /** The image a Base64 text holds (a "data:...;base64," prefix is allowed); null when it holds none. */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null) {
            return null;
        }
        try {
            // Only text starting with "data:" is cut at its first comma, keeping what follows.
            // Plain Base64 is decoded whole.
            int comma = string.startsWith("data:") ? string.indexOf(',') : -1;
            byte[] bytes = Base64.decode(comma >= 0 ? string.substring(comma + 1) : string, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image. Base64.decode throws
            // IllegalArgumentException on malformed text, which is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
