// Stand-in for the URL mapping server (urlconversion-server/api/url/mapping) that ConvertUrlUtil POSTs to (setting
// convert_url_server_url, preference url_convertUrl). A local HTTP server on 127.0.0.1 speaking the client's AES
// text both ways: the request {"url":…,"phone":…} is decrypted, the rule a test set for the URL's host answers
// (statusCode "10" open data.url with the token, "11"/"12" open the URL with the token/phone headers named in
// data.headerParams, "13" open data.url as it is); a URL with no rule answers "00" (no mapping).
package standin.shared;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UrlMappingStandInServer extends StandInHttp {
    public static final int DEFAULT_PORT = 18632;
    private static final String PATH = "/hefetion/urlconversion-server/api/url/mapping";
    // the client's AES-CBC iv and key (ConvertUrlUtil)
    private static final String IV = "IV_PLACEHOLDER16";
    private static final String KEY = "KEY_PLACEHOLDER1";

    private final Map<String, JSONObject> mRules = new HashMap<>();
    private String mLastPhone;

    /** Starts on the port (0: a free one); returns the mapping URL, the value for url_convertUrl. */
    public String start(int port) throws IOException {
        return start(port, PATH, this::map) + PATH;
    }

    /** URLs of host answer statusCode with target (codes 10, 13) or the header names (codes 11, 12). */
    public synchronized void rule(String host, String statusCode, String target, String tokenHeader,
                                  String phoneHeader) throws JSONException {
        JSONObject data = new JSONObject().put("url", target);
        if (tokenHeader != null || phoneHeader != null) {
            data.put("headerParams", new JSONObject().put("token", tokenHeader).put("phone", phoneHeader));
        }
        mRules.put(host, new JSONObject().put("statusCode", statusCode).put("data", data));
    }

    /** The phone the last request named (null when none). */
    public synchronized String lastPhone() {
        return mLastPhone;
    }

    private void map(HttpExchange ex) throws IOException {
        String answer;
        try {
            JSONObject asked = new JSONObject(aes(Cipher.DECRYPT_MODE, body(ex)));
            String host = URI.create(asked.getString("url")).getHost();
            synchronized (this) {
                mLastPhone = asked.optString("phone", null);
                JSONObject rule = mRules.get(host);
                answer = rule != null ? rule.toString() : "{\"statusCode\":\"00\"}";
            }
        } catch (Exception e) {
            send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        sendJson(ex, 200, aes(Cipher.ENCRYPT_MODE, answer));
    }

    private static String aes(int mode, String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException("not the client's AES text", e);
        }
    }
}
