// Plumbing shared by the shared layer's stand-in servers (ad config, URL mapping, sub-numbers): a JDK HttpServer on
// 127.0.0.1 and the reading/answering of one exchange.
package standin.shared;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

abstract class StandInHttp {
    private HttpServer mServer;

    /** Starts on the port (0: a free one) and serves path with handler; returns http://127.0.0.1:port. */
    synchronized String start(int port, String path, HttpHandler handler) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext(path, handler);
        mServer.start();
        return baseUrl();
    }

    synchronized void serve(String path, HttpHandler handler) {
        mServer.createContext(path, handler);
    }

    public void stop() {
        HttpServer server;
        synchronized (this) {
            server = mServer;
            mServer = null;
        }
        // outside the lock: stop waits for a request in progress, and its handler may need the lock
        if (server != null) {
            server.stop(0);
        }
    }

    synchronized String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body.length > 0) {
                os.write(body);
            }
        }
    }

    static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
