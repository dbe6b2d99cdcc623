/*
 * Encrypts text with AES under a fixed key and returns Base64, and hashes text to upper-case hex
 * with MD5 or SHA-256. encryptDefault and digestHex catch every exception and report failure by
 * return value, null and "" respectively, instead of throwing.
 */
package com.chinamobile.aisms.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and the default encryption of uploaded SMS text and BI logs (AES/CBC/PKCS5, Base64, key and IV from the
 * SDK's default key).
 */
public class CryptoUtil {
    /**
     * AES accepts only 16, 24 or 32 key bytes and CBC needs a 16-byte IV. Changing the lengths of
     * these strings makes init fail and encryptDefault return null.
     */
    private static final byte[] DEFAULT_KEY = "aisms-sdk-key-16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DEFAULT_IV = "aisms-sdk-iv-016".getBytes(StandardCharsets.UTF_8);

    /** Encrypts with the default key; null on failure. */
    public static String encryptDefault(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DEFAULT_KEY, "AES"), new IvParameterSpec(DEFAULT_IV));
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5Hex(String text) {
        return digestHex("MD5", text);
    }

    /** Signature of a request: the SHA-256 hex of the joined request id, app id and secret. */
    public static String signRequest(String text) {
        return digestHex("SHA-256", text);
    }

    private static String digestHex(String algorithm, String text) {
        try {
            // A null text throws here and is caught, which gives "".
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two upper-case hex digits per byte, so MD5 yields 32 characters and SHA-256
                // yields 64.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
