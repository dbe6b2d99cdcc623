/*
 * Turns base64 text into bytes for the profile client, trimming surrounding whitespace before
 * decoding.
 */
package com.ixvono.common.profilejar.util;

import android.util.Base64;

/**
 * Helpers of the profile client.
 */
public class Utils {

    /** Decodes base64 text (line breaks allowed); null text gives an empty array. */
    public static byte[] base64StrToByteArray(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text.trim(), Base64.DEFAULT);
    }
}
