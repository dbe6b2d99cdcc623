// Stand-in for the real-name / campus identity server (not public): a JDK HttpServer on 127.0.0.1 with a book of states.
package com.galratec.module_aboutme.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST {tk, t, s} as AuthenticationStateLoader sends it (provisioned address url_scCircleIdent, see {@link #url()}).
 * s is MD5 of the reversed number + t; the server finds the booked number it belongs to. Without a token, or for
 * no booked number, it answers code 401 and no sjson. Else code 200 and sjson: {status, material} of that number
 * (identity state 20-24, material 10-40), AES/ECB under number + the shared key suffix (cut or zero-padded to 16
 * bytes), Base64.
 */
public class AuthStateServerStandIn {

    /** The key suffix the app and the server share. */
    private static final String KEY_SUFFIX = "YOUR_KEY_SUFFIX";

    private final Map<String, int[]> states = new ConcurrentHashMap<>();
    private HttpServer server;

    public AuthStateServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/circle/ident", this::ident);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the provisioned setting url_scCircleIdent. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/circle/ident";
    }

    public void putState(String phone, int status, int material) {
        states.put(phone, new int[]{status, material});
    }

    private void ident(HttpExchange ex) throws IOException {
        JsonObject in = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject out = new JsonObject();
        String phone = null;
        if (in.has("tk") && !in.get("tk").getAsString().isEmpty()) {
            for (String p : states.keySet()) {
                if (md5(new StringBuilder(p + in.get("t").getAsString()).reverse().toString()).equals(in.get("s").getAsString())) {
                    phone = p;
                }
            }
        }
        if (phone == null) {
            out.addProperty("code", 401);
        } else {
            JsonObject body = new JsonObject();
            body.addProperty("status", states.get(phone)[0]);
            body.addProperty("material", states.get(phone)[1]);
            out.addProperty("code", 200);
            out.addProperty("sjson", encrypt(body.toString(), phone + KEY_SUFFIX));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String text, String key) {
        try {
            byte[] k = new byte[16];
            byte[] src = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(src, 0, k, 0, Math.min(16, src.length));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
