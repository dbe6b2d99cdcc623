// Stand-in for the operator's number sale-info server (not public): a JDK HttpServer on 127.0.0.1 with a book of customers.
package com.galratec.module_aboutme.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /cmpp-api/external/queryPhoneAndSalesInfo, the request GotoneRequestUtil sends (setting gotone_server_url:
 * the preference of that name, by default R.string.gotone_server_url, port {@link #DEFAULT_PORT}):
 * {contractRoot:{head:{apiId, channelCode, reqTime, sign, transactionId, version}, body:{phoneNo}}}. A request
 * without apiId 355, a transaction id or a sign answers resultCode "4001". A number in the book of customers
 * answers resultCode "0000" with its custType and userLevel; any other number "1001" (no such customer).
 * The answer's head echoes the request's transaction id and time.
 */
public class GotoneServerStandIn {

    public static final int DEFAULT_PORT = 18621;

    private final Map<String, String[]> customers = new ConcurrentHashMap<>();
    private HttpServer server;

    public GotoneServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cmpp-api/external/queryPhoneAndSalesInfo", this::saleInfo);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the app's setting gotone_server_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Books a customer: custType (e.g. "C001" individual) and userLevel ("1" silver to "4" diamond). */
    public void putCustomer(String phone, String custType, String userLevel) {
        customers.put(phone, new String[]{custType, userLevel});
    }

    private void saleInfo(HttpExchange ex) throws IOException {
        JsonObject root = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                JsonObject.class).getAsJsonObject("contractRoot");
        JsonObject head = root.getAsJsonObject("head");
        String phone = root.getAsJsonObject("body").get("phoneNo").getAsString();
        JsonObject outHead = new JsonObject();
        outHead.add("transactionId", head.get("transactionId"));
        outHead.add("reqTime", head.get("reqTime"));
        outHead.addProperty("sign", Integer.toHexString((phone + head.get("transactionId")).hashCode()));
        JsonObject body = new JsonObject();
        String[] customer = customers.get(phone);
        if (!"355".equals(text(head, "apiId")) || text(head, "transactionId").isEmpty() || text(head, "sign").isEmpty()) {
            body.addProperty("resultCode", "4001");
            body.addProperty("resultMsg", "bad request head");
        } else if (customer == null) {
            body.addProperty("resultCode", "1001");
            body.addProperty("resultMsg", "no such customer");
        } else {
            body.addProperty("resultCode", "0000");
            body.addProperty("resultMsg", "ok");
            body.addProperty("custType", customer[0]);
            body.addProperty("userLevel", customer[1]);
        }
        JsonObject out = new JsonObject();
        JsonObject outRoot = new JsonObject();
        outRoot.add("head", outHead);
        outRoot.add("body", body);
        out.add("contractRoot", outRoot);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
