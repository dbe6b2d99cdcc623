package com.chinaMobile.agent;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the recorded analytics rows as one gzip'd JSON batch to the upload address (the setting
 * "agent_upload_url" in the "mobile_agent" preferences, else the string setting of that name) and
 * drops them once the server took them.
 */
class Uploader {
    private static final String TAG = "MobileAgent";
    static final String PREFS = "mobile_agent";
    static final String KEY_URL = "agent_upload_url";

    static synchronized boolean upload(Context context, boolean onlyWifi) {
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, null);
        if (url == null || url.length() == 0) {
            int id = context.getResources().getIdentifier(KEY_URL, "string", context.getPackageName());
            url = id == 0 ? null : context.getString(id);
        }
        if (url == null || url.length() == 0) {
            return false;
        }
        if (onlyWifi && !isWifi(context)) {
            return false;
        }
        long lastId = -1;
        JSONArray rows = new JSONArray();
        Cursor c = MobileAgent.database(context).rawQuery(
                "SELECT _id, kind, name, label, time, duration, session FROM records ORDER BY _id", null);
        try {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                lastId = c.getLong(0);
                o.put("kind", c.getString(1));
                o.put("name", c.getString(2));
                o.put("label", c.getString(3));
                o.put("time", c.getLong(4));
                o.put("duration", c.getLong(5));
                o.put("session", c.getString(6));
                rows.put(o);
            }
        } catch (Exception e) {
            return false;
        } finally {
            c.close();
        }
        if (lastId < 0) {
            return true;
        }
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", MobileAgent.appKey());
            body.put("channel", MobileAgent.channel());
            body.put("packageName", context.getPackageName());
            body.put("sdkInfo", MobileAgent.sdkInfo());
            body.put("records", rows);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Encoding", "gzip");
            OutputStream out = new GZIPOutputStream(conn.getOutputStream());
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() == 200) {
                MobileAgent.deleteUpTo(context, lastId);
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "upload failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
