// Stand-in for the corporate mail server (RmWeb): a JDK HttpsServer on 127.0.0.1 with a
// certificate made at start (keytool), answering the mail functions the app calls by "func":
// user:login, user:queryRegisterId, mbox:listMessages, mbox:readMessage, mbox:restoreDraft,
// mbox:recallMessage; plus POST /addrsvr/QueryContactsAndGroup. Accounts, sessions and
// messages are kept in memory; replies are {"code": "S_OK" | "FA_...", "var": ...}.
package core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MailServerStandIn {
    private static final char[] PASS = "standin".toCharArray();

    private final HttpsServer mServer;
    private final KeyStore mKeyStore;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, String> mMobiles = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, List<JSONObject>> mBoxes = new HashMap<>();

    public MailServerStandIn(int port) throws Exception {
        File dir = Files.createTempDirectory("mailstandin").toFile();
        File ks = new File(dir, "server.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "mail", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        mKeyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            mKeyStore.load(in, PASS);
        }
        ks.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(mKeyStore, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/RmWeb/mail", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out;
                try {
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    out = answer(q.get("func"), q.get("sid"), read(ex.getRequestBody()));
                } catch (Exception e) {
                    out = code("FA_BAD_REQUEST");
                }
                reply(ex, out);
            }
        });
        mServer.createContext("/addrsvr/QueryContactsAndGroup", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, contacts(ex.getRequestHeaders().getFirst("Cookie"), read(ex.getRequestBody())));
            }
        });
    }

    public MailServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address for the app's "mail_server_url" setting (the app switches it to https). */
    public String getHttpUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/RmWeb/mail";
    }

    /** The address for the app's "mail_addr_server_url" setting. */
    public String getAddrUrl() {
        return "https://127.0.0.1:" + mServer.getAddress().getPort() + "/addrsvr/QueryContactsAndGroup";
    }

    /** A TLS context that trusts this server's certificate (for the client side of a run). */
    public SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        Certificate cert = mKeyStore.getCertificate("mail");
        trust.setCertificateEntry("mail", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    public synchronized void addAccount(String email, String password, String mobile) {
        mPasswords.put(email, password);
        mMobiles.put(email, mobile);
        mBoxes.put(email, new ArrayList<JSONObject>());
    }

    /** Puts a message in the account's inbox; returns its id. */
    public synchronized String deliver(String email, String from, String subject, String content) throws Exception {
        List<JSONObject> box = mBoxes.get(email);
        JSONObject m = new JSONObject();
        String mid = "mid" + (box.size() + 1);
        m.put("mid", mid);
        m.put("from", from);
        m.put("to", email);
        m.put("subject", subject);
        m.put("summary", content.length() > 20 ? content.substring(0, 20) : content);
        m.put("content", content);
        m.put("sendDate", System.currentTimeMillis() / 1000);
        m.put("receiveDate", System.currentTimeMillis() / 1000);
        JSONObject flags = new JSONObject();
        flags.put("read", 0);
        flags.put("starFlag", 0);
        flags.put("attached", 0);
        m.put("flags", flags);
        box.add(0, m);
        return mid;
    }

    private static JSONObject code(String code) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("summary", code);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static JSONObject ok(Object var) throws Exception {
        JSONObject o = code("S_OK");
        o.put("var", var);
        return o;
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<(?:string|int) name=\"" + name + "\">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</(?:string|int)>",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> arrayStrings(String xml, String name) {
        List<String> out = new ArrayList<>();
        Matcher a = Pattern.compile("<array name=\"" + name + "\">(.*?)</array>", Pattern.DOTALL).matcher(xml);
        if (a.find()) {
            Matcher s = Pattern.compile("<string>(.*?)</string>").matcher(a.group(1));
            while (s.find()) out.add(s.group(1));
        }
        return out;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    synchronized JSONObject answer(String func, String sid, String body) throws Exception {
        if ("user:login".equals(func)) {
            String user = field(body, "userId");
            String given = field(body, "password");
            String pwd = mPasswords.get(user);
            if (pwd == null) return code("FA_MD_UNKNOWN_REGISTERID");
            boolean plain = user.contains("chinamobile");
            if (given == null || !given.equals(plain ? pwd : md5(pwd))) return code("FA_INVALID_PASSWORD");
            String newSid = Long.toHexString(mRandom.nextLong());
            mSessions.put(newSid, user);
            JSONObject var = new JSONObject();
            var.put("sid", newSid);
            var.put("attrs", "RMKEY=" + Long.toHexString(mRandom.nextLong()));
            var.put("mobileNumber", mMobiles.get(user));
            var.put("corpId", 1);
            var.put("trueName", user.substring(0, user.indexOf('@')));
            return ok(var);
        }
        String user = sid == null ? null : mSessions.get(sid);
        if (user == null) return code("FA_INVALID_SESSION");
        List<JSONObject> box = mBoxes.get(user);
        switch (func == null ? "" : func) {
            case "user:queryRegisterId":
                return ok(user);
            case "mbox:listMessages": {
                List<String> ids = arrayStrings(body, "ids");
                JSONArray list = new JSONArray();
                for (JSONObject m : box) {
                    if (ids.isEmpty() || ids.contains(m.getString("mid"))) {
                        JSONObject c = new JSONObject(m.toString());
                        c.remove("content");
                        list.put(c);
                    }
                }
                return ok(list);
            }
            case "mbox:readMessage": {
                String mid = field(body, "mid");
                for (JSONObject m : box) {
                    if (m.getString("mid").equals(mid)) {
                        m.getJSONObject("flags").put("read", 1);
                        return ok(new JSONObject(m.toString()));
                    }
                }
                return code("FA_MESSAGE_NOT_FOUND");
            }
            case "mbox:restoreDraft": {
                String mid = field(body, "mid");
                for (JSONObject m : box) {
                    if (m.getString("mid").equals(mid)) {
                        JSONObject d = new JSONObject();
                        d.put("account", user);
                        d.put("to", m.getString("to"));
                        d.put("subject", m.getString("subject"));
                        d.put("content", m.getString("content"));
                        return ok(d);
                    }
                }
                return code("FA_MESSAGE_NOT_FOUND");
            }
            case "mbox:recallMessage": {
                JSONObject res = new JSONObject();
                for (String r : arrayStrings(body, "rcpts")) {
                    res.put(r, mBoxes.containsKey(r) ? 0 : 1);
                }
                return ok(res);
            }
            default:
                return code("FA_UNKNOWN_FUNC");
        }
    }

    private synchronized JSONObject contacts(String cookie, String body) {
        JSONObject o = new JSONObject();
        try {
            boolean known = false;
            for (String sid : mSessions.keySet()) {
                if (cookie != null && cookie.contains("Os_SSO_" + sid)) known = true;
            }
            if (!known) {
                o.put("ResultCode", "1");
                return o;
            }
            JSONArray contacts = new JSONArray();
            for (Map.Entry<String, String> e : mMobiles.entrySet()) {
                JSONObject c = new JSONObject();
                c.put("email", e.getKey());
                c.put("mobile", e.getValue());
                contacts.put(c);
            }
            o.put("ResultCode", "0");
            o.put("ContactsInfo", contacts);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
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
