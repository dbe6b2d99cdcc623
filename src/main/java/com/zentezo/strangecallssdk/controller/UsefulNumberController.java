/*
 * Fetches a list of useful numbers in one JSON-RPC call and returns what
 * DataParser.parseNumbersList makes of the reply. All request params are fixed literals except the
 * device id, and the call always goes over HTTPS.
 */
package com.zentezo.strangecallssdk.controller;

import android.content.Context;

import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.data.CDataInterfaceUrl;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.http.DataParser;
import com.zentezo.strangecallssdk.https.HttpsProcess;
import com.zentezo.strangecallssdk.utils.AppUtil;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UsefulNumberController {
    private Context mContext;

    public UsefulNumberController(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null when building the request throws or no reply is parsed; otherwise it returns
     * the parser's result.
     */
    public List<UsefulNumberBean> getUsefulNumber() {
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        List<UsefulNumberBean> numListData = null;
        try {
            jsonParams.put("client_id", "4");
            jsonParams.put("from", "mcontact_hy_htxl_sdk_android");
            jsonParams.put("version", "1.0.7");
            jsonParams.put("loadType", "1");
            jsonParams.put("device_id", AppUtil.getAndSaveDevice_id(this.mContext));
            jsonParams.put("provinceId", "200");
            jsonParams.put("cityId", "1131");
            // The current time in milliseconds, sent as text, is the JSON-RPC id.
            jsonRequest.put("id", String.valueOf(System.currentTimeMillis()));
            jsonRequest.put("jsonrpc", Constant.JSONRPC);
            jsonRequest.put("params", jsonParams);
            jsonRequest.put("method", CDataInterfaceUrl.USEFUL_NUMBER);
            JSONObject jsonResult = postHttp(jsonRequest);
            if (jsonResult != null) {
                // The request and reply are logged only when Constant.IS_DEBUG is set.
                if (Constant.IS_DEBUG) {
                    StrangeLog.i("常用号码请求参数：", NBSJSONObjectInstrumentation.toString(jsonRequest));
                    StrangeLog.i("常用号码：", NBSJSONObjectInstrumentation.toString(jsonResult));
                }
                numListData = DataParser.parseNumbersList(jsonResult, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return numListData;
    }

    /**
     * Although named postHttp, this sends through HttpsProcess. Any exception, including a reply
     * that is not valid JSON, is printed and returns null.
     */
    private JSONObject postHttp(JSONObject request) {
        JSONObject json = null;
        try {
            HttpsProcess httpProcess = new HttpsProcess();
            json = NBSJSONObjectInstrumentation.init(httpProcess.HttpURL(this.mContext, "https://a.callsdk.example/pim/jsonrpc_api.php", NBSJSONObjectInstrumentation.toString(request), true));
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
