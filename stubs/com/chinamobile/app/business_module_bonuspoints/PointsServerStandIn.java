// Stand-in for the bonus-points server: a JDK HttpServer on 127.0.0.1 with the three calls the
// app makes (GET /points/task/info?user=, POST /points/task/finish, POST /points/user/points).
// Tasks are added by the caller (addTask); each user's finished tasks and points are kept in
// memory. A token stands for the user it was issued to: the sign-in server checks it (signIn), or
// the caller binds it (issueToken).
package com.chinamobile.app.business_module_bonuspoints;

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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PointsServerStandIn {
    private final HttpServer mServer;
    private final List<JSONObject> mTasks = new ArrayList<>();
    private final Map<String, Integer> mPoints = new HashMap<>();
    private final Map<String, Set<String>> mFinished = new HashMap<>();
    private final Map<String, String> mTokenUsers = new HashMap<>();
    private final Set<String> mSigned = new HashSet<>();
    private com.cmcc.sso.plugin.SsoServerStandIn mSignIn;

    public PointsServerStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/points/task/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getRawQuery();
                String user = "";
                if (query != null) {
                    for (String kv : query.split("&")) {
                        if (kv.startsWith("user=")) user = URLDecoder.decode(kv.substring(5), "UTF-8");
                    }
                }
                reply(ex, taskInfo(user));
            }
        });
        mServer.createContext("/points/task/finish", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, finish(body(ex)));
            }
        });
        mServer.createContext("/points/user/points", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, points(body(ex)));
            }
        });
    }

    public PointsServerStandIn start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Address for the app's "bonus_points_server_url" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/points";
    }

    /** Adds a task of today's list: the action code it counts, how many steps, points, cycle. */
    public synchronized void addTask(String id, String code, String name, int counts, int integral, int cycle) {
        try {
            JSONObject t = new JSONObject();
            t.put("id", id);
            t.put("code", code);
            t.put("name", name);
            t.put("counts", counts);
            t.put("integral", integral);
            t.put("cycle", cycle);
            t.put("attend", 0);
            t.put("details", name);
            mTasks.add(t);
        } catch (Exception ignored) {
        }
    }

    /** Binds a token to the user it was issued to. */
    public synchronized void issueToken(String token, String user) {
        mTokenUsers.put(token, user);
    }

    /** Checks tokens with this sign-in server, as the points server asks the operator's sign-in. */
    public synchronized PointsServerStandIn signIn(com.cmcc.sso.plugin.SsoServerStandIn signIn) {
        mSignIn = signIn;
        return this;
    }

    private String userOf(String token) {
        String user = mTokenUsers.get(token);
        return user == null && mSignIn != null ? mSignIn.userOf(token) : user;
    }

    public synchronized void markSigned(String user) {
        mSigned.add(user);
    }

    public synchronized int pointsOf(String user) {
        Integer p = mPoints.get(user);
        return p == null ? 0 : p;
    }

    private synchronized JSONObject taskInfo(String user) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", "0");
            o.put("taskVersion", String.valueOf(mTasks.size()));
            o.put("timestamp", System.currentTimeMillis());
            o.put("openState", 1);
            JSONArray list = new JSONArray();
            Set<String> done = mFinished.get(user);
            for (JSONObject t : mTasks) {
                JSONObject c = new JSONObject(t.toString());
                c.put("isComplete", done != null && done.contains(t.getString("id")) ? "yes" : "no");
                list.put(c);
            }
            o.put("taskList", list);
        } catch (Exception ignored) {
        }
        return o;
    }

    private synchronized JSONObject finish(JSONObject in) {
        JSONObject o = new JSONObject();
        try {
            String user = userOf(in.optString("token"));
            String taskId = in.optString("taskId");
            JSONObject task = null;
            for (JSONObject t : mTasks) {
                if (t.getString("id").equals(taskId)) task = t;
            }
            if (user == null || task == null) {
                o.put("code", "1");
                o.put("hint", user == null ? "invalid token" : "unknown task");
                return o;
            }
            Set<String> done = mFinished.get(user);
            if (done == null) mFinished.put(user, done = new HashSet<>());
            if (!done.add(taskId)) {
                o.put("code", "0");
                o.put("hint", "");
                return o;
            }
            int integral = task.getInt("integral");
            mPoints.put(user, pointsOf(user) + integral);
            o.put("code", "0");
            o.put("hint", task.getString("name") + " +" + integral);
        } catch (Exception ignored) {
        }
        return o;
    }

    private synchronized JSONObject points(JSONObject in) {
        JSONObject o = new JSONObject();
        try {
            String user = userOf(in.optString("token"));
            if (user == null) {
                o.put("code", "1");
                return o;
            }
            o.put("code", "0");
            o.put("points", String.valueOf(pointsOf(user)));
            o.put("sign", mSigned.contains(user) ? 1 : 0);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static JSONObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        try {
            return new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void reply(HttpExchange ex, JSONObject o) throws IOException {
        byte[] body = o.toString().getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
