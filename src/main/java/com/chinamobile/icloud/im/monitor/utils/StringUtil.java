/*
 * Builds random ids and lower-case hex strings.
 */
package com.chinamobile.icloud.im.monitor.utils;

import java.security.SecureRandom;

public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random id: the current time in ms followed by the given number of random letters/digits. */
    public static String generateString(int length) {
        // The result is the decimal millisecond time followed by length characters drawn from the
        // 62-character set; a length of 0 or less gives the time alone.
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Lower-case hex of the bytes (e.g. a digest). */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking with 0xf drops the sign bits,
            // so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
