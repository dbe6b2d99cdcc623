// Stand-in for the precall (来电秀) server: a JDK HttpServer on 127.0.0.1 answering the SDK's JSON posts
// ({"head","client","data"} in, {"head":{"respCode","respDesc"},"data"} out, respCode "0" = success) from a small
// catalogue of number cards and the marks users upload. The SDK's Constant.setServer(getBaseUrl()) points at it.
package com.chinamobile.precall.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrecallServerStandIn {
    private final HttpServer server;
    /** Number cards by phone: enterprise, position, icon... */
    private final Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>();
    /** Marks users uploaded, by phone: mark -> count. */
    private final Map<String, Map<String, Integer>> marks = new LinkedHashMap<String, Map<String, Integer>>();
    /** Every request body, in order, as {"path":..,"body":..}. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    public PrecallServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/precall/v1/getPreCall", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                String phone = req.optJSONObject("data") == null ? "" : req.optJSONObject("data").optString("phone");
                JSONObject d = entity(phone);
                return d == null ? failure("1", "无来电秀数据") : d;
            }
        });
        handle("/precall/v1/mark", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                JSONObject data = req.optJSONObject("data");
                String phone = data == null ? "" : data.optString("phone");
                String mark = data == null ? "" : data.optString("mark");
                if (phone.isEmpty() || mark.isEmpty()) {
                    return failure("2", "号码或标记为空");
                }
                synchronized (marks) {
                    Map<String, Integer> m = marks.get(phone);
                    if (m == null) {
                        m = new LinkedHashMap<String, Integer>();
                        marks.put(phone, m);
                    }
                    Integer n = m.get(mark);
                    m.put(mark, n == null ? 1 : n + 1);
                }
                return new JSONObject().put("phone", phone).put("mark", mark);
            }
        });
        handle("/precall/v1/getCache", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                JSONArray list = new JSONArray();
                synchronized (cards) {
                    for (String phone : cards.keySet()) {
                        JSONObject e = entity(phone);
                        e.put("nameCardFlag", 1);
                        list.put(e);
                    }
                }
                return new JSONObject().put("preCallList", list);
            }
        });
        handle("/precall/v1/getReminder", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                JSONObject data = req.optJSONObject("data");
                String brand = data == null ? "" : data.optString("brand");
                // remind the user to grant the overlay permission, with the way to it for the phone's brand
                return new JSONObject().put("remind", 1).put("brand", brand)
                        .put("guide", "设置 > 应用 > 悬浮窗权限 > 开启");
            }
        });
        handle("/precall/v1/uploadLog", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                JSONObject data = req.optJSONObject("data");
                int lines = 0;
                if (data != null) {
                    for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                        JSONArray a = data.optJSONArray(it.next());
                        lines += a == null ? 0 : a.length();
                    }
                }
                return new JSONObject().put("received", lines);
            }
        });
        handle("/precall/v1/getCallInfo", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                // what to show after a call: the number's personal card (type 0) when the server has its card
                String phone = req.optJSONObject("data") == null ? "" : req.optJSONObject("data").optString("phone");
                JSONObject card;
                synchronized (cards) {
                    card = cards.get(phone);
                }
                if (card == null) {
                    return new JSONObject().put("type", 0);
                }
                return new JSONObject().put("type", 0).put("dataObject", new JSONObject().put("phone", phone)
                        .put("company", card.optString("enterprise")).put("position", card.optString("position"))
                        .put("cardId", "card-" + phone).put("cardUrl", getBaseUrl() + "/precall/v1/card/" + phone));
            }
        });
        handle("/precall/v1/getMarkData", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                boolean en = req.optJSONObject("data") != null && "en".equals(req.optJSONObject("data").optString("language"));
                JSONArray list = new JSONArray();
                for (String m : en ? new String[]{"Harassment", "Fraud", "Advertising", "Express", "Agency"}
                        : new String[]{"骚扰电话", "诈骗电话", "广告推销", "快递外卖", "房产中介"}) {
                    list.put(m);
                }
                return new JSONObject().put("markList", list);
            }
        });
        handle("/precall/v1/sameEnterprise", new Answer() {
            public Object answer(JSONObject req) throws JSONException {
                JSONObject data = req.optJSONObject("data");
                JSONObject a = cards.get(data == null ? "" : data.optString("phone"));
                JSONObject b = cards.get(data == null ? "" : data.optString("selfPhone"));
                boolean same = a != null && b != null && a.optString("enterprise").length() > 0
                        && a.optString("enterprise").equals(b.optString("enterprise"));
                return new JSONObject().put("same", same).put("enterprise", same ? a.optString("enterprise") : "");
            }
        });
    }

    public static PrecallServerStandIn start(int port) throws IOException {
        PrecallServerStandIn s = new PrecallServerStandIn(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds or replaces the card of phone. */
    public void putCard(String phone, String enterprise, String position) {
        try {
            JSONObject c = new JSONObject().put("enterprise", enterprise).put("position", position);
            synchronized (cards) {
                cards.put(phone, c);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The show data of phone (its card and the most given mark), null when the server knows nothing of it. */
    private JSONObject entity(String phone) throws JSONException {
        JSONObject card;
        synchronized (cards) {
            card = cards.get(phone);
        }
        Map<String, Integer> m;
        synchronized (marks) {
            m = marks.get(phone) == null ? null : new LinkedHashMap<String, Integer>(marks.get(phone));
        }
        if (card == null && m == null) {
            return null;
        }
        JSONObject e = new JSONObject().put("phone", phone);
        if (card != null) {
            e.put("enterprise", card.optString("enterprise")).put("position", card.optString("position"))
                    .put("flag", "1");
        }
        if (m != null) {
            String top = null;
            int total = 0;
            for (Map.Entry<String, Integer> x : m.entrySet()) {
                total += x.getValue();
                if (top == null || x.getValue() > m.get(top)) {
                    top = x.getKey();
                }
            }
            e.put("mark", top).put("markNum", String.valueOf(total)).put("markSource", "client");
        }
        return e;
    }

    private interface Answer {
        Object answer(JSONObject request) throws JSONException;
    }

    private static final class Failure {
        final String code;
        final String desc;

        Failure(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    private static Failure failure(String code, String desc) {
        return new Failure(code, desc);
    }

    private void handle(final String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                JSONObject out = new JSONObject();
                int status = 200;
                try {
                    JSONObject req = new JSONObject(body);
                    received.add(new JSONObject().put("path", path).put("body", req));
                    Object result = answer.answer(req);
                    if (result instanceof Failure) {
                        out.put("head", new JSONObject().put("respCode", ((Failure) result).code)
                                .put("respDesc", ((Failure) result).desc));
                    } else {
                        out.put("head", new JSONObject().put("respCode", "0").put("respDesc", "成功"));
                        out.put("data", result);
                    }
                } catch (JSONException e) {
                    status = 400;
                    out = new JSONObject();
                }
                byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
