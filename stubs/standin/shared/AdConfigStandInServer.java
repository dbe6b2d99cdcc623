// Stand-in for the ad and ops config server (沃魔镜, res/config/app) that AdConfigRequestUtil POSTs to (setting
// ad_config_server_url, preference url_adConfig). A local HTTP server on 127.0.0.1: the request must carry the token
// (Authorization, else 401) and lists the ad places it wants ({"advertList":[{"adplace":…,"advertId":[…]},…]});
// the answer holds, for each place asked, the advert a test published there (its picture served by this server),
// and the activity centre's copy text and update mark.
package standin.shared;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdConfigStandInServer extends StandInHttp {
    public static final int DEFAULT_PORT = 18631;
    private static final String PATH = "/res/config/app";
    private static final String PICTURE_PATH = "/res/picture/";

    private final Map<String, JSONObject> mAdverts = new HashMap<>();
    private final Map<String, byte[]> mPictures = new HashMap<>();
    private String mCopywriting;
    private int mUpdateMark;
    private int mRequests;

    /** Starts on the port (0: a free one); returns the config URL, the value for url_adConfig. */
    public String start(int port) throws IOException {
        String base = start(port, PATH, this::config);
        serve(PICTURE_PATH, this::picture);
        return base + PATH;
    }

    /** Publishes an advert at a place (opening / share / hangupshow); picture may be null. */
    public synchronized void publish(String place, long advertId, String title, String showUrl, byte[] picture)
            throws JSONException {
        JSONObject ad = new JSONObject().put("advertId", advertId).put("title", title).put("priority", 1)
                .put("adShowUrl", showUrl).put("webType", "0").put("wtType", "0");
        if (picture != null) {
            mPictures.put(advertId + ".png", picture);
            ad.put("adPictureUrl", baseUrl() + PICTURE_PATH + advertId + ".png");
        }
        mAdverts.put(place, ad);
    }

    public synchronized void setActcenter(String copywriting, boolean updateMark) {
        mCopywriting = copywriting;
        mUpdateMark = updateMark ? 1 : 0;
    }

    /** How many config requests came with a token. */
    public synchronized int requests() {
        return mRequests;
    }

    private void config(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(ex.getRequestMethod()) || auth == null || auth.isEmpty()) {
            send(ex, "POST".equals(ex.getRequestMethod()) ? 401 : 405, "text/plain", new byte[0]);
            return;
        }
        String answer;
        try {
            JSONArray asked = new JSONObject(body(ex)).optJSONArray("advertList");
            JSONArray list = new JSONArray();
            JSONObject reply = new JSONObject().put("statusCode", 200).put("advertList", list);
            synchronized (this) {
                mRequests++;
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    String place = asked.getJSONObject(i).optString("adplace");
                    JSONObject ad = mAdverts.get(place);
                    if (ad != null) {
                        list.put(new JSONObject().put("adplace", place).put("status", 0)
                                .put("data", new JSONArray().put(ad)));
                    }
                }
                if (mCopywriting != null) {
                    reply.put("actcenter", new JSONObject().put("copywriting", mCopywriting).put("updateMark", mUpdateMark));
                }
            }
            answer = reply.toString();
        } catch (JSONException e) {
            sendJson(ex, 200, "{\"statusCode\":400}");
            return;
        }
        sendJson(ex, 200, answer);
    }

    private void picture(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PICTURE_PATH.length());
        byte[] png;
        synchronized (this) {
            png = mPictures.get(name);
        }
        if (png == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "image/png", png);
        }
    }
}
