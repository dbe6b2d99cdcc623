// Stand-in for the app version server: the version check the app POSTs to its setting
// url_scVersionUpdate, and the download of the new package named in the answer. A local HTTP server on 127.0.0.1:
// POST .../download/liveupdate reads <config><client version="…"/><user mobile="…"/></config> and answers the
// published version (highest, version-name, desc, install-uri, packet-size, force) — the client's own version when
// nothing newer is published; GET /feixin_versionManager/package/<name> serves the published package, honouring
// "Range: bytes=n-" (206) so a stopped download goes on.
package standin.shared;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionStandInServer {
    public static final String CHECK_PATH = "/feixin_versionManager/download/liveupdate";
    private static final String PACKAGE_PATH = "/feixin_versionManager/package/";
    private static final Pattern CLIENT_VERSION = Pattern.compile("<client[^>]*\\sversion\\s*=\\s*\"(\\d+)\"");

    private HttpServer mServer;
    private int mPublishedCode = -1;
    private String mPublishedName;
    private String mDesc;
    private String mFileName;
    private byte[] mPackage;
    private boolean mForce;
    private String mLastMobile;

    /** Starts on a free port of 127.0.0.1; returns the check URL, the value for url_scVersionUpdate. */
    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext(CHECK_PATH, this::check);
        mServer.createContext(PACKAGE_PATH, this::download);
        mServer.start();
        return baseUrl() + CHECK_PATH;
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

    private String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Publishes a new version: its code, name, release notes, package file name and bytes. */
    public synchronized void publish(int versionCode, String versionName, String desc, String fileName,
                                     byte[] apk, boolean force) {
        mPublishedCode = versionCode;
        mPublishedName = versionName;
        mDesc = desc;
        mFileName = fileName;
        mPackage = apk;
        mForce = force;
    }

    /** The mobile number of the last version check. */
    public synchronized String lastMobile() {
        return mLastMobile;
    }

    private void check(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Matcher m = CLIENT_VERSION.matcher(body);
        if (!m.find()) {
            send(ex, 400, "text/plain", "no client version".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int clientCode = Integer.parseInt(m.group(1));
        Matcher mobile = Pattern.compile("<user[^>]*\\smobile\\s*=\\s*\"([^\"]*)\"").matcher(body);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>");
        synchronized (this) {
            mLastMobile = mobile.find() ? mobile.group(1) : null;
            if (mPublishedCode > clientCode) {
                xml.append("<highest>").append(mPublishedCode).append("</highest>");
                xml.append("<compatible>").append(clientCode).append("</compatible>");
                xml.append("<version-name>").append(esc(mPublishedName)).append("</version-name>");
                xml.append("<desc>").append(esc(mDesc)).append("</desc>");
                xml.append("<install-uri>").append(baseUrl()).append(PACKAGE_PATH).append(mFileName).append("</install-uri>");
                xml.append("<packet-size>").append(mPackage.length).append("</packet-size>");
                xml.append("<force>").append(mForce ? "1" : "0").append("</force>");
            } else {
                xml.append("<highest>").append(clientCode).append("</highest>");
                xml.append("<compatible>").append(clientCode).append("</compatible>");
            }
        }
        xml.append("</update>");
        send(ex, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PACKAGE_PATH.length());
        byte[] apk;
        synchronized (this) {
            apk = name.equals(mFileName) ? mPackage : null;
        }
        if (apk == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                from = Integer.parseInt(range.substring(6, range.length() - 1));
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        if (from > 0 && from < apk.length) {
            byte[] rest = new byte[apk.length - from];
            System.arraycopy(apk, from, rest, 0, rest.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            send(ex, 206, "application/vnd.android.package-archive", rest);
        } else {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body.length > 0) {
                os.write(body);
            }
        }
    }
}
