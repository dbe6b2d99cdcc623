/*
 * HTTP client for the points server. Each public call builds a request, sends it through
 * request(), and parses the JSON with Gson into one of the nested response models. A result is
 * returned only when its code is "0". Every failure is logged and reported as null, never thrown:
 * no server address, a non-200 status, an IO or parse error, or another code.
 */
package com.chinamobile.app.business_module_bonuspoints.http;

import android.content.Context;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.google.gson.Gson;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.LogF;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Talks to the points server (address: preference "server_url" in "bonus_points", else the string
 * setting "bonus_points_server_url"): the day's task
 * list, finishing a task, and the user's total points.
 */
public class PointTaskHttpLoader {
    /**
     * Log tag for the failures caught below.
     */
    private static final String TAG = PointTaskHttpLoader.class.getSimpleName();

    /**
     * One task entry of the task-list reply; Gson fills the private fields by their JSON names.
     */
    public static class HttpTaskResponseModel {
        private String id;
        private String code;
        private String name;
        private int cycle;
        private int attend;
        private int integral;
        private String details;
        private String isComplete;
        private int counts;

        public String getId() { return id; }
        public String getCode() { return code; }
        public String getName() { return name; }
        public int getCycle() { return cycle; }
        public int getAttend() { return attend; }
        public int getIntegral() { return integral; }
        public String getDetails() { return details; }
        public String getIsComplete() { return isComplete; }
        public int getCounts() { return counts; }
    }

    /**
     * The task-list reply: a result code, version and timestamp data, and the list of tasks.
     */
    public static class HttpTaskInfoResponseModel {
        private String code;
        private String taskVersion;
        private long timestamp;
        private int openState;
        private ArrayList<HttpTaskResponseModel> taskList;

        public String getCode() { return code; }
        public String getTaskVersion() { return taskVersion; }
        public long getTimestamp() { return timestamp; }
        public int getOpenState() { return openState; }
        public ArrayList<HttpTaskResponseModel> getTaskList() { return taskList; }
    }

    /**
     * The total-points reply; sign is kept as a number, as the server sends it.
     */
    public static class HttpUserPointsModel {
        private String code;
        private String points;
        private int sign;

        public String getCode() { return code; }
        public String getPoints() { return points; }
        public int getSign() { return sign; }
    }

    /**
     * The finish-task reply; the hint is the text shown to the user.
     */
    public static class HttpFinishTaskResponseModel {
        private String code;
        private String hint;

        public String getCode() { return code; }
        public String getHint() { return hint; }
    }

    /**
     * The stored preference takes precedence, and an empty value counts as unset. Only then is the
     * resource looked up by name, so builds without it still compile.
     */
    private static String baseUrl() {
        Context c = MyApplication.getAppContext();
        String url = c.getSharedPreferences("bonus_points", Context.MODE_PRIVATE).getString("server_url", null);
        if (url != null && url.length() > 0) {
            return url;
        }
        // getIdentifier returns 0 when no such string resource exists, which makes the base
        // address null.
        int id = c.getResources().getIdentifier("bonus_points_server_url", "string", c.getPackageName());
        return id == 0 ? null : c.getString(id);
    }

    /**
     * Sends a GET when body is null, otherwise a POST with the body as UTF-8 JSON. The reply is
     * the response text, or null for any status other than 200.
     */
    private static String request(String path, String body) throws Exception {
        String base = baseUrl();
        if (base == null) {
            // Throwing here, rather than returning null, lets each caller's catch log why nothing
            // was sent.
            throw new IllegalStateException("no points server set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            // 10 s for connecting and 10 s for each read, so a stalled server frees the worker
            // thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop; the whole body is kept in
            // memory.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            // Runs on every path, including errors and the non-200 return, so the connection is
            // always released.
            conn.disconnect();
        }
    }

    /** The login user's task list for today, or null when the server can't be reached. */
    public static HttpTaskInfoResponseModel queryTaskInfoSyn() {
        try {
            String user = MainProxy.g.getServiceInterface().getLoginUserName();
            // A missing user name is sent as an empty parameter, and the name is URL-encoded so
            // any characters survive in the query.
            String json = request("/task/info?user=" + URLEncoder.encode(user == null ? "" : user, "UTF-8"), null);
            HttpTaskInfoResponseModel model = json == null ? null : new Gson().fromJson(json, HttpTaskInfoResponseModel.class);
            // A reply with any code but "0", or an empty body parsed to null, is treated as a
            // failure.
            return model != null && "0".equals(model.getCode()) ? model : null;
        } catch (Exception e) {
            LogF.e(TAG, "queryTaskInfoSyn failed: " + e);
            return null;
        }
    }

    /** The user's total points and whether the user signed in today, or null on failure. */
    public static HttpUserPointsModel queryUserTotalPoints(String token) {
        try {
            JSONObject body = new JSONObject();
            // The token is sent in the JSON body rather than in the URL.
            body.put("token", token);
            String json = request("/user/points", body.toString());
            HttpUserPointsModel model = json == null ? null : new Gson().fromJson(json, HttpUserPointsModel.class);
            return model != null && "0".equals(model.getCode()) ? model : null;
        } catch (Exception e) {
            LogF.e(TAG, "queryUserTotalPoints failed: " + e);
            return null;
        }
    }

    /** Reports a finished task; the server's hint is shown as a toast. Null when not taken. */
    public static HttpFinishTaskResponseModel finishTask(String token, PointTaskModel task) {
        try {
            JSONObject body = new JSONObject();
            body.put("token", token);
            body.put("taskId", task.getTask_id());
            String json = request("/task/finish", body.toString());
            HttpFinishTaskResponseModel model = json == null ? null : new Gson().fromJson(json, HttpFinishTaskResponseModel.class);
            // Only replies with code "0" count as taken, and BasePointTask then stores those tasks
            // as finished.
            if (model == null || !"0".equals(model.getCode())) {
                return null;
            }
            if (model.getHint() != null && model.getHint().length() > 0) {
                // Showing the hint is handed to the main thread through RxAsyncHelper; subscribe()
                // starts it, and this worker does not wait for it.
                new RxAsyncHelper<>("").runOnMainThread(new HintToastFunc(model)).subscribe();
            }
            return model;
        } catch (Exception e) {
            LogF.e(TAG, "finishTask failed: " + e);
            return null;
        }
    }
}
