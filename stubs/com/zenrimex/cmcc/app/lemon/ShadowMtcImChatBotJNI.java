package com.zenrimex.cmcc.app.lemon;

import com.cmic.module_base.R;
import com.ixvono.business.service.RcsService;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native engine library behind MtcImChatBotJNI's chatbot directory list query (vendor library, not
 * available). The app runs on the JVM under Robolectric, which puts this class in place of those native methods
 * (robolectric.properties names it). As the engine does, a query is given an HTTP id at once, asks the chatbot
 * directory server (the setting chatbot_directory_server_url) on its own thread with the caller's token, keeps
 * the answer and the caller's cookie under that id, and reports through the registered MtcImCb callback.
 */
@Implements(MtcImChatBotJNI.class)
public class ShadowMtcImChatBotJNI {

    private static final Map<Integer, Object> sCookies = new ConcurrentHashMap<>();
    private static final Map<Integer, String> sContents = new ConcurrentHashMap<>();

    @Implementation
    protected static int Mtc_ImChatbotQryList(Object zCookie, String pcToken, String pcQ, int iStart, int iNum, String pcPl,
                                              double iLat, double iLon, boolean bGeoSupt, String pcHo, String pcMsisdn, String pcBotVer) {
        String query = "bots?start=" + iStart + "&num=" + iNum + (bGeoSupt ? "&lat=" + iLat + "&lon=" + iLon : "")
                + (pcQ == null ? "" : "&q=" + encode(pcQ));
        return request(zCookie, pcToken, query);
    }

    @Implementation
    protected static String Mtc_ImChatbotGetContent(int iHttpId) {
        return sContents.get(iHttpId);
    }

    @Implementation
    protected static Object Mtc_ImChatbotGetCookie(int iHttpId) {
        return sCookies.get(iHttpId);
    }

    private static int request(Object cookie, final String token, String query) {
        final String url = RcsService.getService().getString(R.string.chatbot_directory_server_url) + query;
        final int id = LemonEngine.nextId();
        sCookies.put(id, cookie);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("Authorization", token == null ? "" : token);
                    code = conn.getResponseCode();
                    if (code == 200) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = conn.getInputStream()) {
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                body.write(buf, 0, n);
                            }
                        }
                        sContents.put(id, body.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    code = 408;
                }
                final int status = code;
                LemonEngine.post(new Runnable() {
                    @Override
                    public void run() {
                        MtcImCb.Callback cb = MtcImCb.getCallback();
                        if (cb == null) {
                            return;
                        }
                        if (status == 200) {
                            cb.mtcImCbChatbotQryLstOk(id);
                        } else {
                            cb.mtcImCbChatbotQryLstFailed(id, status);
                        }
                    }
                });
            }
        }, "chatbot-http-" + id).start();
        return id;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
