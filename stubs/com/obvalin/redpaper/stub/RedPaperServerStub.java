// Stand-in server for the red-packet server (see the class comment).
package com.obvalin.redpaper.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the red-packet server (the "rbas" JSON service): a JDK HttpServer on 127.0.0.1 with one
 * handler per endpoint the red-packet SDK calls, keeping accounts (by the token of their login), flow
 * balances, packets and their takers in memory. Requests are the SDK's form body
 * (req_key, app_id, sign, busi_code, req_msg = URL-encoded JSON {transactionId, time, sdkversion,
 * appversion, busiparams}); time and busiparams are encrypted with the key of the login token (login) or of
 * the session's urlString (everything else), single fields (enidentifier, groupid, receivermsisdn, mercid,
 * oprno, remark) with the key of time + urlString. The scheme: key = hex of the first 16 bytes of
 * SHA-256(seed), AES-128/CBC/PKCS5 with a random IV, Base64(IV + cipher text).
 * Cash packets and orders are only marked paid by the cashier; this server never pays them itself.
 * The orders it makes (cash packets, wallet and merchant orders) are placed with the cashier's billing
 * server it is joined to (billing), as the real services share them.
 * A third party's order (the online hall's recharge) is placed under its own number and amount, as the
 * hall's server it is joined to (hall) made it.
 * A token is the login of the number it was issued to: the sign-in server says whose (signIn), or the
 * caller binds it (addAccount); a token neither knows is refused.
 */
public class RedPaperServerStub {
    public static final int DEFAULT_PORT = 18090;
    private static final int OK = 10000;
    private static final int TOKEN_INVALID = 40004;
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400000L;

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final String secret = UUID.randomUUID().toString();
    private final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, String> msisdnOfToken = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByMsisdn = new ConcurrentHashMap<>();
    private final Map<String, Packet> packets = new ConcurrentHashMap<>();
    private final Map<String, Req> lastRequests = new ConcurrentHashMap<>();
    private HttpServer server;
    private volatile com.cmcc.sso.plugin.SsoServerStandIn signIn;
    private volatile com.brinofen.ipos2.server.CashierBillingServer billing;
    private volatile com.obvalin.onlinehall.stub.OnlineHallServerStub hall;

    static class Account {
        String msisdn;
        String urlString;
        int flow;
        double money;
        int authstatus;
        final List<JsonObject> bills = new ArrayList<>();
    }

    static class Taken {
        String msisdn;
        String nickname;
        int flow;
        double money;
        long time;
    }

    static class Packet {
        String id;
        String sign;
        boolean cash;
        boolean paid;
        String sender;
        String nickname;
        String words;
        String groupId;
        String receiver;
        int quantity;
        int totalFlow;
        double totalMoney;
        final List<Integer> flowShares = new ArrayList<>();
        final List<Double> moneyShares = new ArrayList<>();
        final List<Taken> taken = new ArrayList<>();
        long created;
    }

    /** Makes the server know the phone number behind an RCS token (as the operator's sign-in would). */
    public void addAccount(String token, String msisdn, int flow) {
        msisdnOfToken.put(token, msisdn);
        Account account = accountOf(msisdn);
        account.flow = flow;
    }

    /** Checks tokens with this sign-in server, as the red-packet server asks the operator's sign-in. */
    public RedPaperServerStub signIn(com.cmcc.sso.plugin.SsoServerStandIn signIn) {
        this.signIn = signIn;
        return this;
    }

    /** Places the orders this server makes with this billing server, where the cashier finds them. */
    public RedPaperServerStub billing(com.brinofen.ipos2.server.CashierBillingServer billing) {
        this.billing = billing;
        return this;
    }

    /** Learns the third parties' orders from this online-hall server, as the real services share them. */
    public RedPaperServerStub hall(com.obvalin.onlinehall.stub.OnlineHallServerStub hall) {
        this.hall = hall;
        return this;
    }

    private void placeOrder(String orderId, long fen, String title) {
        com.brinofen.ipos2.server.CashierBillingServer cashier = billing;
        if (cashier != null) {
            cashier.addOrder(orderId, orderId, fen, title);
        }
    }

