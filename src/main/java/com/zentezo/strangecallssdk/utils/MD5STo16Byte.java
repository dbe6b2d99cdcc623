/*
 * Computes MD5 digests of UTF-8 text and writes them as 32 upper-case hex digits, two per byte.
 */
package com.zentezo.strangecallssdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class MD5STo16Byte {
    /** The 32-digit upper-case hex MD5 of the UTF-8 bytes of str. */
    public static String getMD5Str32(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null str throws NullPointerException here; it is not caught.
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The & 0xff makes the signed byte non-negative, so each byte prints as exactly
                // two digits. For example, byte -1 gives "FF" and byte 10 gives "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only wraps a checked exception
            // that does not occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
