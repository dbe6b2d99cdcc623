/*
 * keyOf turns the text key into an AES key; EncrypttoHex encrypts the content's UTF-8 bytes with
 * it and writes each output byte as two hex digits.
 */
package com.galratec.module_aboutme.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key, the result as upper-case hex. The key's UTF-8 bytes
 * are cut or zero-padded to 16 bytes (AES-128).
 */
public class AESCrypt {

    /**
     * Arrays.copyOf fixes the length at 16: the key "abc" gives its 3 bytes plus 13 zero bytes,
     * and a 20-byte key keeps only its first 16 bytes.
     */
    private static SecretKeySpec keyOf(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /** The encrypted content as hex; null when it cannot be encrypted. */
    public static String EncrypttoHex(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // Padding always adds bytes up to the next 16-byte block: 5 bytes of content give 16
            // bytes and 32 hex digits, while 16 bytes give 32 bytes and 64 digits.
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Masking with 0xff maps every byte to 00 through FF, so byte -1 prints as FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
