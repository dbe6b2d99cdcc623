// Stand-in for the contact-cloud log servers: a JDK HttpServer on 127.0.0.1 with the calls the
// SDK makes: POST /cloud/report (error-code collection, JSON) and POST /cloud/mlog/upload (monitor
// log upload, gzip'd "jsonStr=" form with a "timestamp" header; the SHA-1 signature is checked).
package com.chinamobile.icloud.im;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class CloudLogServerStandIn {
    private final HttpServer mServer;
    private final List<String> mErrorCodes = new ArrayList<>();
    private final List<JSONArray> mUploads = new ArrayList<>();

    public CloudLogServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/cloud/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out = new JSONObject();
                try {
                    JSONObject in = new JSONObject(read(ex.getRequestBody(), false));
                    JSONArray codes = in.getJSONObject("params").getJSONArray("error_codes");
                    synchronized (mErrorCodes) {
                        for (int i = 0; i < codes.length(); i++) mErrorCodes.add(codes.getString(i));
                    }
                    out.put("result", "0");
                    out.put("count", codes.length());
                } catch (Exception e) {
                    try { out.put("error", "bad request"); } catch (Exception ignored) { }
                }
                reply(ex, out);
            }
        });
        mServer.createContext("/cloud/mlog/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out = new JSONObject();
                try {
                    String text = read(ex.getRequestBody(), "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")));
                    JSONObject in = new JSONObject(text.substring(text.indexOf('=') + 1));
                    JSONObject params = in.getJSONObject("params");
                    String timestamp = ex.getRequestHeaders().getFirst("timestamp");
                    String expected = sha1("timestamp=" + timestamp + "&uploadTime=" + params.getString("uploadTime"));
                    boolean ok = expected.equals(params.getString("signature"));
                    if (ok) {
                        synchronized (mUploads) {
                            mUploads.add(params.optJSONArray("logContext"));
                        }
                    }
                    out.put("result", ok ? "1" : "0");
                } catch (Exception e) {
                    try { out.put("result", "0"); } catch (Exception ignored) { }
                }
                reply(ex, out);
            }
        });
    }

    public CloudLogServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/cloud";
    }

    public List<String> errorCodes() {
        synchronized (mErrorCodes) {
            return new ArrayList<>(mErrorCodes);
        }
    }

    public List<JSONArray> uploads() {
        synchronized (mUploads) {
            return new ArrayList<>(mUploads);
        }
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream in, boolean gzip) throws IOException {
        if (gzip) in = new GZIPInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, JSONObject o) throws IOException {
        byte[] body = o.toString().getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
