// Stand-in for the operator's sign-in servers: a JDK HttpServer on 127.0.0.1 with one handler
// per call the sign-in plugin makes (POST /sso/<call>, JSON in and out). It keeps accounts,
// SMS codes, tokens, app passwords and security codes in memory; "resultCode" 102000 = success.
package com.cmcc.sso.plugin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SsoServerStandIn {
    public static final int OK = 102000;
    public static final int NO_USER = 102101;
    public static final int BAD_PARAM = 102203;
    public static final int WRONG_CODE = 103101;
    public static final int WRONG_PASSWORD = 103102;
    public static final int UNKNOWN_USER = 103103;

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mSecurityCodes = new HashMap<>();

    private java.security.cert.Certificate mCertificate;

    public SsoServerStandIn(int port) throws java.io.IOException {
        this(port, false);
    }

    /** With https, the server answers over TLS with a certificate for 127.0.0.1 made at start (keytool). */
    public SsoServerStandIn(int port, boolean https) throws java.io.IOException {
        if (https) {
            try {
                char[] pass = "standin".toCharArray();
                java.io.File dir = java.nio.file.Files.createTempDirectory("ssostandin").toFile();
                java.io.File ks = new java.io.File(dir, "sso.p12");
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "sso", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                        "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                        "-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin")
                        .redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                if (p.waitFor() != 0) throw new java.io.IOException("keytool failed");
                java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
                try (java.io.FileInputStream in = new java.io.FileInputStream(ks)) {
                    store.load(in, pass);
                }
                ks.delete();
                dir.delete();
                mCertificate = store.getCertificate("sso");
                javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(
                        javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pass);
                javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(
                        new InetSocketAddress("127.0.0.1", port), 0);
                server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
                mServer = server;
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        } else {
            mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        for (final String call : new String[]{"getAccessToken", "getAppPassword", "getSmsCode", "checkSmsCode",
                "registerUser", "resetPassword", "changePassword", "getSimInfo", "cleanSSO",
                "querySecurityCode", "operateSecurityCode"}) {
            mServer.createContext("/sso/" + call, new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws java.io.IOException {
                    JSONObject out;
                    try {
                        out = answer(call, new JSONObject(read(ex.getRequestBody())));
                    } catch (Exception e) {
                        out = result(BAD_PARAM, "bad request");
                    }
                    byte[] body = out.toString().getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                }
            });
        }
    }

    public SsoServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Base address for the app's "cmcc_sso_server_url" setting. */
    public String getBaseUrl() {
        return (mCertificate != null ? "https" : "http") + "://127.0.0.1:" + getPort() + "/sso";
    }

    /** The https server's certificate, Base64 DER (what a user installs to trust it). */
    public String getCertificateBase64() throws Exception {
        return java.util.Base64.getEncoder().encodeToString(mCertificate.getEncoded());
    }

    /** The SMS code last sent to a number (what the user would read from the SMS). */
    public synchronized String lastSmsCode(String userName) {
        return mSmsCodes.get(userName);
    }

    /** The number a token was issued to, or null (how the operator's other servers check a token). */
    public synchronized String userOf(String token) {
        return mTokens.get(token);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static JSONObject result(int code, String text) {
        JSONObject o = new JSONObject();
        try {
            o.put("resultCode", code);
            o.put("resultString", text);
        } catch (Exception ignored) {
        }
        return o;
    }

    private String newSecret(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(mRandom.nextInt(10));
        return sb.toString();
    }

    private String newToken() {
        return "STsid" + Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
    }

    synchronized JSONObject answer(String call, JSONObject in) throws Exception {
        String user = in.optString("userName");
        if (!"cleanSSO".equals(call) && (user.length() == 0)) {
            return result(NO_USER, "no user number");
        }
        switch (call) {
            case "getSmsCode": {
                mSmsCodes.put(user, newSecret(6));
                return result(OK, "sms code sent");
            }
            case "checkSmsCode":
                return codeMatches(user, in.optString("smsCode")) ? result(OK, "ok") : result(WRONG_CODE, "wrong sms code");
            case "registerUser": {
                if (!codeMatches(user, in.optString("smsCode"))) return result(WRONG_CODE, "wrong sms code");
                if (in.optString("password").length() == 0) return result(BAD_PARAM, "no password");
                mPasswords.put(user, in.optString("password"));
                mSmsCodes.remove(user);
                return result(OK, "registered");
            }
            case "resetPassword": {
                if (!mPasswords.containsKey(user)) return result(UNKNOWN_USER, "unknown user");
                if (!codeMatches(user, in.optString("smsCode"))) return result(WRONG_CODE, "wrong sms code");
                mPasswords.put(user, in.optString("password"));
                mSmsCodes.remove(user);
                return result(OK, "password reset");
            }
            case "changePassword": {
                if (!mPasswords.containsKey(user)) return result(UNKNOWN_USER, "unknown user");
                mPasswords.put(user, in.optString("password"));
                return result(OK, "password changed");
            }
            case "getAccessToken": {
                String token = newToken();
                mTokens.put(token, user);
                JSONObject o = result(OK, "ok");
                o.put("token", token);
                o.put("username", user);
                return o;
            }
            case "getAppPassword": {
                int condition = in.optInt("condition", 0);
                String credential = in.optString("credential");
                if (condition == 2 && !credential.equals(mPasswords.get(user))) {
                    return result(WRONG_PASSWORD, "wrong password");
                }
                if (condition == 3) {
                    if (!codeMatches(user, credential)) return result(WRONG_CODE, "wrong sms code");
                    mSmsCodes.remove(user);
                }
                JSONObject o = result(OK, "ok");
                o.put("username", user);
                o.put("password", newSecret(8));
                o.put("token", newToken());
                return o;
            }
            case "getSimInfo": {
                JSONObject o = result(OK, "ok");
                o.put("msisdn", user);
                return o;
            }
            case "cleanSSO": {
                mTokens.values().remove(user);
                return result(OK, "cleaned");
            }
            case "querySecurityCode": {
                JSONObject o = result(OK, "ok");
                o.put("ifsetsecuritycode", mSecurityCodes.containsKey(user) ? "1" : "0");
                o.put("secdescurl", "");
                return o;
            }
            case "operateSecurityCode": {
                if (!user.equals(mTokens.get(in.optString("accessToken")))) return result(WRONG_PASSWORD, "invalid token");
                String code = in.optString("securityCode");
                if (!mSecurityCodes.containsKey(user)) {
                    mSecurityCodes.put(user, code);
                    return result(OK, "security code set");
                }
                return code.equals(mSecurityCodes.get(user)) ? result(OK, "security code verified")
                        : result(WRONG_CODE, "wrong security code");
            }
            default:
                return result(BAD_PARAM, "unknown call");
        }
    }

    private boolean codeMatches(String user, String code) {
        String expected = mSmsCodes.get(user);
        return expected != null && expected.equals(code);
    }
}
