/*
 * Registers the device by sending one JSON-RPC request that carries device identifiers, channel
 * and SDK version, and reports whether DataParser accepts the reply. registerGeneral builds the
 * request and picks the HTTPS or HTTP helper according to CDataInterfaceUrl.IS_HTTPS. Both helpers
 * post to the same endpoint and return the reply as a JSONObject, or null on any failure.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.data.RequestData;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpProcess;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RegisterController {
    private Context mContext;

    public RegisterController(Context mContext) {
        this.mContext = mContext;
    }

    public boolean registerGeneral() {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonParams1 = new JSONObject();
        try {
            // The current time in milliseconds, sent as text, serves as the JSON-RPC id.
            String action = String.valueOf(System.currentTimeMillis());
            jsonParams1.put("endpointId", AppUtil.getAndSaveDevice_id(this.mContext));
            jsonParams1.put("endpointType", "modian");
            jsonParams1.put("mac", AppUtil.getLocalMacAddress(this.mContext));
            jsonParams1.put("channelId", RequestData.apiChannel);
            jsonParams1.put("imei", AppUtil.getIMEI(this.mContext));
            jsonParams1.put("imsi", AppUtil.getIMSI(this.mContext));
            jsonParams1.put("producer", AppUtil.getBrand());
            jsonParams1.put("model", AppUtil.getModel());
            jsonParams1.put("version", Constant.VERSION);
            jsonParams1.put("client_id", "4");
            jsonRequest.put("id", action);
            jsonRequest.put("jsonrpc", Constant.JSONRPC);
            jsonRequest.put("params", jsonParams1);
            jsonRequest.put("method", CDataInterfaceUrl.USER_GENERAL);
            JSONObject jsonResult = null;
            // The HTTPS helper takes the request as text and the HTTP helper takes the object,
            // which it converts to text itself.
            if (CDataInterfaceUrl.IS_HTTPS) {
                jsonResult = postHttps(NBSJSONObjectInstrumentation.toString(jsonRequest));
            } else {
                jsonResult = postHttp(jsonRequest);
            }
            // A missing reply, or a JSONException while building the request, ends in false.
            if (jsonResult != null) {
                StrangeLog.e("registerGeneral返回参数", NBSJSONObjectInstrumentation.toString(jsonResult));
                return DataParser.parseRegisterData(jsonResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any exception, including an empty or non-JSON reply that fails to parse, is printed and
     * gives null. The reply is logged only after parsing succeeds, because parsing runs first.
     */
    private JSONObject postHttps(String request) {
        JSONObject json = null;
        try {
            HttpsProcess httpProcess = new HttpsProcess();
            String resallt = httpProcess.HttpURL(this.mContext, "https://a.callsdk.example/pim/jsonrpc_api.php", request, true);
            json = NBSJSONObjectInstrumentation.init(resallt);
            if (!TextUtils.isEmpty(resallt)) {
                StrangeLog.e("返回参数", resallt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Sends through HttpProcess without a Context; as with postHttps, any exception gives null.
     */
    private JSONObject postHttp(JSONObject request) {
        JSONObject json = null;
        try {
            String resallt = new HttpProcess().HttpURL("https://a.callsdk.example/pim/jsonrpc_api.php", NBSJSONObjectInstrumentation.toString(request));
            json = NBSJSONObjectInstrumentation.init(resallt);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
