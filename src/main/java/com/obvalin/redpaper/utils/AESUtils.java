/*
 * Any key text works, because the SHA-256 digest is always 32 bytes and only the first 16 are
 * taken, giving an AES-128 key. A null key or null data throws inside the try and yields the empty
 * string.
 */
package com.obvalin.redpaper.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the log files: the key is the first 16 bytes of SHA-256 of the key text, the result
 * Base64 text (empty on failure).
 */
public class AESUtils {

    public static String encrypt(String key, String data) {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
