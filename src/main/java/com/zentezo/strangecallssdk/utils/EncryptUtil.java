/*
 * Turns text into Base64 of its UTF-8 bytes, for use as the paramsData of encrypted requests.
 */
package com.zentezo.strangecallssdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the "paramsData" of encrypted requests (IsEncrypted "1"): Base64 of the UTF-8 text.
 */
public class EncryptUtil {
    public static String encryption(String text) {
        // Null input gives "" instead of throwing.
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no line breaks. For example, "ab" becomes
        // "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
