// Stand-in server for the smart-SMS SDK's servers (see the class comment).
package com.chinamobile.aisms.stub;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the smart-SMS SDK's servers (templates, ads, cloud rules, public-account menus, debug password,
 * approvals, BI logs): the JDK's HttpServer on 127.0.0.1, one handler per path the SDK posts to. It keeps a small
 * catalogue (card templates by sender port, port ads, cloud rules, public-account menus) and computes every answer
 * from the request: the templates of the ports asked, the templates an uploaded SMS matches, the menus changed since
 * the times given, the rule groups asked. The app's setting R.string.aisms_server_url points at it.
 */
public class AismsServer {
    public static final int DEFAULT_PORT = 18614;

    private final HttpServer server;
    private final List<JSONObject> templates = new ArrayList<>();
    private final List<JSONObject> rules = new ArrayList<>();
    private final Map<String, JSONObject> menus = new LinkedHashMap<>();
    private final Map<String, JSONArray> portAds = new LinkedHashMap<>();
    private final Map<String, JSONObject> ads = new LinkedHashMap<>();
    /** Every request body received, by path, in order. */
    public final Map<String, List<JSONObject>> received = Collections.synchronizedMap(new LinkedHashMap<String, List<JSONObject>>());
    private volatile String debugPasswordMd5;

