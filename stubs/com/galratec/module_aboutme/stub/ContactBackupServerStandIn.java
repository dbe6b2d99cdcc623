// Stand-in for the contact backup (cloud address book) server: a JDK HttpServer on 127.0.0.1 keeping one copy per number.
package com.galratec.module_aboutme.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contacts' cloud copy per number ("user" query): GET /backup/contacts answers the copy as a
 * JSON array of {name, numbers}; POST /backup/upload replaces it with the posted array and answers
 * {count}. A request without a user answers 400. The app reaches it through the setting
 * url_contact_backup (value {@link #backupUrl()}).
 */
public class ContactBackupServerStandIn {

    private final Map<String, JsonArray> mCopies = new ConcurrentHashMap<>();
    private HttpServer server;

    public ContactBackupServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/backup/contacts", this::contacts);
        server.createContext("/backup/upload", this::upload);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String backupUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/backup";
    }

    /** The cloud copy of a number (for tests and seeding). */
    public JsonArray copyOf(String user) {
        return mCopies.computeIfAbsent(user, k -> new JsonArray());
    }

    private static String user(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith("user=")) {
                    return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private void contacts(HttpExchange ex) throws IOException {
        String user = user(ex);
        if (user == null) {
            send(ex, 400, "{\"error\":\"no user\"}");
            return;
        }
        send(ex, 200, copyOf(user).toString());
    }

    private void upload(HttpExchange ex) throws IOException {
        String user = user(ex);
        if (user == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 400, "{\"error\":\"no user\"}");
            return;
        }
        JsonArray posted;
        try {
            posted = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonArray();
        } catch (Exception e) {
            send(ex, 400, "{\"error\":\"bad body\"}");
            return;
        }
        mCopies.put(user, posted);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", posted.size());
        send(ex, 200, answer.toString());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
