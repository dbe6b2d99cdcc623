/*
 * Sends signed JSON requests for the monitoring-log feature: fetching upload settings, fetching
 * user info for a session, fetching log settings for a session and channel, and uploading a batch
 * of log entries. Each request method follows the same path: take one "yyyy-MM-dd HH:mm:ss"
 * timestamp, sign a map of the request fields plus that timestamp with Encrypt.getSignatureBySha1,
 * wrap the signature and fields in {"requestId", "params"}, and post "jsonStr=<json>" with
 * "timestamp=<same value>" as the header string. Replies count as success only when their "result"
 * field equals "1". Request and reply text are written to the log through ContactManager, with the
 * session masked where one is sent.
 */
package com.chinamobile.icloud.im.monitor;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOENetworkUtils;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.Encrypt;
import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控日志自定义http请求
 */
@NBSInstrumented
public class HttpMLog {


    /**
     * The three wrappers pass null as the first argument and forward the varargs unchanged; every
     * caller in this class passes them as url, body string, header string.
     */
    public static String doGet(String... params) {
        return AOENetworkUtils.doGet(null, params);
    }


    public static String doPost(String... params) {
        return AOENetworkUtils.doPost(null, params);
    }


    /**
     * Used only by upLoadMLog here, for the one request that carries log content.
     */
    public static String doPostWithGzip(String... params) {
        return AOENetworkUtils.doPostWithGzip(null, params);
    }

