/*
 * Hashes text to a 40-character lower-case hex SHA-1 digest. Null input, or any failure, gives
 * null.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.security.MessageDigest;

/**
 * SHA-1 in lower-case hex (UTF-8 text).
 */
public class SHA {

    public static String getSha1(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Each byte becomes two hex digits, high nibble first. The masks drop sign
                // extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
