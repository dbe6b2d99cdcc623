// Stand-in for the app's modified Volley HTTP library (com.android.volley): runs requests on worker threads over HttpURLConnection (gzip'd
// bodies when asked) and delivers results and errors on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RequestQueue {
    private final ExecutorService mWorkers = Executors.newFixedThreadPool(4);
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        final Response<T> response;
        try {
            NetworkResponse net = execute(request);
            if (net.statusCode < 200 || net.statusCode > 299) {
                response = Response.error(request.parseNetworkError(new VolleyError(net)));
            } else {
                response = request.parseNetworkResponse(net);
            }
        } catch (Exception e) {
            final VolleyError error = request.parseNetworkError(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e));
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(error);
                }
            });
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }

    private static NetworkResponse execute(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(request.shouldCache());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
            conn.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                if (request.shouldPostGZip()) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream out = conn.getOutputStream();
                if (request.shouldPostGZip()) {
                    out = new GZIPOutputStream(out);
                }
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            return new NetworkResponse(status, buf.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }
}
