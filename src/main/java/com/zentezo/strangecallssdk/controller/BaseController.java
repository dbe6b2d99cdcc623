/*
 * Builds one JSON request, sends it and parses the reply, for subclasses that supply only the data
 * section. makeRequest puts together a head (request id, app key, channel and signature), a client
 * section (device ids and stored location) and the subclass's data, and stores the result in
 * request. post sends that object over HTTPS to a base address chosen by Constant.IS_PLUS_ONE plus
 * a method path. parseResponse then fills response and responseHead and passes the data section to
 * parseResponseData. These are shared instance fields, so makeRequest must run before post, and
 * isSuccess only reflects the reply to the last post.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;

import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.MD5STo16Byte;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseController {
    /**
     * Holds the four head fields of a reply; parseResponseHead sets every one and uses an empty
     * string for any field the reply leaves out.
     */
    public class ResponseHead {
        private String requestId;
        private String requestType;
        private String respCode;
        private String respDesc;

        public String getRequestId() {
            return this.requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getRespCode() {
            return this.respCode;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespDesc() {
            return this.respDesc;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }

        public String getRequestType() {
            return this.requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }
    }

    /**
     * The whole outgoing message, which makeRequest rebuilds each time and post reads; it has a
     * data key only when makeRequestData returned non-null.
     */
    public JSONObject request;
    /**
     * Subclasses can add entries here after calling super.makeRequestClient, since the base method
     * creates the object anew.
     */
    public JSONObject requestClient;
    private JSONObject requestData;
    private JSONObject requestHead;
    /**
     * Parsed reply to the last post. It keeps its earlier value (null at first) when sending or
     * parsing throws, because post and parseResponse only print the exception.
     */
    public JSONObject response;
    private ResponseHead responseHead;
    public Context mContext;
    public StrangeCallsSdkSetting setting;

    public String phoneNum = "";
    /**
     * Assigned in makeRequestHead before getSignature reads it, so the signature covers the same
     * id that is sent in the head.
     */
    private String requestId = "";

    /**
     * Returns this controller's data section; returning null sends the request without a data key.
     */
    public abstract JSONObject makeRequestData();

    /**
     * Gets the reply's data object, or null when the reply has none or it is not an object.
     */
    public abstract void parseResponseData(JSONObject data);

    public BaseController(Context context) {
        this.mContext = context;
        this.setting = new StrangeCallsSdkSetting(this.mContext);
    }

    public void makeRequestHead() {
        this.requestHead = new JSONObject();
        // This must come before the signature put below, because getSignature hashes
        // this.requestId.
        this.requestId = makeRequestID();
        try {
            this.requestHead.put("requestId", this.requestId);
            this.requestHead.put("apiVersion", "1.0");
            this.requestHead.put("apiChannel", RequestData.apiChannel);
            this.requestHead.put("requestType", "android");
            this.requestHead.put("appKey", RequestData.appKey);
            this.requestHead.put("language", "java");
            this.requestHead.put("signature", getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If a put throws, the exception is only printed and the keys after it are missing from the
     * client section.
     */
    public void makeRequestClient() {
        this.requestClient = new JSONObject();
        try {
            this.requestClient.put("channel", RequestData.channel);
            this.requestClient.put("version", RequestData.version);
            this.requestClient.put("sdk_version", Constant.VERSION);
            this.requestClient.put("useragent", "");
            this.requestClient.put("phoneNum", this.phoneNum);
            this.requestClient.put("attribution", "");
            this.requestClient.put("imei", AppUtil.getIMEI(this.mContext));
            this.requestClient.put("endpointId", AppUtil.getAndSaveDevice_id(this.mContext));
            // Longitude, latitude and city are the values saved in StrangeCallsSdkSetting, not
            // fresh readings.
            this.requestClient.put("longitude", this.setting.getString("longitude"));
            this.requestClient.put("latitude", this.setting.getString("latitude"));
            this.requestClient.put("cityId", "");
            this.requestClient.put("cityName", this.setting.getString("city"));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Order is head, client, then the subclass data. A subclass override of makeRequestClient runs
     * in place of the base method here.
     */
    public void makeRequest() {
        makeRequestHead();
        makeRequestClient();
        this.requestData = makeRequestData();
        this.request = new JSONObject();
        try {
            this.request.put("head", this.requestHead);
            this.request.put("client", this.requestClient);
            if (this.requestData != null) {
                this.request.put("data", this.requestData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text that is not valid JSON throws before response is assigned. If the reply has no head,
     * responseHead keeps the value from the previous reply. The data hook is always called, even
     * with null.
     */
    public void parseResponse(String resp) {
        try {
            this.response = NBSJSONObjectInstrumentation.init(resp);
            parseResponseHead(this.response.optJSONObject("head"));
            parseResponseData(this.response.optJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ResponseHead getResponseHead() {
        return this.responseHead;
    }

    /**
     * Only a respCode of exactly "0" counts as success; an empty string, "00" or a missing head
     * all give false.
     */
    public boolean isSuccess() {
        if (this.responseHead == null) {
            return false;
        }
        String code = this.responseHead.getRespCode();
        if ("0".equals(code)) {
            return true;
        }
        return false;
    }

    private void parseResponseHead(JSONObject head) {
        if (head != null) {
            this.responseHead = new ResponseHead();
            this.responseHead.setRequestId(head.optString("requestId", ""));
            this.responseHead.setRequestType(head.optString("requestType", ""));
            this.responseHead.setRespCode(head.optString("respCode", ""));
            this.responseHead.setRespDesc(head.optString("respDesc", ""));
            if (!"0".equals(this.responseHead.getRespCode())) {
                StrangeLog.e("Controller", "返回码：" + this.responseHead.getRespCode() + "，提示：" + this.responseHead.getRespDesc());
            }
        }
    }

    /**
     * methodName is appended directly to the base address, so it must start with a slash, as in
     * "/query/sdk/isNeedUpdate". Failures are printed and swallowed, so callers check response and
     * isSuccess instead of catching.
     */
    public void post(String methodName) {
        String url;
        if (Constant.IS_PLUS_ONE) {
            url = "https://openapi1.callsdk.example" + methodName;
        } else {
            url = "https://openapi.callsdk.example" + methodName;
        }
        try {
            HttpsProcess process = new HttpsProcess();
            parseResponse(process.HttpURL(this.mContext, url, NBSJSONObjectInstrumentation.toString(this.request), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lower-case MD5 of appKey + requestId + "android" + "java" + apiChannel + appSecret, with '+' removed
    private String getSignature() {
        StringBuilder strBuilder = new StringBuilder(RequestData.appKey).append(this.requestId).append("android").append("java").append(RequestData.apiChannel).append(RequestData.appSecret);
        // The literals "android" and "java" match the requestType and language sent in the head,
        // and the six parts are hashed in this fixed order.
        return MD5STo16Byte.getMD5Str32(strBuilder.toString().replace("+", "")).toLowerCase();
    }

    /**
     * Adds the absolute value of a random long, seeded with the current time, to that time; for
     * example, now = 1000 and a draw of -5 give "1005". Two calls in the same millisecond use the
     * same seed and get the same id. Math.abs(Long.MIN_VALUE) and a large sum can wrap, so the id
     * may be negative.
     */
    private String makeRequestID() {
        long now = System.currentTimeMillis();
        long ordNumber = new Random(now).nextLong();
        return String.valueOf(now + Math.abs(ordNumber));
    }
}
