/*
 * Static AES helpers over UTF-8 text and Base64 data. Keys and IVs come from strings, turned into
 * 16 bytes by key16().
 */
package com.chinamobile.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES helpers: CBC with a given iv and key (Base64 text), and ECB with a key string. */
public class AESCipher {

    /**
     * Charset used for keys, IVs and plain text alike.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns unwrapped Base64 of the cipher text, or null on any failure.
     */
    public static String aesEncode(String iv, String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16(key), "AES"), new IvParameterSpec(key16(iv)));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Accepts Base64 with or without line breaks. Returns null on any failure, including a wrong
     * key or bad padding.
     */
    public static String aesDecode(String iv, String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(key), "AES"), new IvParameterSpec(key16(iv)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts Base64 text encrypted with AES/ECB under the (16-byte padded) key string. */
    public static String aesDecryptString(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(key), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }

    /** The key's bytes cut or zero-padded to 16. */
    private static byte[] key16(String key) {
        // The result is always 16 bytes, so AES-128 is used. For example, key "abc" gives its 3
        // bytes plus 13 zeros, and a 20-byte key keeps only its first 16.
        byte[] src = key.getBytes(UTF8);
        byte[] out = new byte[16];
        System.arraycopy(src, 0, out, 0, Math.min(16, src.length));
        return out;
    }
}
