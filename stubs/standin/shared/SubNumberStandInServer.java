// Stand-in for the sub-number (和多号) service, hdh/t3open/v2.0/user/info, that AndMultiNumberManager POSTs to
// (setting and_multi_number_server_url, preference url_andMultiNumber). A local HTTP server on 127.0.0.1: the
// request must carry a "UA token" Authorization (401 without one or with a token a test made stale) and names the
// main number twice, in the body {"Body":{"phonenumber":n}} and in X-3GPP-Intended-Identity tel:+86n (403 when
// they differ); the answer lists the sub-numbers a test gave that number (order, subphone, status 1 on / 0 off).
package standin.shared;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubNumberStandInServer extends StandInHttp {
    public static final int DEFAULT_PORT = 18633;
    private static final String PATH = "/hdh/t3open/v2.0/user/info";

    private final Map<String, JSONArray> mSubNumbers = new HashMap<>();
    private final Set<String> mStaleTokens = new HashSet<>();
    private int mRequests;

    /** Starts on the port (0: a free one); returns the lookup URL, the value for url_andMultiNumber. */
    public String start(int port) throws IOException {
        return start(port, PATH, this::lookup) + PATH;
    }

    /** Gives the main number (without +86) a sub-number at order (1..). */
    public synchronized void addSubNumber(String number, int order, String subphone, boolean on) throws JSONException {
        JSONArray list = mSubNumbers.get(number);
        if (list == null) {
            mSubNumbers.put(number, list = new JSONArray());
        }
        list.put(new JSONObject().put("order", order).put("subphone", subphone).put("status", on ? 1 : 0));
    }

    /** From now on this token is refused with 401, as an expired one. */
    public synchronized void staleToken(String token) {
        mStaleTokens.add(token);
    }

    public synchronized int requests() {
        return mRequests;
    }

    private void lookup(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UA token=") ? auth.substring(9).replace("\"", "") : "";
        String answer;
        synchronized (this) {
            mRequests++;
            if (token.isEmpty() || mStaleTokens.contains(token)) {
                send(ex, 401, "text/plain", new byte[0]);
                return;
            }
        }
        try {
            String number = new JSONObject(body(ex)).getJSONObject("Body").getString("phonenumber");
            if (!("tel:+86" + number).equals(ex.getRequestHeaders().getFirst("X-3GPP-Intended-Identity"))) {
                send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            synchronized (this) {
                JSONArray list = mSubNumbers.get(number);
                answer = new JSONObject().put("Header", new JSONObject().put("ResultCode", "0"))
                        .put("Body", new JSONObject().put("phonenumber", number)
                                .put("subphonelist", list != null ? list : new JSONArray())).toString();
            }
        } catch (JSONException e) {
            send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        sendJson(ex, 200, answer);
    }
}
