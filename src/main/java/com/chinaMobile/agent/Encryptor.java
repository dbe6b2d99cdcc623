/*
 * Turns a string into an encrypted, compressed byte payload. encrypt runs the text through a
 * javax.crypto Cipher, with the transformation, key and IV taken from ParamNames and LogUtil2. The
 * ciphertext is Base64-encoded, and that text is then GZIP-compressed. One shared instance caches
 * the key spec after its first use.
 */
package com.chinaMobile.agent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Encryptor {
    private static final String CHARSET = "utf-8";
    private static Encryptor instance = new Encryptor();
    /**
     * Built on the first aesEncrypt call and reused; later key arguments are ignored.
     */
    private SecretKeySpec keySpec;

    /**
     * Null or empty input returns null; on an IOException the bytes written so far are returned.
     */
    private byte[] gzip(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gout = new GZIPOutputStream(out);
            gout.write(result.getBytes(CHARSET));
            gout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static Encryptor getInstance() {
        return instance;
    }

    /**
     * The argument is encrypted as text, not opened as a file; the result is the GZIP of the
     * Base64 ciphertext.
     */
    public byte[] encrypt(String inputPath) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String result = aesEncrypt(ParamNames.getPrefix(""), inputPath);
        return gzip(result);
    }

    private String aesEncrypt(String key, String data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (keySpec == null) {
            keySpec = buildKey(key);
        }
        Cipher cipher = Cipher.getInstance(ParamNames.getPrefix(""));
        IvParameterSpec ivSpec = new IvParameterSpec(LogUtil2.xorDecode("")
                .getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // getBytes here uses the platform default charset, while gzip encodes with CHARSET.
        byte[] resultBytes = cipher.doFinal(data.getBytes());
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(resultBytes);
    }

    private Encryptor() {
    }

    /**
     * Copies at most 16 key bytes and zero-pads the rest: a 10-byte key fills bytes 0–9 and leaves
     * 10–15 zero, and a 20-byte key keeps only its first 16.
     */
    private SecretKeySpec buildKey(String key) {
        byte[] keyBytes = key.getBytes();
        byte[] rawKey = new byte[16];
        int blockSize = rawKey.length;
        int length = (keyBytes.length >= blockSize) ? blockSize : keyBytes.length;
        for (int i = 0; i < length; i++) {
            rawKey[i] = keyBytes[i];
        }
        return new SecretKeySpec(rawKey, LogUtil2.xorDecode(""));
    }
}
