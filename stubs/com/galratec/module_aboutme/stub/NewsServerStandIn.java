// Stand-in for the Feixiang news server (not public): a JDK HttpServer on 127.0.0.1 serving a paged news list.
package com.galratec.module_aboutme.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /news/list?page=N&amp;pagesize=M answers the NewsBean JSON the app reads: result_code 0 and
 * result_info.news {total, pages, pagesize, list}. The feed holds {@link #getTotal()} items (set
 * with setTotal, 25 by default); item k is numbered from the newest, its row style (looktype 1-3)
 * and picture count follow k, and its page is /news/detail/k on this server. A page past the last
 * answers an empty list; a bad page or size answers result_code 1. The app reaches the list
 * through the setting url_mmNewsList (see {@link #listUrl()}).
 */
public class NewsServerStandIn {

    private HttpServer server;
    private volatile int total = 25;

    public NewsServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/news/list", this::list);
        server.createContext("/news/detail/", this::detail);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for the app's setting url_mmNewsList. */
    public String listUrl() {
        return base() + "/news/list";
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private void list(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject answer = new JsonObject();
        int page;
        int size;
        try {
            page = Integer.parseInt(q.getOrDefault("page", "1"));
            size = Integer.parseInt(q.getOrDefault("pagesize", "10"));
        } catch (NumberFormatException e) {
            page = 0;
            size = 0;
        }
        if (page < 1 || size < 1) {
            answer.addProperty("result_code", 1);
            answer.addProperty("result_msg", "bad page or pagesize");
            send(ex, answer);
            return;
        }
        int all = total;
        int pages = (all + size - 1) / size;
        JsonArray items = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (int k = (page - 1) * size; k < Math.min(all, page * size); k++) {
            JsonObject item = new JsonObject();
            int looktype = k % 3 + 1;
            item.addProperty("id", k + 1);
            item.addProperty("title", "新闻 " + (k + 1));
            item.addProperty("source", "来源 " + (k % 4 + 1));
            item.addProperty("dateline", now - k * 600L);
            item.addProperty("newsurl", base() + "/news/detail/" + (k + 1));
            item.addProperty("looktype", looktype);
            JsonArray pics = new JsonArray();
            int picCount = looktype == 2 ? 1 : looktype == 3 ? 3 : 0;
            for (int p = 0; p < picCount; p++) {
                JsonObject pic = new JsonObject();
                pic.addProperty("imgurl", base() + "/news/detail/" + (k + 1) + "/pic" + p);
                pics.add(pic);
            }
            item.add("pics", pics);
            items.add(item);
        }
        JsonObject news = new JsonObject();
        news.addProperty("total", all);
        news.addProperty("pages", pages);
        news.addProperty("pagesize", size);
        news.add("list", items);
        JsonObject info = new JsonObject();
        info.add("news", news);
        answer.addProperty("result_code", 0);
        answer.addProperty("result_msg", "ok");
        answer.add("result_info", info);
        send(ex, answer);
    }

    private void detail(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/news/detail/".length());
        byte[] body = ("<html><head><title>新闻 " + id + "</title></head><body><h1>新闻 " + id
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void send(HttpExchange ex, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
