/*
 * Sends one JSON POST and returns the whole reply as text, blocking the calling thread for up to
 * the connect and read timeouts. Every failure, from a bad URL to a non-2xx status, becomes a null
 * result, and the connection is always disconnected on the way out.
 */
package com.chinamobile.precall.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP of the precall SDK. */
public class NetWorkTools {
    /**
     * Applies separately to connecting and to each read, so a slow reply can take longer than 10 s
     * in total.
     */
    private static final int TIMEOUT_MS = 10000;

    /** POSTs body as JSON to url; the answer's text, or null when the server can't be reached or answers an error. */
    public static String doPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            try {
                // A null body is sent as an empty one.
                os.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            } finally {
                os.close();
            }
            // Integer division keeps only 2xx replies. A 204 gives 2 and passes with an empty
            // text, while 302 or 404 give 3 or 4 and return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                // Decoding once at the end keeps multi-byte characters that straddle two 4096-byte
                // reads intact.
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
