// Stand-in server for the online-hall transaction server (see the class comment).
package com.obvalin.onlinehall.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the operator's online-hall transaction server (POST /icm-apps/rest/v1/trans/, a
 * form with req_key, app_id, req_msg and sign). It runs on 127.0.0.1 with the JDK's HttpServer;
 * the app's setting online_hall_trans_base_url points at it.
 *
 * Each busiCode of req_msg has its own handler. Numbers ending in 9 are sent to the H5 home page
 * (show_page_type 3), the others to the local home page (1). A balance under 10 yuan comes with a
 * notice until noticeDisplayCompleted is received for the number. Answers are computed from the request and from the
 * state kept per phone number: the account balance (in fen) and the recharge orders. Usage figures
 * are derived from the number itself. A request without token gets code 40052 (credential expired),
 * one without a valid 11-digit phone_id or without req_key/sign gets 90000.
 * Recharge orders are created unpaid; this server takes no payment (the payment goes through the
 * host app to its billing stand-in). A prepaid card is billing too: it is refused as not valid unless
 * a test's own markCardValid made it valid.
 */
public class OnlineHallServerStub {

    public static final String PATH = "/icm-apps/rest/v1/trans/";
    public static final int DEFAULT_PORT = 18611;
    public static final String STATIC = "/static/";

    private static OnlineHallServerStub running;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Long> balances = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    private final Set<String> validCards = new HashSet<>();
    private final Set<String> noticed = new HashSet<>();
    private final List<String> busiCodes = new ArrayList<>();
    private int orderSeq;
    /** Where the pages and pictures the answers name are served ("http://host:port/static/"). */
    private String site = "http://127.0.0.1/static/";

    interface Handler {
        JsonObject handle(String phone, JsonObject params) throws StubError;
    }

    static class StubError extends Exception {
        final String code;

