/*
 * Produces the two values that go with a signed request. Each call draws a new 16-byte random key.
 * The key is wrapped with RSA/PKCS1 under the given X.509 public key to give req_key. It is also
 * the HMAC-SHA256 key over the method, path, appId and body joined by single spaces, which gives
 * sign. A holder of the matching private key can unwrap the key and recompute sign over the same
 * text.
 */
package com.obvalin.onlinehall.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request to the online-hall server: a fresh random key signs "METHOD path appId body"
 * with HMAC-SHA256 ("sign"), and goes along wrapped with the server's RSA public key ("req_key").
 */
public class ICMCCUtils2 {

    public enum method {
        GET, POST
    }

    /**
     * One shared generator, from which createSignature draws a fresh key on every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private ICMCCUtils2() {
    }

    public static Map<String, String> createSignature(String appId, String rsaPublicKeyB64, method m, String path,
                                                      String body)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Because the key is new each time, two calls for the same request give different sign and
        // req_key values.
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);

        // The key text must have no line breaks, and its bytes must be an X.509
        // SubjectPublicKeyInfo, or generatePublic throws InvalidKeySpecException.
        byte[] publicKeyBytes = Base64.decode(rsaPublicKeyB64, Base64.NO_WRAP);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        String reqKey = Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        // The order and single spaces must match what the verifier rebuilds, e.g. "POST /path app1
        // {}". A null body is concatenated as the text "null".
        String content = m.name() + " " + path + " " + appId + " " + body;
        String sign = Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);

        Map<String, String> result = new HashMap<String, String>();
        result.put("sign", sign);
        result.put("req_key", reqKey);
        return result;
    }
}
