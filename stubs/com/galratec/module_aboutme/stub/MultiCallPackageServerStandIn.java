// Stand-in for the multi-call minutes (package) server, RCS300APIV1; purchases stay unpaid (billing stand-in).
package com.galratec.module_aboutme.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The multi-call minutes server the me tab calls (POST JSON to /services/RCS300APIV1/...), on
 * 127.0.0.1 with the JDK's HttpServer. The app reaches it through its user-manager address, the
 * setting userMangerServAddr (value {@link #address()}).
 * <ul>
 * <li>QueryProducts: the packages on sale (type "2" ones only for operator numbers, which the app
 * filters itself), PayType "1".</li>
 * <li>PreOrderProduct: books an order for the PayCode and answers its OutTradeID.</li>
 * <li>Order: pays a pre-order (ApTransactionId). Payment is a billing stand-in: every order answers
 * ResultCode "1" ("unpaid") unless a test has called {@link #markPaid(String)}; a paid order adds
 * the package's minutes to the number and a charge record.</li>
 * <li>QueryAcount: the number's minute packages (RecordList: PackageName, TotalBalance,
 * LeftBalance, ExpiryDate yyyyMMdd, Fee).</li>
 * <li>QueryChargeRecord: the number's charges (ChargeType "2" purchases).</li>
 * </ul>
 * Requests without "Authorization: UA token=..." or without a number answer ResultCode "401".
 */
public class MultiCallPackageServerStandIn {

    /** A package on sale: id, name, minutes, price in fen, pay code. */
    private static final String[][] CATALOG = {
            {"P30", "30分钟套餐", "30", "300", "PC030", "1"},
            {"P100", "100分钟套餐", "100", "1000", "PC100", "1"},
            {"P300", "300分钟套餐", "300", "2500", "PC300", "2"},
    };

    private static final class PreOrder {
        final String msisdn;
        final String[] product;
        volatile boolean paid;
        volatile boolean settled;

        PreOrder(String msisdn, String[] product) {
            this.msisdn = msisdn;
            this.product = product;
        }
    }

    private final Map<String, PreOrder> mOrders = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> mAccounts = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> mCharges = new ConcurrentHashMap<>();
    private HttpServer server;

    public MultiCallPackageServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/services/RCS300APIV1/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The value of the app's setting userMangerServAddr. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets the order with this trade id be paid (tests only). */
    public void markPaid(String outTradeId) {
        PreOrder order = mOrders.get(outTradeId);
        if (order != null) {
            order.paid = true;
        }
    }

    /** Gives a number a package of minutes (as a past purchase would have). */
    public void addPackage(String msisdn, String name, int total, int left, String expiryDate, String fee) {
        JsonObject p = new JsonObject();
        p.addProperty("PackageName", name);
        p.addProperty("TotalBalance", String.valueOf(total));
        p.addProperty("LeftBalance", String.valueOf(left));
        p.addProperty("ExpiryDate", expiryDate);
        p.addProperty("Fee", fee);
        mAccounts.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(p);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/services/RCS300APIV1/".length());
        JsonObject req;
        try {
            req = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
        } catch (Exception e) {
            req = new JsonObject();
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String msisdn = str(req, "Msisdn");
        if (msisdn == null) {
            msisdn = str(req, "MSISDN");
        }
        JsonObject answer = new JsonObject();
        if (auth == null || !auth.startsWith("UA token=") || msisdn == null) {
            answer.addProperty("ResultCode", "401");
            answer.addProperty("Desc", "no token or number");
            send(ex, answer);
            return;
        }
        switch (method) {
            case "QueryProducts":
                answer = ok();
                JsonArray products = new JsonArray();
                for (String[] p : CATALOG) {
                    JsonObject o = new JsonObject();
                    o.addProperty("PackageID", p[0]);
                    o.addProperty("PackageName", p[1]);
                    o.addProperty("PackageDesc", p[2] + "分钟多方通话时长");
                    o.addProperty("PackageType", p[5]);
                    o.addProperty("CorpName", "多方通话");
                    o.addProperty("Fee", p[3]);
                    o.addProperty("PayCode", p[4]);
                    o.addProperty("ApId", "AP01");
                    o.addProperty("AppId", "APP01");
                    o.addProperty("AppKey", "KEY01");
                    products.add(o);
                }
                answer.add("ProductList", products);
                answer.addProperty("PayType", "1");
                break;
            case "PreOrderProduct": {
                String[] product = byPayCode(str(req, "PayCode"));
                if (product == null) {
                    answer = fail("2", "unknown PayCode");
                    break;
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                mOrders.put(id, new PreOrder(msisdn, product));
                answer = ok();
                answer.addProperty("OutTradeID", id);
                break;
            }
            case "Order": {
                PreOrder order = mOrders.get(String.valueOf(str(req, "ApTransactionId")));
                if (order == null || !order.msisdn.equals(msisdn)) {
                    answer = fail("2", "unknown order");
                } else if (!order.paid) {
                    answer = fail("1", "unpaid");
                } else {
                    settle(order);
                    answer = ok();
                }
                break;
            }
            case "QueryAcount": {
                answer = ok();
                JsonArray list = new JsonArray();
                for (JsonObject p : mAccounts.getOrDefault(msisdn, new ArrayList<>())) {
                    list.add(p);
                }
                answer.add("RecordList", list);
                break;
            }
            case "QueryChargeRecord": {
                answer = ok();
                JsonArray list = new JsonArray();
                for (JsonObject c : mCharges.getOrDefault(msisdn, new ArrayList<>())) {
                    list.add(c);
                }
                answer.add("RecordList", list);
                break;
            }
            default:
                answer = fail("404", "unknown method " + method);
        }
        send(ex, answer);
    }

    private synchronized void settle(PreOrder order) {
        if (order.settled) {
            return;
        }
        order.settled = true;
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 1);
        String[] p = order.product;
        addPackage(order.msisdn, p[1], Integer.parseInt(p[2]), Integer.parseInt(p[2]),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(expiry.getTime()), p[3]);
        JsonObject charge = new JsonObject();
        charge.addProperty("ChargeType", "2");
        charge.addProperty("PackageName", p[1]);
        charge.addProperty("ChargeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        charge.addProperty("Fee", p[3]);
        charge.addProperty("TotalBalance", p[2]);
        mCharges.computeIfAbsent(order.msisdn, k -> new ArrayList<>()).add(charge);
    }

    private static String[] byPayCode(String payCode) {
        for (String[] p : CATALOG) {
            if (p[4].equals(payCode)) {
                return p;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", "0");
        o.addProperty("Desc", "ok");
        return o;
    }

    private static JsonObject fail(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("Desc", desc);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange ex, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