    /**
     * Returns the "settings" object of a successful reply, or null when the reply is empty, its
     * "result" is not "1", or any exception occurs, since the catch below swallows everything.
     */
    public static JSONObject getLogUploadSetting(String url) {
        try {
            JSONObject postBodyJson = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            // This one value is both signed and sent in the header, so the two always carry the
            // same timestamp.
            String currentTimestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // The raw list is signed while the JSONArray below is sent; both hold the same five
            // keys in the same order, so the signed key set matches the sent one.
            List list = new ArrayList();
            list.add("uploadSwitchNormal");
            list.add("uploadFrequencyNormal");
            list.add("uploadSwitchWhiteList");
            list.add("uploadFrequencyWhiteList");
            list.add("acquireSettingFrequency");
            Map<String, Object> inParams = new HashMap<>();
            inParams.put("keyset", list);
            inParams.put("timestamp", currentTimestamp);
            //keyset值数组
            JSONArray keysetJson = new JSONArray();
            keysetJson.put("uploadSwitchNormal");
            keysetJson.put("uploadFrequencyNormal");
            keysetJson.put("uploadSwitchWhiteList");
            keysetJson.put("uploadFrequencyWhiteList");
            keysetJson.put("acquireSettingFrequency");
            paramsJson.put("signature", Encrypt.getSignatureBySha1(inParams));
            paramsJson.put("keyset", keysetJson);
            // Each request gets a fresh id from StringUtil.generateString(2).
            postBodyJson.put("requestId", StringUtil.generateString(2));
            postBodyJson.put("params", paramsJson);

            String strHeader = "timestamp=" + currentTimestamp;
            // For a non-null JSONObject the instanceof test is true, so the body is always
            // serialized through NBSJSONObjectInstrumentation.toString.
            String strBody = "jsonStr=" + (!(postBodyJson instanceof JSONObject) ? postBodyJson.toString() : NBSJSONObjectInstrumentation.toString(postBodyJson));
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求日志配置接口入参内容--> ：   "+ strBody, 0);

            // Argument order matches the doPost wrapper: url, body, header.
            String result = HttpMLog.doPost(url, strBody, strHeader);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求日志配置接口返回内容-->：   " + result, 0);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultDoc = NBSJSONObjectInstrumentation.init(result);
                // A reply without "result" defaults to "0" and so counts as failure.
                String guuidRetCode = resultDoc.optString("result", "0");
                if (TextUtils.equals("1", guuidRetCode)) {
                    return resultDoc.optJSONObject("settings");
                }
            }
        } catch (Exception e) {
        }
        // Reached on every failure path.
        return null;
    }

    /**
     * Expects params[0] to be the session; calling with no varargs throws inside the try and
     * yields null.
     */
    public static JSONObject getUserInfoBySession(String url, String... params) {
        try {
            JSONObject postBodyJson = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            String currentTimestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            String session = params[0];
            Map<String, Object> inParams = new HashMap<>();
            inParams.put("session", session);
            inParams.put("timestamp", currentTimestamp);

            paramsJson.put("signature", Encrypt.getSignatureBySha1(inParams));
            paramsJson.put("session", session);
            postBodyJson.put("requestId", StringUtil.generateString(2));
            postBodyJson.put("params", paramsJson);

            String stringHeader = "timestamp=" + currentTimestamp;
            String stringBody = "jsonStr=" + (!(postBodyJson instanceof JSONObject) ? postBodyJson.toString() : NBSJSONObjectInstrumentation.toString(postBodyJson));
            // the session is masked before the body is logged
            String loggedBody = TextUtils.isEmpty(session) ? stringBody : stringBody.replace(session, "***");
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求白名单接口入参内容--> ：   "+ loggedBody, 0);

            // The unmasked body is what gets posted; only the log line is masked.
            String result = HttpMLog.doPost(url, stringBody, stringHeader);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->请求白名单接口返回内容-->：   " + result, 0);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultDoc = NBSJSONObjectInstrumentation.init(result);
                String guuidRetCode = resultDoc.optString("result", "0");
                if (TextUtils.equals("1", guuidRetCode)) {
                    // optJSONObject gives null when "data" is missing or is not an object, so
                    // callers see null then as well.
                    return resultDoc.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Needs params[0] as session and params[1] as channel; with fewer than two varargs the index
     * throws and the method returns null. The channel is both signed and sent.
     */
    public static JSONObject getUserLogInfo(String url, String... params) {
        try {
            JSONObject postBodyJson = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            String currentTimestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            String session =params[0];
            String channel =params[1];
            Map<String, Object> inParams = new HashMap<>();
            inParams.put("session", session);
            inParams.put("timestamp", currentTimestamp);
            inParams.put("channel", channel);
            paramsJson.put("signature", Encrypt.getSignatureBySha1(inParams));
            paramsJson.put("session", session);
            paramsJson.put("channel", channel);
            postBodyJson.put("requestId", StringUtil.generateString(2));
            postBodyJson.put("params", paramsJson);

            String stringParams = "timestamp=" + currentTimestamp;
            String stringBody = "jsonStr=" + (!(postBodyJson instanceof JSONObject) ? postBodyJson.toString() : NBSJSONObjectInstrumentation.toString(postBodyJson));
            // the session is masked before the body is logged
            String loggedBody = TextUtils.isEmpty(session) ? stringBody : stringBody.replace(session, "***");
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->新接口getLogSetting请求内容--> ：   "+ loggedBody, 0);

            String result = HttpMLog.doPost(url, stringBody, stringParams);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->新接口getLogSetting返回内容-->：   " + result, 0);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultDoc =NBSJSONObjectInstrumentation.init(result);
                String guuidRetCode = resultDoc.optString("result", "0");
                if (TextUtils.equals("1", guuidRetCode)) {
                    return resultDoc.optJSONObject("data");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns true only when the reply's "result" is "1"; an empty reply or any other code gives
     * false.
     */
    public static boolean upLoadMLog(String url, JSONArray jsonArray) {
        try {
            JSONObject postBodyJson = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            String requestId = StringUtil.generateString(2);
            postBodyJson.put("requestId", requestId);
            Map<String, Object> inParams = new HashMap<>();
            // The single upload time fills both the "uploadTime" and the "timestamp" signing
            // fields and the header, so all three agree.
            String uploadTime=DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            inParams.put("uploadTime", uploadTime);
            inParams.put("timestamp", uploadTime);
            paramsJson.put("signature", Encrypt.getSignatureBySha1(inParams));
            paramsJson.put("uploadTime", uploadTime);
            // The array is embedded as the logContext value but is not part of the signed map.
            paramsJson.put("logContext", jsonArray);
            postBodyJson.put("params", paramsJson);

            String stringHeader = "timestamp=" + uploadTime;
            String stringBody = "jsonStr=" + (!(postBodyJson instanceof JSONObject) ? postBodyJson.toString() : NBSJSONObjectInstrumentation.toString(postBodyJson));
            // The whole body, log entries included, is written to the log unmasked.
            ContactManager.getInstance().writeToLogJson("上传日志内容: " + stringBody, 0);

            String result = HttpMLog.doPostWithGzip(url, stringBody, stringHeader);
            ContactManager.getInstance().writeToLogJson("上传日志接口返回内容--->: " + result, 0);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultDoc = NBSJSONObjectInstrumentation.init(result);
                String guuidRetCode = resultDoc.optString("result", "0");
                if (TextUtils.equals("1", guuidRetCode)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so other runtime exceptions from the network or
            // logging calls reach the caller.
            e.printStackTrace();
        }

        return false;
    }


}