    public AismsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/aisms/netconfig/query", this::netConfig);
        handle("/aisms/template/download", this::templateDownload);
        handle("/aisms/template/update", this::templateUpdate);
        handle("/aisms/template/match", this::templateMatch);
        handle("/aisms/ad/portInfo", this::portInfo);
        handle("/aisms/ad/unmatched", this::portInfo);
        handle("/aisms/approval/submit", this::approval);
        handle("/aisms/mp/batchGet", this::batchGet);
        handle("/aisms/mp/exposure", this::accepted);
        handle("/aisms/mp/portCollection", this::accepted);
        handle("/aisms/debug/verify", this::verify);
        handle("/aisms/logs", this::logs);
        loadCatalogue();
    }

    public static AismsServer start(int port) throws IOException {
        AismsServer s = new AismsServer(port);
        s.server.start();
        return s;
    }

    /** The port it listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The debug-mode password this server accepts (none by default: every check is refused). */
    public void setDebugPassword(String password) {
        debugPasswordMd5 = password == null ? null : md5(password);
    }

    public synchronized void addTemplate(JSONObject template) {
        templates.add(template);
    }

    public List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    private interface Handler {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    private void handle(final String path, final Handler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                int status = 200;
                try {
                    JSONObject request = new JSONObject(readAll(exchange.getRequestBody()));
                    synchronized (received) {
                        List<JSONObject> list = received.get(path);
                        if (list == null) {
                            list = new ArrayList<>();
                            received.put(path, list);
                        }
                        list.add(request);
                    }
                    reply = handler.answer(request).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 400;
                    reply = ("{\"result\":\"0\",\"error\":{\"errorMsg\":\"" + e.getClass().getSimpleName() + "\"}}").getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(status, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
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

    /** Decrypts an uploaded SMS text (the SDK's default AES/CBC key). */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("aisms-sdk-key-16".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("aisms-sdk-iv-016".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", "1");
    }

    // ---- catalogue ----

    private static JSONObject template(String id, String name, String port, String regex, String keyValues, String style,
                                       String industry, String time) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("port", port).put("templateContent", regex)
                .put("keyvaluejson", keyValues).put("style", style).put("type", "1").put("extend1", industry)
                .put("extend2", name).put("latestOperateTime", time).put("templateSource", "1");
    }

    private static JSONObject rule(String number, String name, String paramName, String content) throws JSONException {
        return new JSONObject().put("configNumber", number).put("status", "1").put("name", name)
                .put("paramName", paramName).put("paramContent", content);
    }

    private void loadCatalogue() {
        try {
            templates.add(template("t95588a", "t_支出_1", "95588",
                    "您尾号(\\d{4})的卡于(\\d+月\\d+日\\d+:\\d+)支出(?:人民币)?([\\d.,]+)元，余额([\\d.,]+)元。【(.+)】",
                    "[{\"key\":\"卡号尾号\",\"value\":\"1\",\"index\":\"1\"},{\"key\":\"时间\",\"value\":\"2\",\"index\":\"2\"},"
                            + "{\"key\":\"支出\",\"value\":\"3\",\"index\":\"3\"},{\"key\":\"余额\",\"value\":\"4\",\"index\":\"4\"}]",
                    "100", "银行", "1700000000000"));
            templates.add(template("t10086a", "t_话费_1", "10086",
                    "尊敬的客户，您本月已用话费([\\d.]+)元，账户余额([\\d.]+)元。(.*)",
                    "[{\"key\":\"已用话费\",\"value\":\"1\",\"index\":\"1\"},{\"key\":\"余额\",\"value\":\"2\",\"index\":\"2\"}]",
                    "205", "通信", "1700000000000"));
            rules.add(rule("2005", "南基网络审批开关", "southBaseSwitch", "1"));
            rules.add(rule("2009", "南基审批短信新短信模板", "template", "回复Y同意.*回复N"));
            rules.add(rule("2014", "普通广告位数", "normalAdCount", "2"));
            rules.add(rule("2016", "上传短信渠道", "channel", "mcontact_dxjx_hfxRCS_sdk_android"));
            JSONObject bank = new JSONObject().put("name", "示例银行").put("call_num", "95588").put("status", "1")
                    .put("logo", "").put("time", "1700000000000")
                    .put("menu", new JSONArray()
                            .put(new JSONObject().put("menu_name", "账户").put("position", "1").put("type", "")
                                    .put("sub_menu", new JSONArray()
                                            .put(new JSONObject().put("menu_name", "余额查询").put("type", "click").put("link", "YE"))
                                            .put(new JSONObject().put("menu_name", "网点").put("type", "view").put("link", "http://127.0.0.1:18614/branch"))))
                            .put(new JSONObject().put("menu_name", "客服").put("position", "2").put("type", "call").put("link", "95588")));
            menus.put("95588", bank);
            JSONObject operator = new JSONObject().put("name", "示例运营商").put("call_num", "10086").put("status", "1")
                    .put("logo", "").put("time", "1700000000000")
                    .put("menu", new JSONArray()
                            .put(new JSONObject().put("menu_name", "充值").put("position", "1").put("type", "chongzhi").put("link", "P100")));
            menus.put("10086", operator);
            ads.put("ad95588", new JSONObject().put("adId", "ad95588").put("adStatus", "1").put("adName", "查看账户")
                    .put("priority", "1").put("activeTime", "").put("expiresTime", "")
                    // keyword groups: the ad goes with an SMS holding every word of one group
                    .put("adKey", new JSONArray().put(new JSONArray().put("余额")))
                    .put("adMateriel", new JSONObject().put("name", "查看账户").put("url", "http://127.0.0.1:18614/account")
                            .put("openStyle", "0").put("type", "1")));
            portAds.put("95588", new JSONArray().put("ad95588"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- handlers ----

    private JSONObject netConfig(JSONObject request) throws JSONException {
        JSONArray numbers = request.optJSONArray("configNumbers");
        List<String> wanted = new ArrayList<>();
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            wanted.add(numbers.getString(i));
        }
        JSONArray configs = new JSONArray();
        for (JSONObject r : rules) {
            if (wanted.contains(r.getString("configNumber"))) {
                configs.put(r);
            }
        }
        return ok().put("configs", configs);
    }

    private static long time(JSONObject template) {
        return Long.parseLong(template.optString("latestOperateTime", "0"));
    }

    private synchronized JSONObject templatesAnswer(List<JSONObject> chosen, String totalKey) throws JSONException {
        long latest = 0;
        JSONArray array = new JSONArray();
        for (JSONObject t : chosen) {
            array.put(t);
            latest = Math.max(latest, time(t));
        }
        JSONObject answer = ok().put(totalKey, chosen.size()).put("portTemplates", array);
        if (latest > 0) {
            answer.put("latestOperateTime", String.valueOf(latest));
        }
        return answer;
    }

    private synchronized JSONObject templateDownload(JSONObject request) throws JSONException {
        JSONArray ports = request.optJSONArray("ports");
        List<String> wanted = new ArrayList<>();
        for (int i = 0; ports != null && i < ports.length(); i++) {
            wanted.add(ports.getString(i));
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject t : templates) {
            if (wanted.contains(t.getString("port"))) {
                chosen.add(t);
            }
        }
        return templatesAnswer(chosen, "total");
    }

    private synchronized JSONObject templateUpdate(JSONObject request) throws JSONException {
        String since = request.optString("latestOperateTime");
        long after = since.isEmpty() ? 0 : Long.parseLong(since);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject t : templates) {
            if (time(t) > after) {
                chosen.add(t);
            }
        }
        return templatesAnswer(chosen, "total");
    }

    private synchronized JSONObject templateMatch(JSONObject request) throws JSONException {
        boolean encrypted = request.optBoolean("encrypted");
        JSONArray sms = request.optJSONArray("smsTemplate");
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray matches = new JSONArray();
        for (int i = 0; sms != null && i < sms.length(); i++) {
            JSONObject item = sms.getJSONObject(i);
            String text = item.optString("msgContent");
            if (encrypted) {
                text = decrypt(text);
            }
            for (JSONObject t : templates) {
                if (t.getString("port").equals(item.optString("port"))
                        && Pattern.compile(t.getString("templateContent"), Pattern.DOTALL).matcher(text).matches()) {
                    if (!chosen.contains(t)) {
                        chosen.add(t);
                    }
                    matches.put(new JSONObject().put("id", item.optString("id")).put("templateId", t.getString("id")));
                    break;
                }
            }
        }
        return templatesAnswer(chosen, "matchTotal").put("smsTemplate", matches);
    }

    private synchronized JSONObject portInfo(JSONObject request) throws JSONException {
        JSONArray ports = request.optJSONArray("ports");
        JSONArray portInfo = new JSONArray();
        JSONArray adInfo = new JSONArray();
        List<String> adIds = new ArrayList<>();
        for (Map.Entry<String, JSONArray> entry : portAds.entrySet()) {
            boolean asked = ports == null;
            for (int i = 0; ports != null && i < ports.length(); i++) {
                asked |= entry.getKey().equals(ports.getString(i));
            }
            if (!asked) {
                continue;
            }
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < entry.getValue().length(); i++) {
                String id = entry.getValue().getString(i);
                ids.append(i == 0 ? "" : ",").append(id);
                if (!adIds.contains(id) && ads.containsKey(id)) {
                    adIds.add(id);
                    adInfo.put(ads.get(id));
                }
            }
            portInfo.put(new JSONObject().put(entry.getKey(), ids.toString()));
        }
        return ok().put("portInfo", portInfo).put("adInfo", adInfo).put("latestOperateTime", "1700000000000");
    }

    private JSONObject approval(JSONObject request) throws JSONException {
        String order = request.optString("orderNo");
        String answer = request.optString("answer");
        boolean valid = !order.isEmpty() && ("Y".equals(answer) || "N".equals(answer));
        return new JSONObject().put("result", valid ? "1" : "0").put("orderNo", order);
    }

    private synchronized JSONObject batchGet(JSONObject request) throws JSONException {
        JSONObject condition = request.optJSONObject("condition");
        JSONObject add = new JSONObject();
        JSONObject update = new JSONObject();
        if (condition != null) {
            JSONArray names = condition.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String port = names.getString(i);
                JSONObject menu = menus.get(port);
                if (menu == null) {
                    continue;
                }
                long held = condition.optLong(port);
                if (held == 0) {
                    add.put(port, menu);
                } else if (held < menu.getLong("time")) {
                    update.put(port, menu);
                }
            }
        }
        return ok().put("addData", add).put("updateData", update);
    }

    private JSONObject accepted(JSONObject request) throws JSONException {
        Object condition = request.opt("condition");
        int count = condition instanceof JSONArray ? ((JSONArray) condition).length() : condition == null ? 0 : 1;
        return ok().put("count", count);
    }

    private JSONObject verify(JSONObject request) throws JSONException {
        JSONObject condition = request.optJSONObject("condition");
        String word = condition == null ? "" : condition.optString("sdkWord");
        boolean valid = debugPasswordMd5 != null && debugPasswordMd5.equals(word);
        return new JSONObject().put("result", valid ? "1" : "0");
    }

    private JSONObject logs(JSONObject request) throws JSONException {
        String method = request.optString("method");
        JSONObject params = request.optJSONObject("params");
        JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", request.optString("id"));
        if (("logs/send".equals(method) || "logs/upload".equals(method)) && params != null) {
            return reply.put("result", "ok");
        }
        return reply.put("error", new JSONObject().put("code", -32601).put("message", "method not found"));
    }
}
