/*
 * Signs request parameters by hashing one sorted "key=value" string with SHA-1 and returning
 * lower-case hex.
 */
package com.chinamobile.icloud.im.monitor.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Request signature: SHA-1 (hex) of the parameters as "key=value" pairs sorted by key, joined by '&amp;'. */
public class Encrypt {
    public static String getSignatureBySha1(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys, so the signature doesn't depend on the order of the caller's
        // map; a null value is appended as the text "null".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
