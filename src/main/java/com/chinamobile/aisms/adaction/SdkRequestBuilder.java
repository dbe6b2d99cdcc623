/*
 * Assembles the JSON bodies the SDK sends to its server. Every body starts from the same signed
 * header. Port queries then add a "condition" object, which comes from MediaPlatformDatabase as
 * stored modify times. buildPortMapRequest and buildPortRequests both build on that header; the
 * first makes one query for a given port list, the second one query per stored batch. A
 * JSONException while filling a body is printed and the partly filled object is still returned.
 */
package com.chinamobile.aisms.adaction;

import android.content.Context;

import com.chinamobile.aisms.mp.database.MediaPlatformDatabase;
import com.chinamobile.aisms.util.CryptoUtil;
import com.chinamobile.aisms.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * Request bodies for the SDK's servers: the signed common header, and the public-account (port) queries whose
 * "condition" maps each port to the modify time the SDK holds for it (0 = not held, send all).
 */
public class SdkRequestBuilder {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /** The common signed header: requestId, appId, sign, clientId, deviceId, terminal, clientVersion. */
    public static JSONObject buildAttributionRequest(Context context) {
        JSONObject request = new JSONObject();
        try {
            // A fresh random id on every call, so each request, even each batch in
            // buildPortRequests, carries its own requestId and its own sign.
            String reqId = UUID.randomUUID().toString();
            request.put("requestId", reqId);
            request.put("appId", APP_ID);
            // The sign input is requestId, then appId, then the secret, concatenated in that
            // order; changing the order or any part changes the sign.
            request.put("sign", CryptoUtil.signRequest(reqId + APP_ID + SIGN_SECRET));
            request.put("clientId", "4");
            request.put("deviceId", DeviceInfo.getDeviceId2(context));
            request.put("terminal", DeviceInfo.getDeviceUniqueId(context));
            request.put("clientVersion", PrefsStore.sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /** Query of the given ports; skipIfExist sends every port as unknown (time 0) so the server returns all. */
    public static JSONObject buildPortQueryRequest(Context context, List<String> ports, boolean skipIfExist) {
        // The header is built first and the condition is added to the same object, so a port query
        // carries every header field plus "condition".
        JSONObject request = buildAttributionRequest(context);
        try {
            request.put("condition", MediaPlatformDatabase.getInstance(context).getModifyTimes(ports, skipIfExist));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /** Query of ports the SDK holds no data for. */
    public static JSONObject buildPortMapRequest(Context context, List<String> ports) {
        return buildPortQueryRequest(context, ports, true);
    }

    /** One query per batch of the ports already stored, to refresh them; null when none is stored. */
    public static JSONObject[] buildPortRequests(Context context, boolean skipIfExist) {
        // Null from the database means nothing is stored, and the caller gets null rather than an
        // empty array.
        JSONObject[] conditions = MediaPlatformDatabase.getInstance(context).getModifyTimeArray(skipIfExist);
        if (conditions == null) {
            return null;
        }
        JSONObject[] requests = new JSONObject[conditions.length];
        // Each batch gets its own complete header, so the requests can be sent independently.
        for (int i = 0; i < conditions.length; i++) {
            requests[i] = buildAttributionRequest(context);
            try {
                requests[i].put("condition", conditions[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requests;
    }
}
