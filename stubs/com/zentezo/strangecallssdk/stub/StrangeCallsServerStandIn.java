// Stand-in for the strange-calls (陌电) SDK's servers: a JDK HttpServer on 127.0.0.1 serving the open API
// (/query/sdk/isNeedUpdate, /batch-query/sdk/updateCache, /query/sdk/getNewCacheInfo; {"head","client","data"})
// and the pim JSON-RPC interface (/pim/jsonrpc_api.php: user.general, number.useful). Answers come from a catalogue
// of marked numbers (with a version that grows on each change), the registered devices and a useful-number list.
// The SDK's RequestData.serverUrl = getBaseUrl() sends its requests here.
package com.zentezo.strangecallssdk.stub;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrangeCallsServerStandIn {
    private final HttpServer server;
    /** Marked numbers: phone -> {mark, source, markNum, version}. */
    private final Map<String, JSONObject> marks = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> usefulNumbers = new ArrayList<JSONObject>();
    /** Registered devices: endpointId -> registration params. */
    public final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
    private int version;

    public StrangeCallsServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        open("/query/sdk/isNeedUpdate", new Answer() {
            public JSONObject answer(JSONObject data) throws JSONException {
                int have = parseInt(data.optString("versionId"));
                return new JSONObject().put("isNeedUpdate", have < version ? 1 : 0);
            }
        });
        open("/batch-query/sdk/updateCache", new Answer() {
            public JSONObject answer(JSONObject data) throws JSONException {
                // the whole catalogue as of its version: the SDK replaces its offline marks with it
                JSONArray list = new JSONArray();
                synchronized (marks) {
                    for (Map.Entry<String, JSONObject> e : marks.entrySet()) {
                        list.put(new JSONObject().put("phone", e.getKey()).put("mark", e.getValue().optString("mark"))
                                .put("source", e.getValue().optString("source")).put("markNum", e.getValue().optInt("markNum"))
                                .toString());
                    }
                }
                return new JSONObject().put("versionId", String.valueOf(version)).put("total", list.length()).put("markList", list);
            }
        });
        open("/query/sdk/getNewCacheInfo", new Answer() {
            public JSONObject answer(JSONObject data) throws JSONException {
                // no offline database file is published here, so the cache stays as it is
                return new JSONObject().put("cacheObj", new JSONObject().put("update", "no")
                        .put("version", data.optString("cacheVersion", "0")).put("localPath", "").put("path", "").put("sha1", ""));
            }
        });
        server.createContext("/pim/jsonrpc_api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out = new JSONObject();
                try {
                    JSONObject req = new JSONObject(read(ex.getRequestBody()));
                    out.put("jsonrpc", req.optString("jsonrpc", "2.0")).put("id", req.optString("id"));
                    String method = req.optString("method");
                    JSONObject params = req.optJSONObject("params");
                    if ("user.general".equals(method)) {
                        String endpoint = params == null ? "" : params.optString("endpointId");
                        if (endpoint.isEmpty()) {
                            out.put("error", new JSONObject().put("code", 1).put("message", "endpointId missing"));
                        } else {
                            synchronized (devices) {
                                devices.put(endpoint, params);
                            }
                            out.put("result", new JSONObject().put("code", 0).put("endpointId", endpoint));
                        }
                    } else if ("number.useful".equals(method)) {
                        JSONArray list = new JSONArray();
                        synchronized (usefulNumbers) {
                            for (JSONObject n : usefulNumbers) {
                                list.put(n);
                            }
                        }
                        out.put("result", new JSONObject().put("list", list));
                    } else {
                        out.put("error", new JSONObject().put("code", -32601).put("message", "Method not found"));
                    }
                } catch (JSONException e) {
                    out = new JSONObject();
                }
                send(ex, out);
            }
        });
    }

    public static StrangeCallsServerStandIn start(int port) throws IOException {
        StrangeCallsServerStandIn s = new StrangeCallsServerStandIn(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Marks phone on the server; the catalogue's version grows. */
    public void putMark(String phone, String mark, int markNum) {
        try {
            synchronized (marks) {
                version++;
                marks.put(phone, new JSONObject().put("mark", mark).put("source", "server").put("markNum", markNum)
                        .put("version", version));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addUsefulNumber(String name, String number, String category) {
        try {
            synchronized (usefulNumbers) {
                usefulNumbers.add(new JSONObject().put("name", name).put("number", number).put("category", category));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Answer {
        JSONObject answer(JSONObject data) throws JSONException;
    }

    private void open(final String path, final Answer answer) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JSONObject out = new JSONObject();
                try {
                    JSONObject req = new JSONObject(read(ex.getRequestBody()));
                    JSONObject head = req.optJSONObject("head");
                    JSONObject data = req.optJSONObject("data");
                    JSONObject respHead = new JSONObject().put("requestId", head == null ? "" : head.optString("requestId"))
                            .put("requestType", head == null ? "" : head.optString("requestType"));
                    if (head == null || req.optJSONObject("client") == null) {
                        respHead.put("respCode", "1").put("respDesc", "head and client required");
                    } else {
                        respHead.put("respCode", "0").put("respDesc", "success");
                        out.put("data", answer.answer(data == null ? new JSONObject() : data));
                    }
                    out.put("head", respHead);
                } catch (JSONException e) {
                    out = new JSONObject();
                }
                send(ex, out);
            }
        });
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange ex, JSONObject out) throws IOException {
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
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
