// Stand-in for the operator's XCAP document server (personal configuration, blacklist, config book,
// profile data): a JDK HttpServer on 127.0.0.1 that keeps one XML/JSON document per request path in memory.
// GET answers the stored document with its Etag (404 when there is none), PUT stores the body under a new
// Etag (201 when created, 200 when replaced), DELETE removes it. A request without an
// "Authorization: UA token=..." header gets 401, as the real server does when the token is missing.
package com.ixvono.business.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class XcapServerStandIn {

    private final HttpServer mServer;
    private final Map<String, byte[]> mDocs = new ConcurrentHashMap<>();
    private final Map<String, String> mEtags = new ConcurrentHashMap<>();
    private final AtomicInteger mVersion = new AtomicInteger(1);

    public XcapServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    answer(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    public XcapServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** host:port to put where the app reads the XCAP address. */
    public String getHostAndPort() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The document stored under the path, or null. */
    public String document(String path) {
        byte[] doc = mDocs.get(path);
        return doc == null ? null : new String(doc, java.nio.charset.StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("UA token=")) {
            send(ex, 401, null, null);
            return;
        }
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if ("GET".equals(method)) {
            byte[] doc = mDocs.get(path);
            send(ex, doc == null ? 404 : 200, doc, mEtags.get(path));
        } else if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] body = read(ex.getRequestBody());
            boolean existed = mDocs.containsKey(path);
            String etag = "\"" + mVersion.incrementAndGet() + "\"";
            mDocs.put(path, body);
            mEtags.put(path, etag);
            send(ex, existed ? 200 : 201, null, etag);
        } else if ("DELETE".equals(method)) {
            boolean existed = mDocs.remove(path) != null;
            mEtags.remove(path);
            send(ex, existed ? 200 : 404, null, null);
        } else {
            send(ex, 405, null, null);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String etag) throws IOException {
        if (etag != null) {
            ex.getResponseHeaders().add("Etag", etag);
            ex.getResponseHeaders().add("X-Config-Version", etag.replace("\"", ""));
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
