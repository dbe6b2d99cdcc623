/*
 * Hex MD5 digest of text.
 */
package com.chinamobile.precall.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Digests of the precall SDK. */
public class EncryptUtil {
    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String MD5(String text) {
        try {
            // A null text throws inside the try and surfaces as IllegalStateException, as does a
            // missing MD5 algorithm.
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // "& 0xff" turns a signed byte into 0..255, so each byte gives exactly two digits
                // (-1 gives "ff"). The result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
