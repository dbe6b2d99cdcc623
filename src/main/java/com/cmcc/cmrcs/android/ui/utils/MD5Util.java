/*
 * MD5 hash as a 32-character lower-case hex string; null in, or a failure, gives null.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a text (UTF-8).
 */
public class MD5Util {

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. For byte -93 (0xA3), (b >>
                // 4) & 0xf is 10, giving 'a', and b & 0xf is 3, giving "a3". The mask removes the
                // sign bits that the shift keeps.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getMD5(StringBuffer text) {
        return text == null ? null : getMD5(text.toString());
    }
}
