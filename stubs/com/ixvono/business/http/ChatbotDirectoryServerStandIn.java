// Stand-in for the operator's chatbot directory server, which the RCS engine asks for chatbot lists (keyword or
// nearby search). A JDK HttpServer on 127.0.0.1: GET /chatbot/bots?q=&start=&num=[&lat=&lon=] with the caller's
// token answers the page of the bots the caller listed whose id, name or description holds the keyword (nearest
// first for a nearby search), as {"bots": [...], "itemsReturned", "startIndex", "totalItems"}.
package com.ixvono.business.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatbotDirectoryServerStandIn {

    /** The port the app's setting chatbot_directory_server_url (res/values/core3.xml) names. */
    public static final int DEFAULT_PORT = 18623;

    private final HttpServer mServer;
    /** Each bot: its directory entry and where it serves. */
    private final List<Object[]> mBots = new CopyOnWriteArrayList<>();

    public ChatbotDirectoryServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/chatbot/bots", ex -> {
            try {
                answer(ex);
            } catch (RuntimeException e) {
                send(ex, 500, String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    public ChatbotDirectoryServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public ChatbotDirectoryServerStandIn addBot(String id, String name, String description, String provider, double lat, double lon) {
        JsonObject bot = new JsonObject();
        bot.addProperty("id", id);
        bot.addProperty("name", name);
        bot.addProperty("description", description);
        bot.addProperty("provider", provider);
        bot.addProperty("version", 1);
        mBots.add(new Object[]{bot, lat, lon});
        return this;
    }

    private void answer(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            send(ex, 401, "no token");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String q = query.get("q");
        List<Object[]> found = new ArrayList<>();
        for (Object[] bot : mBots) {
            JsonObject o = (JsonObject) bot[0];
            String text = o.get("id").getAsString() + " " + o.get("name").getAsString() + " " + o.get("description").getAsString();
            if (q == null || text.contains(q)) {
                found.add(bot);
            }
        }
        if (query.containsKey("lat")) {
            final double lat = Double.parseDouble(query.get("lat"));
            final double lon = Double.parseDouble(query.get("lon"));
            found.sort(Comparator.comparingDouble(b -> Math.hypot((Double) b[1] - lat, (Double) b[2] - lon)));
        }
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int num = Integer.parseInt(query.getOrDefault("num", "20"));
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + num; i++) {
            page.add((JsonObject) found.get(i)[0]);
        }
        JsonObject out = new JsonObject();
        out.add("bots", page);
        out.addProperty("itemsReturned", page.size());
        out.addProperty("startIndex", start);
        out.addProperty("totalItems", found.size());
        send(ex, 200, out.toString());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
