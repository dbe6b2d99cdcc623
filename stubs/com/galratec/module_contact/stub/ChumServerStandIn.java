// Stand-in server for the friends ("chum") service of the contact module (see the class comment).
package com.galratec.module_contact.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the friends ("chum") service the contact module calls (net.impl.ChumsImpl, NewChumImpl,
 * RemoveChumImpl, ReplaceChumImpl): a JDK HttpServer on 127.0.0.1 with the endpoints chums (GET),
 * newChum, removeChum and replaceChum (POST JSON). Friends are kept per user: the sign-in token (header
 * "token", a fresh one each request) stands for the user the sign-in server issued it to (signIn); a
 * request without a token, or with one the sign-in server does not know, answers returnCode 401. Replies are {header:{returnCode, returnMessage},
 * body:{chums:[{name, mobile}]}}, returnCode 100 on success. The app reaches it through the preference
 * keys url_scChumSearch, url_scChumAdd, url_scChumDelete and url_scChumChange (see urlKeys()).
 */
public class ChumServerStandIn {

    private final Map<String, Map<String, String>> chumsByUser = new ConcurrentHashMap<>();
    private HttpServer server;
    private volatile com.cmcc.sso.plugin.SsoServerStandIn signIn;

    /** Checks tokens with this sign-in server, as the friends service asks the operator's sign-in. */
    public ChumServerStandIn signIn(com.cmcc.sso.plugin.SsoServerStandIn signIn) {
        this.signIn = signIn;
        return this;
    }

    public ChumServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tojiekou/chum/chums", ex -> handle(ex, "chums"));
        server.createContext("/tojiekou/chum/newChum", ex -> handle(ex, "newChum"));
        server.createContext("/tojiekou/chum/removeChum", ex -> handle(ex, "removeChum"));
        server.createContext("/tojiekou/chum/replaceChum", ex -> handle(ex, "replaceChum"));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tojiekou/chum/";
    }

    /** Preference key (as the app reads it) to the URL of this server's endpoint. */
    public Map<String, String> urlKeys() {
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put("url_scChumSearch", getBaseUrl() + "chums");
        keys.put("url_scChumAdd", getBaseUrl() + "newChum");
        keys.put("url_scChumDelete", getBaseUrl() + "removeChum");
        keys.put("url_scChumChange", getBaseUrl() + "replaceChum");
        return keys;
    }

    private void handle(HttpExchange ex, String op) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            reply(ex, 401, 401, "no token", null);
            return;
        }
        String user = signIn == null ? null : signIn.userOf(token);
        if (user == null) {
            reply(ex, 401, 401, "invalid token", null);
            return;
        }
        Map<String, String> chums = chumsByUser.computeIfAbsent(user, u -> new LinkedHashMap<>());
        JsonObject body = null;
        if (!"chums".equals(op)) {
            try (InputStream in = ex.getRequestBody()) {
                JsonElement parsed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                reply(ex, 400, 400, "bad request", null);
                return;
            }
        }
        synchronized (chums) {
            switch (op) {
                case "newChum": {
                    JsonObject chum = body.getAsJsonObject("newChum");
                    String mobile = field(chum, "mobile");
                    if (mobile == null) {
                        reply(ex, 200, 201, "mobile missing", null);
                        return;
                    }
                    if (chums.containsKey(mobile)) {
                        reply(ex, 200, 202, "already a friend", null);
                        return;
                    }
                    chums.put(mobile, field(chum, "name"));
                    break;
                }
                case "removeChum": {
                    if (chums.remove(field(body, "mobile")) == null) {
                        reply(ex, 200, 203, "not a friend", null);
                        return;
                    }
                    break;
                }
                case "replaceChum": {
                    JsonObject original = body.getAsJsonObject("original");
                    JsonObject target = body.getAsJsonObject("target");
                    String from = field(original, "mobile");
                    String to = field(target, "mobile");
                    if (from == null || to == null || !chums.containsKey(from)) {
                        reply(ex, 200, 203, "not a friend", null);
                        return;
                    }
                    chums.remove(from);
                    chums.put(to, field(target, "name"));
                    break;
                }
                default:
                    break;
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : chums.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("name", e.getValue());
                c.addProperty("mobile", e.getKey());
                list.add(c);
            }
            reply(ex, 200, 100, "ok", list);
        }
    }

    private static String field(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
            return null;
        }
        return o.get(name).getAsString();
    }

    private static void reply(HttpExchange ex, int status, int returnCode, String message, JsonArray chums)
            throws IOException {
        JsonObject header = new JsonObject();
        header.addProperty("returnCode", returnCode);
        header.addProperty("returnMessage", message);
        JsonObject out = new JsonObject();
        out.add("header", header);
        if (chums != null) {
            JsonObject body = new JsonObject();
            body.add("chums", chums);
            out.add("body", body);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
