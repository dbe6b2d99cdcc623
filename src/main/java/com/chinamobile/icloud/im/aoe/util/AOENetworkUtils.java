package com.chinamobile.icloud.im.aoe.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP calls of the contact-cloud SDK. params: url, body, header ("name=value" pairs joined by
 * '&amp;' or ';'). Returns the response text, or null when the call fails.
 */
public class AOENetworkUtils {

    public static String doGet(Object context, String... params) {
        return request("GET", false, params);
    }

    public static String doPost(Object context, String... params) {
        return request("POST", false, params);
    }

    public static String doPostWithGzip(Object context, String... params) {
        return request("POST", true, params);
    }

    private static String request(String method, boolean gzip, String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        String body = params.length > 1 ? params[1] : null;
        String header = params.length > 2 ? params[2] : null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            boolean json = body != null && (body.startsWith("{") || body.startsWith("["));
            conn.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8"
                    : "application/x-www-form-urlencoded; charset=utf-8");
            if (header != null) {
                for (String pair : header.split("[&;]")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        conn.setRequestProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            if ("POST".equals(method) && body != null) {
                conn.setDoOutput(true);
                if (gzip) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream out = conn.getOutputStream();
                if (gzip) {
                    out = new GZIPOutputStream(out);
                }
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