    /** A business parameter of the last request to the endpoint (decrypted where it was encrypted). */
    public String lastField(String path, String name) {
        Req req = lastRequests.get(path);
        return req == null ? null : req.field(name);
    }

    public int flowOf(String msisdn) {
        return accountOf(msisdn).flow;
    }

    /** The cashier reported this cash packet's order paid (only a test's own call does this). */
    public void markPaid(String enidentifier) {
        Packet p = packets.get(enidentifier);
        if (p != null) {
            p.paid = true;
        }
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String[] paths = {"userLoginByTokenForMoney", "queryHbAuthStatus", "addHbAuth", "getAvailableFlow",
                "getReceivedList", "getReceivedListForMoney", "getFlowBillList", "getMoneyBillList",
                "getRedBagDetailByStatus", "getRedBagDetailByStatusForMoney", "competeRedBag", "competeRedBagForMoney",
                "generateRedBag", "generateRedBagForMoney", "getTakenList", "getTakenListForMoney", "getRedBagDetail",
                "getRedBagDetailForMoney", "getHbTokenForMoneyImpl", "getHbPayOrder", "getMercInfo", "getMercBenefit",
                "getMercPayOrder"};
        for (final String path : paths) {
            server.createContext("/trans/rbas/" + path, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange, path);
                }
            });
        }
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the SDK's UrlParamsUtils.requestUrl takes. */
    public String getRequestUrl() {
        return "http://127.0.0.1:" + getPort() + "/trans/rbas";
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        // outside the lock: stop waits for a request in progress, and its handler may need the lock
        if (running != null) {
            running.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        new RedPaperServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    // ---- the scheme ----

    static String key(String seed) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aes(String hexKey) {
        byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) {
            k[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        return new SecretKeySpec(k, "AES");
    }

    String encrypt(String hexKey, String text) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aes(hexKey), new IvParameterSpec(iv));
            byte[] body = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String hexKey, String text) {
        try {
            byte[] in = java.util.Base64.getDecoder().decode(text);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aes(hexKey), new IvParameterSpec(in, 0, 16));
            return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- request handling ----

    static class Req {
        String path;
        String token;
        Account account;
        String time;
        JsonObject params;
        String fieldKey;

        String field(String name) {
            if (!params.has(name) || params.get(name).isJsonNull()) {
                return null;
            }
            String value = params.get(name).getAsString();
            String plain = fieldKey == null ? null : decrypt(fieldKey, value);
            return plain != null ? plain : value;
        }

        int intParam(String name, int def) {
            return params.has(name) ? params.get(name).getAsInt() : def;
        }

        double doubleParam(String name) {
            return params.has(name) ? params.get(name).getAsDouble() : 0;
        }
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        JsonObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Req req = new Req();
            req.path = path;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("UA token=\"") && auth.endsWith("\"")) {
                req.token = auth.substring(10, auth.length() - 1);
            }
            JsonObject msg = form.containsKey("req_msg")
                    ? JsonParser.parseString(URLDecoder.decode(form.get("req_msg"), "UTF-8")).getAsJsonObject() : null;
            if (msg == null || !path.equals(form.get("busi_code"))) {
                reply = result(30001, "请求参数错误");
            } else if (req.token == null || req.token.isEmpty()) {
                reply = result(TOKEN_INVALID, "token无效");
            } else if ("userLoginByTokenForMoney".equals(path)) {
                reply = login(req, msg);
            } else {
                req.account = accountsByToken.get(req.token);
                if (req.account == null) {
                    reply = result(TOKEN_INVALID, "token无效");
                } else {
                    String sessionKey = key(req.account.urlString);
                    req.time = decrypt(sessionKey, msg.get("time").getAsString());
                    String params = decrypt(sessionKey, msg.get("busiparams").getAsString());
                    if (req.time == null || params == null) {
                        reply = result(30002, "请求解密失败");
                    } else {
                        req.params = JsonParser.parseString(params).getAsJsonObject();
                        req.fieldKey = key(req.time + req.account.urlString);
                        lastRequests.put(path, req);
                        synchronized (this) {
                            reply = dispatch(req);
                        }
                    }
                }
            }
        } catch (Exception e) {
            reply = result(30000, "服务异常: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionid", UUID.randomUUID().toString());
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject ok(Object respMsg) {
        JsonObject o = result(OK, "成功");
        o.add("resp_msg", gson.toJsonTree(respMsg));
        return o;
    }

    private Account accountOf(String msisdn) {
        Account account = accountsByMsisdn.get(msisdn);
        if (account == null) {
            account = new Account();
            account.msisdn = msisdn;
            accountsByMsisdn.put(msisdn, account);
        }
        return account;
    }

    private JsonObject login(Req req, JsonObject msg) {
        String loginKey = key(req.token);
        String time = decrypt(loginKey, msg.get("time").getAsString());
        String params = decrypt(loginKey, msg.get("busiparams").getAsString());
        if (time == null || params == null) {
            return result(TOKEN_INVALID, "token无效");
        }
        String msisdn = msisdnOfToken.get(req.token);
        com.cmcc.sso.plugin.SsoServerStandIn sso = signIn;
        if (msisdn == null && sso != null) {
            msisdn = sso.userOf(req.token);
        }
        if (msisdn == null) {
            return result(TOKEN_INVALID, "token无效");
        }
        Account account = accountOf(msisdn);
        account.urlString = UUID.randomUUID().toString();
        accountsByToken.put(req.token, account);
        JsonObject nv = new JsonObject();
        nv.addProperty("iud", 0);
        nv.addProperty("um", "");
        nv.addProperty("urlString", account.urlString);
        nv.addProperty("H5Url", "http://127.0.0.1:" + getPort() + "/h5/");
        JsonArray gears = new JsonArray();
        JsonObject gear = new JsonObject();
        gear.addProperty("pos", 0);
        gear.addProperty("gar", "100M");
        gear.addProperty("ch", 1);
        gear.addProperty("prc", "5.00");
        gears.add(gear);
        nv.add("gears", gears);
        JsonObject bean = new JsonObject();
        bean.addProperty("msisdn", msisdn);
        bean.add("nv", nv);
        JsonObject reply = result(OK, "成功");
        reply.addProperty("resp_msg", encrypt(loginKey, gson.toJson(bean)));
        return reply;
    }

    private JsonObject dispatch(Req req) {
        Account me = req.account;
        switch (req.path) {
            case "queryHbAuthStatus": {
                JsonObject o = new JsonObject();
                o.addProperty("authstatus", me.authstatus);
                return ok(o);
            }
            case "addHbAuth":
                me.authstatus = req.intParam("authstatus", 0);
                return ok(new JsonObject());
            case "getAvailableFlow": {
                JsonObject o = new JsonObject();
                o.addProperty("flow", me.flow);
                o.addProperty("moneyAmount", me.money);
                return ok(o);
            }
            case "generateRedBag":
            case "generateRedBagForMoney":
                return generate(req, "generateRedBagForMoney".equals(req.path));
            case "getRedBagDetailByStatus":
            case "getRedBagDetailByStatusForMoney":
                return detailByStatus(req);
            case "competeRedBag":
            case "competeRedBagForMoney":
                return compete(req);
            case "getTakenList":
            case "getTakenListForMoney":
            case "getRedBagDetail":
            case "getRedBagDetailForMoney":
                return takenList(req);
            case "getReceivedList":
            case "getReceivedListForMoney":
                return receivedList(req, "getReceivedListForMoney".equals(req.path));
            case "getFlowBillList":
            case "getMoneyBillList":
                return billList(req, "getMoneyBillList".equals(req.path));
            case "getHbTokenForMoneyImpl":
            case "getHbPayOrder":
            case "getMercPayOrder":
                return order(req);
            case "getMercInfo": {
                JsonObject o = new JsonObject();
                String mercid = req.field("mercid");
                o.addProperty("mercid", mercid);
                o.addProperty("mercname", "商户" + mercid);
                o.addProperty("oprno", req.field("oprno"));
                return ok(o);
            }
            case "getMercBenefit": {
                JsonObject o = new JsonObject();
                o.addProperty("payamt", Math.max(0, req.doubleParam("totalamt") - req.doubleParam("disctoffamt")));
                return ok(o);
            }
            default:
                return result(30003, "不支持的业务");
        }
    }

    private String signOf(String id) {
        return key(id + secret);
    }

    private static String now(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static String xmlText(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The packet's chat message body, with its service type (generate* to send, compete* once grabbed). */
    private String rbxml(Packet p, String serviceType) {
        JsonObject link = new JsonObject();
        link.addProperty("e", p.id);
        link.addProperty("s", p.sign);
        return "<body><service_type>" + serviceType + "</service_type><title>" + xmlText(p.words) + "</title><author>"
                + xmlText(p.nickname) + "</author><mobile>" + p.sender + "</mobile><original_link>"
                + xmlText(gson.toJson(link)) + "</original_link></body>";
    }

    private void bill(Account account, String purpose, Packet p, int flow, double money) {
        JsonObject b = new JsonObject();
        b.addProperty("purpose", purpose);
        b.addProperty("title", p.words);
        b.addProperty("flow", flow);
        b.addProperty("money", money);
        b.addProperty("odatetime", now(System.currentTimeMillis()));
        b.addProperty("expiredate", now(System.currentTimeMillis() + 30 * DAY));
        b.addProperty("expirenum", 30);
        b.addProperty("iswillexpire", 0);
        b.addProperty("enidentifier", p.id);
        b.addProperty("signinfo", p.sign);
        account.bills.add(0, b);
    }

    private JsonObject generate(Req req, boolean cash) {
        Account me = req.account;
        int quantity = Integer.parseInt(req.params.has("quantity") ? req.params.get("quantity").getAsString() : "1");
        Packet p = new Packet();
        p.cash = cash;
        p.quantity = quantity;
        if (quantity < 1) {
            return result(40611, "红包个数不正确");
        }
        if (cash) {
            p.totalMoney = req.doubleParam("money");
            long cents = Math.round(p.totalMoney * 100);
            if (cents < quantity) {
                return result(40612, "每个红包至少0.01元");
            }
            for (long share : split(cents, quantity)) {
                p.moneyShares.add(share / 100.0);
            }
        } else {
            p.totalFlow = req.intParam("flow", 0);
            if (p.totalFlow < quantity) {
                return result(40612, "每个红包至少1M");
            }
            if (me.flow < p.totalFlow) {
                return result(40610, "流量余额不足");
            }
            me.flow -= p.totalFlow;
            for (long share : split(p.totalFlow, quantity)) {
                p.flowShares.add((int) share);
            }
            p.paid = true;
        }
        p.id = UUID.randomUUID().toString().replace("-", "");
        p.sign = signOf(p.id);
        p.sender = me.msisdn;
        p.nickname = req.params.has("nickname") ? req.params.get("nickname").getAsString() : me.msisdn;
        p.words = req.params.has("words") ? req.params.get("words").getAsString() : "";
        p.receiver = req.field("receivermsisdn");
        p.groupId = req.field("groupid");
        p.created = System.currentTimeMillis();
        packets.put(p.id, p);
        if (cash) {
            placeOrder(p.id, Math.round(p.totalMoney * 100), "红包");
        }
        if (!cash) {
            bill(me, "-13", p, p.totalFlow, 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("enidentifier", p.id);
        o.addProperty("signinfo", p.sign);
        o.addProperty("rbxml", rbxml(p, cash ? "generateCashBag" : "generateRedBag"));
        if (cash) {
            o.addProperty("hbToken", key("hb" + p.id));
            o.addProperty("merchantId", "888009941110001");
            o.addProperty("reqTime", req.time);
            o.addProperty("orderSessionId", p.id);
            o.addProperty("hbTokenSign", signOf("hb" + p.id));
        }
        return ok(o);
    }

    /** Random shares of total (at least 1 each), summing to total. */
    private List<Long> split(long total, int quantity) {
        List<Long> shares = new ArrayList<>();
        long left = total;
        for (int i = quantity; i > 1; i--) {
            long max = left - (i - 1);
            long avg2 = Math.max(1, 2 * left / i);
            long share = 1 + (long) (random.nextDouble() * (Math.min(max, avg2) - 1));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        return shares;
    }

    private Packet packetOf(Req req) {
        String id = req.field("enidentifier");
        String sign = req.params.has("signinfo") ? req.params.get("signinfo").getAsString() : null;
        Packet p = id == null ? null : packets.get(id);
        return p != null && p.sign.equals(sign) ? p : null;
    }

    private Taken takenBy(Packet p, String msisdn) {
        for (Taken t : p.taken) {
            if (t.msisdn.equals(msisdn)) {
                return t;
            }
        }
        return null;
    }

    /** 40640 can grab, 40601 expired, 40602 all taken, 40637 already taken by the caller. */
    private int grabCode(Packet p, String msisdn) {
        if (takenBy(p, msisdn) != null) {
            return 40637;
        }
        if (System.currentTimeMillis() - p.created > DAY) {
            return 40601;
        }
        if (p.taken.size() >= p.quantity) {
            return 40602;
        }
        return 40640;
    }

    private JsonObject header(Packet p, String msisdn) {
        JsonObject h = new JsonObject();
        h.addProperty("sendmsisdn", p.sender);
        h.addProperty("nickname", p.nickname);
        h.addProperty("headpic", "");
        h.addProperty("words", p.words);
        h.addProperty("total", p.quantity);
        h.addProperty("receivenum", p.taken.size());
        h.addProperty("rbtype", 1);
        h.addProperty("restype", p.cash ? 2 : 1);
        h.addProperty("rbBusinessType", p.cash ? 2 : 1);
        int remainFlow = 0;
        for (int i = p.taken.size(); i < p.flowShares.size(); i++) {
            remainFlow += p.flowShares.get(i);
        }
        h.addProperty("remainflow", remainFlow);
        Taken mine = takenBy(p, msisdn);
        h.addProperty("isreceived", mine != null ? 1 : 0);
        h.addProperty("flowreceived", mine != null ? String.valueOf(mine.flow) : "0");
        h.addProperty("moneyreceived", mine != null ? mine.money : 0);
        h.addProperty("status", p.taken.size() >= p.quantity ? 1 : 0);
        h.addProperty("groupId", p.groupId);
        return h;
    }

    private JsonObject detailByStatus(Req req) {
        Packet p = packetOf(req);
        if (p == null) {
            return result(40600, "红包不存在");
        }
        if (p.cash && !p.paid) {
            return result(40603, "红包尚未支付");
        }
        JsonObject o = new JsonObject();
        o.add("rbinfo", header(p, req.account.msisdn));
        JsonObject reply = result(grabCode(p, req.account.msisdn), "红包状态");
        reply.add("resp_msg", o);
        return reply;
    }

    private JsonObject compete(Req req) {
        Packet p = packetOf(req);
        String me = req.account.msisdn;
        if (p == null) {
            return result(40600, "红包不存在");
        }
        if (p.cash && !p.paid) {
            return result(40603, "红包尚未支付");
        }
        if (p.receiver != null && !p.receiver.equals(me)) {
            return result(40604, "这个红包不是发给你的");
        }
        if (p.sender.equals(me) && p.groupId == null) {
            JsonObject o = new JsonObject();
            o.addProperty("rbxml", "");
            return ok(o);
        }
        int code = grabCode(p, me);
        if (code == 40637) {
            JsonObject reply = result(40637, "你已领取过这个红包");
            JsonObject o = new JsonObject();
            o.addProperty("rbxml", rbxml(p, p.cash ? "competeCashBag" : "competeRedBag"));
            reply.add("resp_msg", o);
            return reply;
        }
        if (code != 40640) {
            return result(code, code == 40601 ? "红包已过期" : "红包已被抢完");
        }
        Taken t = new Taken();
        t.msisdn = me;
        t.nickname = req.params.has("nickname") ? req.params.get("nickname").getAsString() : me;
        t.time = System.currentTimeMillis();
        int index = p.taken.size();
        if (p.cash) {
            t.money = p.moneyShares.get(index);
            req.account.money += t.money;
        } else {
            t.flow = p.flowShares.get(index);
            req.account.flow += t.flow;
            bill(req.account, "13", p, t.flow, 0);
        }
        p.taken.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("rbxml", rbxml(p, p.cash ? "competeCashBag" : "competeRedBag"));
        o.addProperty("flow", t.flow);
        o.addProperty("money", t.money);
        return ok(o);
    }

    private JsonObject takenList(Req req) {
        Packet p = packetOf(req);
        if (p == null) {
            return result(40600, "红包不存在");
        }
        int maxFlow = 0;
        double maxMoney = 0;
        for (Taken t : p.taken) {
            maxFlow = Math.max(maxFlow, t.flow);
            maxMoney = Math.max(maxMoney, t.money);
        }
        boolean done = p.taken.size() >= p.quantity;
        JsonArray details = new JsonArray();
        for (Taken t : p.taken) {
            JsonObject d = new JsonObject();
            d.addProperty("msisdn", t.msisdn);
            d.addProperty("nickname", t.nickname);
            d.addProperty("gdatetime", now(t.time));
            d.addProperty("flow", t.flow);
            d.addProperty("money", t.money);
            d.addProperty("btype", p.cash ? 2 : 1);
            d.addProperty("isflowmax", done && !p.cash && t.flow == maxFlow ? 1 : 0);
            d.addProperty("ismoneymax", done && p.cash && t.money == maxMoney ? 1 : 0);
            details.add(d);
        }
        Taken mine = takenBy(p, req.account.msisdn);
        JsonObject o = new JsonObject();
        o.add("rbinfo", header(p, req.account.msisdn));
        o.add("details", details);
        o.addProperty("flow", mine == null ? 0 : mine.flow);
        o.addProperty("rbxml", rbxml(p, p.cash ? "competeCashBag" : "competeRedBag"));
        return ok(o);
    }

    private JsonObject receivedList(Req req, boolean cash) {
        String me = req.account.msisdn;
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> taken = new ArrayList<>();
        int totalFlow = 0;
        double totalMoney = 0;
        int best = 0;
        for (Packet p : packets.values()) {
            if (p.cash != cash || !me.equals(p.receiver) && takenBy(p, me) == null) {
                continue;
            }
            Taken mine = takenBy(p, me);
            JsonObject item = new JsonObject();
            item.addProperty("msisdn", p.sender);
            item.addProperty("nickname", p.nickname);
            item.addProperty("headpic", "");
            item.addProperty("enidentifier", p.id);
            item.addProperty("signinfo", p.sign);
            item.addProperty("btype", cash ? 2 : 1);
            if (mine == null) {
                item.addProperty("gdatetime", now(p.created));
                item.addProperty("status", grabCode(p, me) == 40601 ? 3 : grabCode(p, me) == 40602 ? 1 : 0);
                open.add(item);
            } else {
                item.addProperty("gdatetime", now(mine.time));
                item.addProperty("flow", mine.flow);
                item.addProperty("money", mine.money);
                totalFlow += mine.flow;
                totalMoney += mine.money;
                taken.add(item);
                if (p.taken.size() >= p.quantity && p.quantity > 1 && isBest(p, mine)) {
                    best++;
                }
            }
        }
        int page = Math.max(1, req.intParam("pageindex", 1));
        JsonObject o = new JsonObject();
        o.addProperty("total", taken.size());
        o.addProperty("totalflow", totalFlow);
        o.addProperty("totalmoney", totalMoney);
        o.addProperty("nevernum", open.size());
        o.addProperty("maxCount", best);
        o.addProperty("headpic", "");
        JsonArray nv = new JsonArray();
        if (page == 1) {
            for (JsonObject item : open) {
                nv.add(item);
            }
        }
        o.add("nvdetails", nv);
        o.add("details", page(taken, page));
        return ok(o);
    }

    /** Whether the take is the largest of the packet's (the "best luck"). */
    private static boolean isBest(Packet p, Taken mine) {
        for (Taken t : p.taken) {
            if (t.flow > mine.flow || t.money > mine.money) {
                return false;
            }
        }
        return true;
    }

    private JsonArray page(List<JsonObject> items, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private JsonObject billList(Req req, boolean cash) {
        Account me = req.account;
        int page = Math.max(1, req.intParam("pageindex", 1));
        int purpose = 0;
        if (req.params.has("purposes") && req.params.get("purposes").getAsJsonArray().size() > 0) {
            purpose = req.params.get("purposes").getAsJsonArray().get(0).getAsInt();
        }
        List<JsonObject> items = new ArrayList<>();
        int flowTotal = 0;
        double moneyTotal = 0;
        if (purpose == -13) {
            for (Packet p : packets.values()) {
                if (p.cash != cash || !p.sender.equals(me.msisdn)) {
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("msisdn", p.sender);
                s.addProperty("purpose", "-13");
                s.addProperty("title", p.words);
                s.addProperty("flow", p.totalFlow);
                s.addProperty("money", p.totalMoney);
                s.addProperty("odatetime", now(p.created));
                s.addProperty("quantity", p.quantity);
                s.addProperty("hvquantity", p.taken.size());
                s.addProperty("enidentifier", p.id);
                s.addProperty("signinfo", p.sign);
                s.addProperty("restype", p.cash ? 2 : 1);
                s.addProperty("rbtype", 1);
                int code = grabCode(p, "");
                s.addProperty("status", code == 40602 ? 1 : code == 40601 ? 3 : 0);
                flowTotal += p.totalFlow;
                moneyTotal += p.totalMoney;
                items.add(s);
            }
        } else {
            for (JsonObject b : me.bills) {
                String billPurpose = b.get("purpose").getAsString();
                if (purpose == 100 || purpose == 14 && billPurpose.equals("13")) {
                    items.add(b);
                    flowTotal += b.get("flow").getAsInt();
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.addProperty("flowtotal", flowTotal);
        o.addProperty("moneytotal", moneyTotal);
        o.addProperty("headpic", "");
        o.add(cash ? "rbmdetails" : "rbdetails", page(items, page));
        return ok(o);
    }

    /** An order of the wallet cashier for the caller (paid only through the cashier). */
    private JsonObject order(Req req) {
        // a merchant order names its amount in yuan, a flow purchase in fen; a third party's order
        // brings none: its number and amount are the third party's (the hall's), asked of its server
        String third = "getHbTokenForMoneyImpl".equals(req.path) ? req.field("ncOrderid") : null;
        com.obvalin.onlinehall.stub.OnlineHallServerStub h = hall;
        long thirdFen = h == null || third == null ? 0 : h.amountOf(third);
        String orderId = thirdFen > 0 ? third : UUID.randomUUID().toString().replace("-", "");
        long fen = "getMercPayOrder".equals(req.path) ? Math.round(req.doubleParam("ordamt") * 100)
                : "getHbPayOrder".equals(req.path) ? (long) req.doubleParam("amount") : thirdFen;
        placeOrder(orderId, fen, "钱包");
        JsonObject o = new JsonObject();
        o.addProperty("hbToken", key("hb" + orderId));
        o.addProperty("token", key("hb" + orderId));
        o.addProperty("merchantId", "888009941110001");
        o.addProperty("ordId", orderId);
        o.addProperty("hbOrderid", orderId);
        o.addProperty("tokenid", orderId);
        o.addProperty("ordType", req.intParam("ordtyp", req.intParam("restype", 0)));
        o.addProperty("reqTime", req.time);
        o.addProperty("credt", req.time);
        o.addProperty("hbTokenSign", signOf("hb" + orderId));
        o.addProperty("appName", "redpaper");
        return ok(o);
    }
}
