// Stand-in for the operator's app-lookup servers: the app-configuration server (service URLs by app type), the
// online customer-service lookup, the navigation server (a number's H5 and interface addresses), the enterprise
// OA directory (querycorp) and the group search by password on the user-manager server. A JDK HttpServer on
// 127.0.0.1; answers are computed from each request and the books the caller fills (service items, OA corps,
// group passwords).
package com.ixvono.business.http;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookupServerStandIn {

    /** The port the app's settings (res/values/core3.xml) name. */
    public static final int DEFAULT_PORT = 18622;

    private final HttpServer mServer;
    /** Service item (UrlConf.UrlBody field) -> its URL, answered to app type "rcsnew" on android. */
    private final Map<String, String> mItems = new LinkedHashMap<>();
    /** OA access number -> {version, name, logo, intro, app access number, app name}. */
    private final Map<String, String[]> mCorps = new ConcurrentHashMap<>();
    /** Group password -> {conversation id, subject, group uri, member count}. */
    private final Map<String, String[]> mGroups = new ConcurrentHashMap<>();

    public LookupServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", ex -> {
            try {
                answer(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    public LookupServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Publishes a service item (e.g. "scChumSearch") with its URL. */
    public synchronized LookupServerStandIn publish(String item, String url) {
        mItems.put(item, url);
        return this;
    }

    public LookupServerStandIn addCorp(String accessNo, String version, String name, String appAccessNo, String appName) {
        mCorps.put(accessNo, new String[]{version, name, getBaseUrl() + "/logo/" + accessNo, name, appAccessNo, appName});
        return this;
    }

    public LookupServerStandIn addGroupPassword(String password, String conversationId, String subject, String groupUri, int members) {
        mGroups.put(password, new String[]{conversationId, subject, groupUri, String.valueOf(members)});
        return this;
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/appconf/urlAppType") && "POST".equals(ex.getRequestMethod())) {
            appConf(ex);
        } else if (path.equals("/masterService/huawei/onlineService")) {
            String mobile = query.get("mobile");
            JsonObject o = new JsonObject();
            if (mobile == null || mobile.isEmpty() || "null".equals(mobile)) {
                o.addProperty("code", 1);
                o.addProperty("msg", "mobile missing");
            } else {
                o.addProperty("code", 0);
                o.addProperty("msg", "ok");
                String channel = query.get("ChannelId");
                o.addProperty("accessUrl", getBaseUrl() + "/h5/onlineService?mobile=" + mobile
                        + (channel == null ? "" : "&ChannelId=" + channel));
            }
            send(ex, 200, "application/json", o.toString());
        } else if (path.startsWith("/navigator/tel:")) {
            String number = path.substring("/navigator/tel:".length());
            if (!number.matches("\\+?[0-9]{5,20}")) {
                send(ex, 404, "text/plain", "no such number");
                return;
            }
            long expires = System.currentTimeMillis() + 24L * 3600 * 1000;
            send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><navigator><innerServers>"
                    + "<h5_address>" + getBaseUrl() + "/h5/detail/tel:" + number + "</h5_address>"
                    + "<ap_address>" + getBaseUrl() + "/ap/tel:" + number + "</ap_address>"
                    + "</innerServers><parameters><config_expired_date>" + expires + "</config_expired_date>"
                    + "</parameters><externalServers/></navigator>");
        } else if (path.equals("/iap/querycorp") && "POST".equals(ex.getRequestMethod())) {
            queryCorp(ex);
        } else if (path.equals("/rcsgroup/searchbygp")) {
            String token = ex.getRequestHeaders().getFirst("token");
            String password = ex.getRequestHeaders().getFirst("password");
            String[] g = password == null ? null : mGroups.get(password);
            if (token == null || token.isEmpty()) {
                send(ex, 403, "text/plain", "no token");
            } else if (g == null) {
                send(ex, 400, "text/plain", "unknown password");
            } else {
                send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><group-info>"
                        + "<conversation-id>" + g[0] + "</conversation-id><subject>" + g[1] + "</subject>"
                        + "<group-uri>" + g[2] + "</group-uri><member-count>" + g[3] + "</member-count>"
                        + "<identity>2</identity><group-type>1</group-type></group-info>"); // 2: not yet in it, may join
            }
        } else if (path.startsWith("/h5/") || path.startsWith("/ap/")) {
            send(ex, 200, "text/html", "<html><body>" + path + "</body></html>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private void appConf(HttpExchange ex) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad json");
            return;
        }
        JsonObject o = new JsonObject();
        if (!"rcsnew".equals(str(req, "appType")) || !"android".equals(str(req, "system"))) {
            o.addProperty("code", 1);
            send(ex, 200, "application/json", o.toString());
            return;
        }
        JsonObject data = new JsonObject();
        String version = str(req, "version");
        // the H5 sign-in pages this server serves, for the version asking
        for (String page : new String[]{"scCircleIdent", "scIdentification", "scComplete"}) {
            data.add(page, item(getBaseUrl() + "/h5/" + page + "?version=" + version));
        }
        synchronized (this) {
            for (Map.Entry<String, String> e : mItems.entrySet()) {
                data.add(e.getKey(), item(e.getValue()));
            }
        }
        o.addProperty("code", 0);
        o.add("data", data);
        send(ex, 200, "application/json", o.toString());
    }

    /** querycorpreq (access_no, version) with a UA token: result 0 and the corp when newer, 1 up to date, 2 unknown. */
    private void queryCorp(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("UA token=\"") || auth.length() <= "UA token=\"\"".length()) {
            send(ex, 401, "text/plain", "no token");
            return;
        }
        String req = body(ex);
        String accessNo = element(req, "access_no");
        String version = element(req, "version");
        String[] c = accessNo == null ? null : mCorps.get(accessNo);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><querycorpresp>");
        if (c == null) {
            out.append("<result>2</result>");
        } else if (c[0].equals(version)) {
            out.append("<result>1</result>");
        } else {
            out.append("<result>0</result><corp><version>").append(c[0]).append("</version><access_no>")
                    .append(accessNo).append("</access_no><name>").append(c[1]).append("</name><logo>")
                    .append(c[2]).append("</logo><intro>").append(c[3]).append("</intro><applist><appinfo><access_no>")
                    .append(c[4]).append("</access_no><name>").append(c[5]).append("</name></appinfo></applist></corp>");
        }
        send(ex, 200, "text/xml", out.append("</querycorpresp>").toString());
    }

    private static JsonObject item(String url) {
        JsonObject i = new JsonObject();
        i.addProperty("isopen", "1");
        i.addProperty("url", url);
        return i;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
