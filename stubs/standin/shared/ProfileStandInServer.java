// Stand-in for the RCS profile (presence content) server the app fetches avatars from, reached in the app as
// https://<profileServiceAddres>/org.openmobilealliance.pres-content/users/tel:<number>/oma_status-icon/rcs_status_icon.
// A local HTTPS server on 127.0.0.1 (self-signed key generated for this stand-in): PUT stores a number's
// picture (the request body) and gives it a new ETag; GET answers the stored picture as an OMA pres-content XML
// document (base64 data) with its ETag, 304 when If-None-Match names the current ETag, 404 for a number without
// one, 401 without a "UA token" Authorization header.
package standin.shared;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ProfileStandInServer {
    private static final String PASSWORD = "standin";
    private static final String KEYSTORE_P12 = ""
            + "MIIKJgIBAzCCCdAGCSqGSIb3DQEHAaCCCcEEggm9MIIJuTCCBbAGCSqGSIb3DQEHAaCCBaEEggWdMIIFmTCCBZUGCyqGSIb3DQEM"
            + "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFD16m8+OSH+fe+N5gIh91lTALiu7AgInEAIBIDAMBggq"
            + "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQwO0XdKWekrEETDzMM1mREASCBNDoT+DUo1qI+1H0FeESgZFhmAoxytQ62rpyZw9XOba/"
            + "bwzCZ16rhttqfiIrecpIuHSpQr6ZvW8uYMuNmCclu+OZwZX9v9yp04dFxBrtrHK/CBgP8PlOLXXybcoy1GOm+8z3P+eFiNbKfr7p"
            + "CHy/ZLT46oYgQk3pA2/kZie4ouJ0hSkUR+NHmxL5ysLTkF5e/aPJLG+UZuJ8KbB16+omK8g/iYt7/ScgDY9cabD2kYEQgbO08KnA"
            + "Y1RlgTcd0v7x6IT0pbYrnFn6/NQN8ZNiX5qglxcqA4XNSKv288Rw05oaBtZrPo2fVwYRvLjydPAOTLpErElr6Dl1OzF4N6dbA/et"
            + "vWv9gIUGhDBvAW730msTE3kLrFAhjKw0Cz38kzat/zPgR1CQtkLNUJr/ipRbE5xPA/mLkvlxw/pvb9C9KfTWG7qyDActLhnBJ6UK"
            + "O1gbzsrasujlXY5rtp/0Dc+SkiFuhbWvtSvp/HtcbQShKBLmb808w/piMB7FX6WZbGYbU2ThigV1il5UkV/k5BOVv7LUkc3fa8Cm"
            + "0KNKq/hlc6zGonmMw7wt6PVVhrlDQ/NgNKfwHIFsKtuqFZ7reHeX9Pz+yTwK7e4gdaLjVz+G0L4aKAs4lI0MJjkOyxSfKXkAyt5A"
            + "KsHK98FC8SawVNJbOVJmdO1Dcn6+Z9D13PZO8FDMxXhw5fkPUiUvDffot8DKjMUWZNM3vZ3DgUVku842fV/KymgLGoKoDoe1DwVO"
            + "983Uh9YijF2hTUquMdqVei8Q7GUD70jGeVKBXtYkoVAe+0vApgJzpGOvfLB+51BvhJiqcxW8xdpFJsFwvPRHQ6N3J5s6HKsolkpZ"
            + "ueoOpLXZssld5cKiI1BivzNMYXzC11Zw7gbFzeqJuA5rGkU4k46nB+eIg6TOxRGbWy2wMYNJwbAj9UzYLFIDs1RMykY4xgu6Ng+d"
            + "e0N+zK3Ajo+HxX6awFtz+YUwRLfJRPDKv5GligQBb2wUZ82JgpEs6F+fpgIgopjANDWH6eZf7KURKRDMWzWkxYGEEF7NiXTyoYOd"
            + "SSWeDpB/2lNH1yB1Os+xJFM24SOZUzlDcMv5zTtAwJ32RyyenePlyVkoyhXNTL+tJWKk9kxU0sx6FqtSgq9ZL7gLYVMPPMLqhWLd"
            + "e1AbZu0RsMAtNCKCw5FMt2+cRIqnfE91xc96wCZfPQIItFhtrEyhCx6DuO1bUB6tzPYzmOROtCnfYEX7g0vudqGz4YLW/zV44BJv"
            + "x6U9FT5O0L2yYCWaJimra3qkFD3NMxvEPGkzyQhmUBVT47PbsLkhQd4nXWllb7tTvS+AkEdLI94XpeE+vuaW9PWoMFamZVy5FAJg"
            + "9+6SSRWuhxis9zA99U3AtYqUpBw8JgIVlZ5/1C+jRB0LurxWJQK0TuB4ATQJwmwHDQhf35cRfE3qxbzUosX+he2mYhDWqODC0c9C"
            + "0fbt6POhVGc7//nApiCjZh3edQnho98VHoZtzNv2IMWdD0179V7sUp7xjnKhvOatNQS8eB+9nXUoE0H1lWjpylocREHQqaCPqidM"
            + "bmiu0XpiGb34tHFOPiE+L1MY6bugri1HN/6UvEyaplJYGC2ZE5G7y5dpKHUNo4Z3SWLV5EYG2nnsXRM+wXFvqZxEu0kNMCW+noxi"
            + "YjFCMB0GCSqGSIb3DQEJFDEQHg4AcwB0AGEAbgBkAGkAbjAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3Mjg4NzcyMTI3MIIEAQYJ"
            + "KoZIhvcNAQcGoIID8jCCA+4CAQAwggPnBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFFMq+5lzbQVQ"
            + "C2okxXmCDtn5nbuwAgInEAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQEh2+Tiw/eZqLD+23uDc2XICCA3BDXLTRW2YB"
            + "n1zd3vBqdM1CJfuTAH08Icp2AXrj/qERT/TRqlh41HNn4peGBL3SvRTqfW+UP/2bXOZc7ruyqo9wcWjdfBc4A0Rjb7GMAME+l8Vw"
            + "/McQaVvtmzWFX/sgLFaVyKGK8z9+oQbIzzrLDVsUdDjFNZskC62axIRt4k9xmEG/A5auakSAwt1EWmtTw8q4YIAHyRiDuJNYkVfz"
            + "/vZ+kDKUqzBzSSy8N3UbXNJR90D3qaHh1+BhlNmM5V4/TF1gpzwV7OJ4Z+7Vo9oBp1uXKCWVXPTdOYc5LDo/lFJYv4SSgGM4CXmE"
            + "12OlUvDcm5h5RhrLBTAvkxsgNqBjSXXDHf0arK/K1Gb3Eaa/H6qLgk6AmTZyqQ42du8AhLkr8B8WnXId5RjzXctCV5HjpLtbQpzh"
            + "qv3eVDi+UKQ5VoCLW+2zH0IQun8rG2G3LGRn3aRMqZxNT4lXhnHDxztpxSHDgqutlAEXQMVkObYBA8qM2MzpACbdfID/WxOSgfTv"
            + "res0I6gEI4ItYcERcUyTfyuk6cFDz5cDv91jFZdK+K2WAd4GLAuoq5tcl5uvPcEq7MJgU2o58jr3EmxM4Xnr5xguBRv/VUloWWxE"
            + "y1ls+VgM7gQSYHcMU7OwjZTnZBVN+uhc9liA0BcgLTjVlVH0MfJCb9klfTgwgYFnNZQAmUjg+4E8S4TLVe4sqFtpP0tZmIWNu3/I"
            + "W4R76qpO6b+wr8XTmE+BZ+MFOYwGGbN068w7SHi3NxHMrk6mNIAQ/mH0hBwrGlfmMRIf6bqcA4eCTR45tv6H5gQiYgjqbMAd/IOA"
            + "qsLdm7W+uofkbjOzO7icFDy6wIySxKrP0Iidbng81Rwxr9NNmeXOU7l6FHrgGcLKpfGagIUGcG3+hza5bsr6Ln+5HYUIq4Xo7/z+"
            + "S1bZoCrhmAENf7ld9WTPpHR4wyhsUzqYUxwnvn9VGCxB9xSpM+G5nWJ+DBjffVbtMVp+A7DnLjU9Wgclj7XwzIBBvYD1Jqfd+cl1"
            + "ERnvySihUwxpqM8jgYnSk33W7yuBEpGzePcYqIh/jgaTmMcpu0Mv1dGEgOXR12QQtfkulqEqUhMEeZ8oNbJYwu1fePS6DHrw3tBK"
            + "51BwjPwDD3KjgP+r1Rv1RtWFSE9M0hkYnighMyCsfdrcqEqOq4ouF8jw+CiBVfpJME0wMTANBglghkgBZQMEAgEFAAQgIHwsaWWM"
            + "m3HBlET2xLSvxOkCUJDQDkUy1ReZaOwzYiMEFKvc0YG1+stwqql7VAfrOHHs/rpWAgInEA==";
    private static final Pattern ICON_PATH =
            Pattern.compile("^/org\\.openmobilealliance\\.pres-content/users/tel:([^/]+)/oma_status-icon/rcs_status_icon$");

    private final Map<String, byte[]> mPictures = new HashMap<>();
    private final Map<String, String> mEtags = new HashMap<>();
    private HttpsServer mServer;

    /** Starts on a free port of 127.0.0.1; returns "127.0.0.1:port", the value for profileServiceAddres. */
    public synchronized String start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE_P12)), PASSWORD.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/org.openmobilealliance.pres-content/users/", this::handle);
        mServer.start();
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        HttpsServer server;
        synchronized (this) {
            server = mServer;
            mServer = null;
        }
        // outside the lock: stop waits for a request in progress, and its handler may need the lock
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher m = ICON_PATH.matcher(exchange.getRequestURI().getPath());
            if (!m.matches()) {
                send(exchange, 404, null, null);
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("UA token=") || auth.length() <= "UA token=".length()) {
                send(exchange, 401, null, null);
                return;
            }
            String number = normalise(m.group(1));
            String method = exchange.getRequestMethod();
            if ("PUT".equals(method) || "POST".equals(method)) {
                byte[] body = readAll(exchange.getRequestBody());
                String etag;
                synchronized (this) {
                    mPictures.put(number, body);
                    etag = etagOf(body);
                    mEtags.put(number, etag);
                }
                exchange.getResponseHeaders().add("Etag", etag);
                send(exchange, 200, null, null);
                return;
            }
            byte[] picture;
            String etag;
            synchronized (this) {
                picture = mPictures.get(number);
                etag = mEtags.get(number);
            }
            if (picture == null) {
                send(exchange, 404, null, null);
                return;
            }
            String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            if (ifNoneMatch != null && ifNoneMatch.equals(etag)) {
                exchange.getResponseHeaders().add("Etag", etag);
                send(exchange, 304, null, null);
                return;
            }
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><content>"
                    + "<mime-type>" + mimeOf(picture) + "</mime-type><encoding>base64</encoding>"
                    + "<description>tel:" + number + "</description>"
                    + "<data>" + Base64.getEncoder().encodeToString(picture) + "</data></content>";
            exchange.getResponseHeaders().add("Etag", etag);
            send(exchange, 200, "application/vnd.oma.pres-content+xml", xml.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The number as the server keys it: "+86" and separators dropped. */
    static String normalise(String number) {
        String n = number.replaceAll("[\\s-]", "");
        return n.startsWith("+86") ? n.substring(3) : n;
    }

    private static String etagOf(byte[] body) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(body);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(body.length);
        }
    }

    private static String mimeOf(byte[] picture) {
        if (picture.length > 3 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P') {
            return "image/png";
        }
        return "image/jpeg";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().add("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
