// Stand-in for the analytics upload server: a JDK HttpServer on 127.0.0.1 that takes the agent's
// gzip'd JSON batches (POST /agent/upload) and keeps the records, by kind, for whoever asks.
package com.chinaMobile.agent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class AnalyticsServerStandIn {
    private final HttpServer mServer;
    private final List<JSONObject> mRecords = new ArrayList<>();

    public AnalyticsServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/agent/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                int status = 200;
                try {
                    InputStream in = ex.getRequestBody();
                    if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                        in = new GZIPInputStream(in);
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                    JSONObject batch = new JSONObject(buf.toString("UTF-8"));
                    JSONArray records = batch.getJSONArray("records");
                    synchronized (mRecords) {
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject r = records.getJSONObject(i);
                            r.put("appKey", batch.optString("appKey"));
                            mRecords.add(r);
                        }
                    }
                } catch (Exception e) {
                    status = 400;
                }
                byte[] body = (status == 200 ? "{\"result\":\"ok\"}" : "{\"result\":\"bad\"}").getBytes("UTF-8");
                ex.sendResponseHeaders(status, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
    }

    public AnalyticsServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String getUploadUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/agent/upload";
    }

    public List<JSONObject> records(String kind) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (mRecords) {
            for (JSONObject r : mRecords) {
                if (kind.equals(r.optString("kind"))) out.add(r);
            }
        }
        return out;
    }
}