        StubError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public OnlineHallServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.createContext(STATIC, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveStatic(exchange);
            }
        });
        register();
    }

    /**
     * Starts the stand-in once per process and returns it: on DEFAULT_PORT (the app's setting), or
     * on a free port when another process holds that one (see baseUrl()).
     */
    public static synchronized OnlineHallServerStub startShared() throws IOException {
        if (running == null) {
            OnlineHallServerStub stub;
            try {
                stub = new OnlineHallServerStub(DEFAULT_PORT);
            } catch (java.net.BindException e) {
                stub = new OnlineHallServerStub(0);
            }
            stub.start();
            running = stub;
        }
        return running;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base of the pages and pictures named in the answers. */
    public String siteUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + STATIC;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The busiCodes received, in order. */
    public synchronized List<String> receivedBusiCodes() {
        return new ArrayList<>(busiCodes);
    }

    /** Balance of a number in fen (a new number starts with an amount derived from its digits). */
    public synchronized long balanceOf(String phone) {
        return balance(phone);
    }

    /** The amount in fen of a recharge order this server made (0 for an order it does not know). */
    public synchronized long amountOf(String orderId) {
        for (List<JsonObject> mine : orders.values()) {
            for (JsonObject o : mine) {
                if (o.get("rechargeOrderId").getAsString().equals(orderId)) {
                    return o.get("resourceAmount").getAsLong();
                }
            }
        }
        return 0;
    }

    /** A test's own call: the card with this password becomes valid (it still recharges once). */
    public synchronized void markCardValid(String cardPwd) {
        validCards.add(cardPwd);
    }

    public static void main(String[] args) throws IOException {
        OnlineHallServerStub stub = new OnlineHallServerStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        stub.start();
        System.out.println("online-hall stand-in on " + stub.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new StubError("90000", "only POST");
            }
            Map<String, String> form = parseForm(read(exchange.getRequestBody()));
            if (isEmpty(form.get("req_key")) || isEmpty(form.get("sign")) || isEmpty(form.get("app_id"))) {
                throw new StubError("90000", "签名错误");
            }
            JsonObject reqMsg = JsonParser.parseString(form.get("req_msg")).getAsJsonObject();
            JsonObject request = reqMsg.getAsJsonObject("request");
            String busiCode = str(request, "busiCode");
            JsonObject params = request.has("busiParams") && request.get("busiParams").isJsonObject()
                    ? request.getAsJsonObject("busiParams") : new JsonObject();
            synchronized (this) {
                busiCodes.add(busiCode);
            }
            Handler handler = handlers.get(busiCode);
            if (handler == null) {
                throw new StubError("90000", "unknown busiCode " + busiCode);
            }
            if (isEmpty(str(params, "token"))) {
                throw new StubError("40052", "凭证过期或不存在");
            }
            String phone = str(params, "phone_id");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new StubError("90000", "号码错误");
            }
            JsonObject body;
            synchronized (this) {
                site = "http://" + exchange.getRequestHeaders().getFirst("Host") + STATIC;
                body = handler.handle(phone, params);
            }
            reply = envelope("10000", "成功", str(reqMsg.getAsJsonObject("pubInfo"), "transactionId"), body);
        } catch (StubError e) {
            reply = envelope(e.code, e.getMessage(), null, null);
        } catch (RuntimeException e) {
            reply = envelope("90000", "请求错误: " + e, null, null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static JsonObject envelope(String code, String message, String transactionId, JsonObject body) {
        JsonObject respInfo = new JsonObject();
        respInfo.addProperty("code", code);
        respInfo.addProperty("message", message);
        respInfo.addProperty("transactionId", transactionId);
        JsonObject reply = new JsonObject();
        reply.add("respInfo", respInfo);
        if (body != null) {
            JsonObject respMsg = new JsonObject();
            respMsg.add("body", body);
            JsonObject respData = new JsonObject();
            respData.addProperty("resp_key", UUID.randomUUID().toString());
            respData.add("resp_msg", respMsg);
            reply.add("respData", respData);
        }
        return reply;
    }

    /**
     * The pages and pictures the answers name: NAME.png is a solid square (its colour from the
     * name), NAME.html a page titled NAME that shows its query and offers the JS bridge's share.
     */
    private void serveStatic(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(STATIC.length());
        byte[] out;
        String type;
        int status = 200;
        if (path.endsWith(".png")) {
            out = png(0xFF000000 | (path.hashCode() & 0x7F7F7F) | 0x404040);
            type = "image/png";
        } else if (path.endsWith(".html")) {
            String name = path.substring(0, path.length() - 5);
            String query = exchange.getRequestURI().getRawQuery();
            out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h1>" + name + "</h1><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p>"
                    + "<button onclick=\"window.ChatAward &amp;&amp; (ChatAward.setShareData(JSON.stringify({title:'"
                    + name + "',summary:'" + name + "',imgURL:'',params:[]})), ChatAward.toRCSShareView())\">share</button>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            out = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] png(int argb) throws IOException {
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((argb >> 16) & 0xFF);
                raw.write((argb >> 8) & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13);
        ihdr.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.nio.ByteBuffer len = java.nio.ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array());
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- handlers

    private void register() {
        handlers.put("loginThree", (phone, p) -> loginThree(phone, phone.endsWith("9") ? 3 : 1));
        handlers.put("queryBalance", (phone, p) -> loginThree(phone, 1));
        handlers.put("queryPackagesMargin", (phone, p) -> loginThree(phone, 1));
        handlers.put("noticeDisplayCompleted", (phone, p) -> {
            noticed.add(phone);
            return new JsonObject();
        });
        handlers.put("queryUserInfo", (phone, p) -> {
            JsonObject info = new JsonObject();
            info.addProperty("userName", "用户" + phone.substring(7));
            info.addProperty("userStatus", balance(phone) < 0 ? "01" : "00");
            info.addProperty("userBrand", "01");
            info.addProperty("province", "");
            info.addProperty("respDate", day());
            info.addProperty("respTime", new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
            info.addProperty("welcome", "，欢迎您！");
            JsonObject body = new JsonObject();
            body.add("userinfo", info);
            return body;
        });
        handlers.put("loginH5", (phone, p) -> {
            JsonObject boss = new JsonObject();
            boss.addProperty("method", "get");
            JsonArray list = new JsonArray();
            list.add(param("mobile", phone));
            list.add(param("info", str(p, "loginInfo") == null ? "" : str(p, "loginInfo")));
            boss.add("paramInfos", list);
            JsonObject body = new JsonObject();
            body.add("bossInfo", boss);
            return body;
        });
        handlers.put("getIcmBanners", (phone, p) -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("ad_id", "ad" + i);
                b.addProperty("ad_name", "活动" + i);
                b.addProperty("ad_img", site + "banner" + i + ".png");
                b.addProperty("show_type", "0");
                b.addProperty("ad_url", site + "ad" + i + ".html");
                b.addProperty("ad_position", String.valueOf(i));
                b.addProperty("sign_type", i == 1 ? "0" : "1");
                list.add(b);
            }
            JsonObject body = new JsonObject();
            body.addProperty("adPosition_stamp", day());
            body.add("icmAdPositions", list);
            return body;
        });
        handlers.put("getIcmMenus", (phone, p) -> {
            String[] names = {"话费充值", "流量充值", "账单查询", "已订业务"};
            JsonArray list = new JsonArray();
            for (int i = 0; i < names.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("menu_id", "m" + i);
                m.addProperty("menu_name", names[i]);
                m.addProperty("menu_icon", site + "menu" + i + ".png");
                m.addProperty("show_type", "0");
                m.addProperty("sign_type", "0");
                m.addProperty("menu_url", site + "menu" + i + ".html");
                m.addProperty("menu_position", "3");
                m.addProperty("menu_code", "00" + i);
                list.add(m);
            }
            JsonObject body = new JsonObject();
            body.addProperty("menu_stamp", day());
            body.add("icmMenus", list);
            return body;
        });
        handlers.put("queryMessages", (phone, p) -> {
            int size = parseInt(str(p, "pageSize"), 10);
            JsonArray list = new JsonArray();
            List<JsonObject> mine = orders.get(phone);
            int n = mine == null ? 0 : Math.min(size, mine.size());
            for (int i = 0; i < n; i++) {
                JsonObject o = mine.get(mine.size() - 1 - i);
                JsonObject m = new JsonObject();
                m.addProperty("msg_id", str(o, "rechargeOrderId"));
                m.addProperty("msg_title", "充值订单 " + str(o, "rechargeOrderId") + " 已创建");
                m.addProperty("msg_status", "0");
                m.addProperty("show_type", "0");
                m.addProperty("sign_type", "0");
                m.addProperty("msg_content", str(o, "mobileNo"));
                m.addProperty("msg_url", "");
                m.addProperty("msg_img", "");
                m.addProperty("msg_effectivetime", str(o, "createTime"));
                m.addProperty("msg_expiretime", "");
                list.add(m);
            }
            JsonObject body = new JsonObject();
            body.addProperty("message_stamp", day());
            body.add("icmMessages", list);
            return body;
        });
        handlers.put("queryBill", (phone, p) -> bill(phone));
        handlers.put("queryScheduleService", (phone, p) -> schedule(phone));
        handlers.put("cardPay", this::cardPay);
        handlers.put("login", (phone, p) -> {
            JsonObject body = new JsonObject();
            body.addProperty("phone_id", phone);
            body.addProperty("show_type", "1");
            body.addProperty("sign_type", "1");
            body.addProperty("forward_url", "");
            body.addProperty("banner_stamp", day());
            body.addProperty("activity_stamp", day());
            body.addProperty("menu_stamp", day());
            return body;
        });
        handlers.put("activityReport", (phone, p) -> {
            JsonObject body = new JsonObject();
            body.addProperty("activity_stamp", day());
            return body;
        });
        handlers.put("getWebViews", (phone, p) -> {
            JsonArray list = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject a = new JsonObject();
                a.addProperty("activity_id", "act" + type);
                a.addProperty("activity_name", "活动" + type);
                a.addProperty("activity_url", site + "activity" + type + ".html?channel=rcs");
                a.addProperty("show_type", "1");
                a.addProperty("sign_type", "0");
                a.addProperty("activity_img", "");
                a.addProperty("activity_status", "1");
                a.addProperty("activity_type", type);
                list.add(a);
            }
            JsonObject body = new JsonObject();
            body.addProperty("activity_stamp", day());
            body.add("icmActivityInfos", list);
            return body;
        });
        handlers.put("getRechargeType", (phone, p) -> gears(str(p, "rechargeType")));
        handlers.put("generateRechargeOrder", this::generateOrder);
        handlers.put("getRechargeOrderList", this::orderList);
        handlers.put("getRechargeOrderDetail", (phone, p) -> {
            String id = str(p, "rechargeOrderId");
            List<JsonObject> mine = orders.get(phone);
            if (mine != null) {
                for (JsonObject o : mine) {
                    if (o.get("rechargeOrderId").getAsString().equals(id)) {
                        JsonObject body = new JsonObject();
                        body.add("rechargeOrderDetail", o.deepCopy());
                        return body;
                    }
                }
            }
            throw new StubError("90000", "订单不存在");
        });
    }

    /** Balance (fen) and resources of a number: usage is derived from its last digits. */
    private JsonObject loginThree(String phone, int showPageType) {
        long fen = balance(phone);
        int tail = Integer.parseInt(phone.substring(8));
        JsonObject balance = new JsonObject();
        balance.addProperty("curFeeTotal", yuan(fen));
        balance.addProperty("curFee", yuan(fen));
        balance.addProperty("realFee", yuan(fen));
        balance.addProperty("oweFee", fen < 0 ? yuan(-fen) : "0.00");
        JsonArray remain = new JsonArray();
        remain.add(resource("01", "国内通话", "500", String.valueOf(tail % 500), "01", "本地套餐"));
        remain.add(resource("02", "短信", "100", String.valueOf(tail % 100), "02", "本地套餐"));
        remain.add(resource("04", "国内流量", "10240", String.valueOf(tail * 10 % 10240), "04", "流量套餐"));
        JsonArray ext = new JsonArray();
        JsonObject extFlow = new JsonObject();
        extFlow.addProperty("mealInfoUpCode", "04");
        extFlow.addProperty("usageAmountTotal", String.valueOf(tail % 1024));
        extFlow.addProperty("unit", "04");
        extFlow.addProperty("chargingTotal", "0");
        ext.add(extFlow);
        JsonObject body = new JsonObject();
        body.add("balance", balance);
        body.add("resourcesReMain", remain);
        body.add("resourcesExtReMain", ext);
        body.addProperty("phone_id", phone);
        body.addProperty("show_page_type", showPageType);
        body.addProperty("show_type", "1");
        body.addProperty("sign_type", "1");
        body.addProperty("forward_url", showPageType == 3 ? site + "home.html" : "");
        // a low balance is announced until the client reports the notice as shown
        body.addProperty("notice", fen < 1000 && !noticed.contains(phone)
                ? "您的话费余额为" + yuan(fen) + "元{LINE}请及时充值" : "");
        body.addProperty("province_status", "1");
        body.addProperty("adPosition_stamp", day());
        body.addProperty("menu_stamp", day());
        body.addProperty("msg_stamp", day());
        body.addProperty("activity_stamp", day());
        return body;
    }

    private static JsonObject resource(String code, String name, String total, String used, String unit, String plan) {
        JsonObject r = new JsonObject();
        r.addProperty("resourcesCode", code);
        r.addProperty("resourcesName", name);
        r.addProperty("totalRes", total);
        r.addProperty("usedRes", used);
        r.addProperty("remainRes", String.valueOf(Long.parseLong(total) - Long.parseLong(used)));
        r.addProperty("unit", unit);
        JsonArray plans = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("planName", plan);
        p.addProperty("resName", name);
        p.addProperty("totalRes", total);
        p.addProperty("usedRes", used);
        p.addProperty("remainRes", String.valueOf(Long.parseLong(total) - Long.parseLong(used)));
        p.addProperty("unit", unit);
        plans.add(p);
        r.add("planResInfo", plans);
        return r;
    }

    /** The last three months; each month's total is computed from the number and the month. */
    private JsonObject bill(String phone) {
        JsonArray months = new JsonArray();
        SimpleDateFormat ym = new SimpleDateFormat("yyyyMM", Locale.US);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int tail = Integer.parseInt(phone.substring(9));
        for (int i = 0; i < 3; i++) {
            long packageFen = 5800;
            long callFen = (tail + i * 7) * 10L;
            JsonObject month = new JsonObject();
            month.addProperty("yearMonth", ym.format(cal.getTime()));
            month.addProperty("inBill", String.valueOf(cal.get(java.util.Calendar.MONTH) + 1));
            month.addProperty("totalBill", yuan(packageFen + callFen));
            JsonArray materials = new JsonArray();
            materials.add(material("01", packageFen, "套餐费"));
            materials.add(material("02", callFen, "国内通话费"));
            month.add("billMaterial", materials);
            months.add(month);
            cal.add(java.util.Calendar.MONTH, -1);
        }
        JsonObject rec = new JsonObject();
        rec.add("historyBillInfo", months);
        JsonObject body = new JsonObject();
        body.add("billrec", rec);
        return body;
    }

    private static JsonObject material(String entry, long fen, String thirdName) {
        JsonObject m = new JsonObject();
        m.addProperty("billEntries", entry);
        m.addProperty("billEntriesValue", yuan(fen));
        JsonArray third = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("thirdItemsName", thirdName);
        t.addProperty("thirdItemsValue", yuan(fen));
        third.add(t);
        m.add("thirdBillMaterialInfo", third);
        return m;
    }

    private JsonObject schedule(String phone) {
        JsonArray groups = new JsonArray();
        String[][] services = {{"01", "本地套餐"}, {"02", "来电提醒"}, {"03", "国际漫游"}, {"04", "流量加油包"}};
        for (String[] s : services) {
            JsonObject info = new JsonObject();
            info.addProperty("busiName", s[1]);
            info.addProperty("busiFee", "500");
            info.addProperty("orderTime", "20240101120000");
            info.addProperty("validDate", "20240101120000");
            info.addProperty("expireDate", "20991231235959");
            info.addProperty("bunessType", s[0]);
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject group = new JsonObject();
            group.addProperty("busiType", s[0]);
            group.add("busiInfo", infos);
            groups.add(group);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("busiinfolist", groups);
        return body;
    }

    /**
     * A prepaid card: its password is 18 or 19 digits, the first three giving its face value in
     * yuan (010, 020, 030, 050, 100, 200, 300 or 500). Only a card a test marked valid recharges, once.
     */
    private JsonObject cardPay(String phone, JsonObject p) throws StubError {
        String target = str(p, "cardNo");
        String pwd = str(p, "cardPwd");
        if (pwd == null || !pwd.matches("\\d{18,19}")) {
            throw new StubError("90000", "充值卡密码错误");
        }
        int face = Integer.parseInt(pwd.substring(0, 3));
        if (face != 10 && face != 20 && face != 30 && face != 50 && face != 100 && face != 200 && face != 300
                && face != 500) {
            throw new StubError("90000", "充值卡密码错误");
        }
        if (!validCards.contains(pwd)) {
            throw new StubError("90000", "充值卡无效");
        }
        if (!usedCards.add(pwd)) {
            throw new StubError("90000", "充值卡已使用");
        }
        String receiver = target != null && target.matches("1\\d{10}") ? target : phone;
        balances.put(receiver, balance(receiver) + face * 100L);
        return new JsonObject();
    }

    /** Gears of a recharge type: 1 phone bill (amounts in fen), 2 data (sizes with prices). */
    private static JsonObject gears(String type) throws StubError {
        JsonArray list = new JsonArray();
        if ("1".equals(type)) {
            int[] yuan = {10, 20, 30, 50, 100, 200};
            for (int y : yuan) {
                list.add(gear("B" + y, "1", y + "元", y * 100));
            }
        } else if ("2".equals(type)) {
            String[] sizes = {"100M", "500M", "1G", "2G"};
            int[] prices = {5, 20, 30, 50};
            for (int i = 0; i < sizes.length; i++) {
                list.add(gear("F" + sizes[i], "2", sizes[i], prices[i] * 100));
            }
        } else {
            throw new StubError("90000", "充值类型错误");
        }
        JsonObject body = new JsonObject();
        body.add("rechargeTypes", list);
        return body;
    }

    private static JsonObject gear(String id, String type, String data, int fen) {
        JsonObject g = new JsonObject();
        g.addProperty("resourceId", id);
        g.addProperty("resourceType", type);
        g.addProperty("resourceData", data);
        g.addProperty("resourceAmount", String.valueOf(fen));
        return g;
    }

    /** A new unpaid order (status 0) for the number and amount asked. Amounts: 10-500 yuan. */
    private JsonObject generateOrder(String phone, JsonObject p) throws StubError {
        String mobile = str(p, "mobileNo");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubError("90000", "充值号码错误");
        }
        long fen = parseInt(str(p, "resourceAmount"), -1);
        if (fen < 1000 || fen > 50000) {
            throw new StubError("90000", "充值金额错误");
        }
        String type = str(p, "rechargeType");
        String id = "RO" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", ++orderSeq);
        JsonObject order = new JsonObject();
        order.addProperty("rechargeOrderId", id);
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.addProperty("rechargeType", parseInt(type, 1));
        order.addProperty("resourceAmount", fen);
        order.addProperty("resourceData", str(p, "resourceData"));
        order.addProperty("mobileNo", mobile);
        order.addProperty("rechargeStatus", 0);
        List<JsonObject> mine = orders.get(phone);
        if (mine == null) {
            mine = new ArrayList<>();
            orders.put(phone, mine);
        }
        mine.add(order);
        JsonObject body = new JsonObject();
        body.addProperty("rechargeOrderId", id);
        return body;
    }

    /** The number's orders of a type (and status, when given), newest first, grouped by month, paged. */
    private JsonObject orderList(String phone, JsonObject p) {
        int type = parseInt(str(p, "rechargeType"), 0);
        String status = str(p, "rechargeStatus");
        int pageSize = Math.max(1, parseInt(str(p, "pageSize"), 10));
        int pageNum = Math.max(1, parseInt(str(p, "pageNum"), 1));
        List<JsonObject> matching = new ArrayList<>();
        List<JsonObject> mine = orders.get(phone);
        if (mine != null) {
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i);
                if ((type == 0 || o.get("rechargeType").getAsInt() == type)
                        && (isEmpty(status) || o.get("rechargeStatus").getAsString().equals(status))) {
                    matching.add(o);
                }
            }
        }
        Map<String, JsonArray> byMonth = new LinkedHashMap<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.size(), pageNum * pageSize); i++) {
            JsonObject o = matching.get(i);
            String month = o.get("createTime").getAsString().substring(0, 7);
            JsonArray list = byMonth.get(month);
            if (list == null) {
                list = new JsonArray();
                byMonth.put(month, list);
            }
            list.add(o.deepCopy());
        }
        JsonArray months = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byMonth.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("rechargeMonth", e.getKey());
            m.add("rechargeOrders", e.getValue());
            months.add(m);
        }
        JsonObject body = new JsonObject();
        body.add("rechargeMonthOrders", months);
        return body;
    }

    // ---------------------------------------------------------------- helpers

    private long balance(String phone) {
        Long fen = balances.get(phone);
        if (fen == null) {
            fen = Long.parseLong(phone.substring(7)) % 10000;
            balances.put(phone, fen);
        }
        return fen;
    }

    private static String yuan(long fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static JsonObject param(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("param_key", key);
        o.addProperty("param_value", value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    static Gson gson() {
        return new Gson();
    }
}
