/*
 * Uploads collected log data to the log endpoint and deletes the local log files once the server
 * accepts them. runMainThread builds a JSON body from a signed head and the data returned by
 * LogUtils.getUploadLog, posts it and reports the result through setMsg. onSuccess then clears the
 * logs, while onFail does nothing.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.utils.EncryptUtil;
import com.chinamobile.precall.utils.LogUtils;
import com.chinamobile.precall.utils.NetWorkTools;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Random;

import org.json.JSONObject;

@NBSInstrumented
public class LogUploadHttp extends BaseHttp {
    private Context mContext;

    public LogUploadHttp(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void runMainThread() {
        JSONObject rootJsonObj = new JSONObject();
        try {
            Random random = new Random();
            // The current time in milliseconds serves as requestId. The sign is the MD5 of that
            // same string joined with a fixed suffix, so both head values must come from
            // dataIdStr.
            long dataId = System.currentTimeMillis();
            String dataIdStr = Long.toString(dataId);
            String sign = EncryptUtil.MD5(dataIdStr + "SIGN_SALT_PLACEHOLDER");
            JSONObject headJsonObject = new JSONObject();
            headJsonObject.put("requestId", dataIdStr);
            headJsonObject.put("sign", sign);
            rootJsonObj.put("head", headJsonObject);
            JSONObject folderJsonObject = LogUtils.getUploadLog(mContext);
            // When there is no log data, nothing is posted and no message is sent, so neither
            // onSuccess nor onFail runs.
            if (folderJsonObject != null) {
                rootJsonObj.put("data", folderJsonObject);
                String params = NBSJSONObjectInstrumentation.toString(rootJsonObj);
                String data = NetWorkTools.doPost(Constant.URL_UPLOAD_LOG, params);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    BaseHttpResult httpResult = NBSGsonInstrumentation.fromJson(gson, data, BaseHttpResult.class);
                    if (httpResult.isSuccess()) {
                        // Only a success reply leads to onSuccess, so local logs survive a failed
                        // or empty response.
                        setMsg(data, 10);
                    } else {
                        String msg = "数据为空!";
                        setMsg(0, msg, 11);
                    }
                } else {
                    // An empty body is reported as a network error, while a reply whose success
                    // flag is false gets the empty-data text above.
                    setMsg(0, "网络异常!", 11);
                }
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void runThread() {
        super.runThread();
    }

    @Override
    protected void onSuccess(Message msg) {
        LogUtils.delLogFile();
    }

    @Override
    protected void onFail(Message msg) {
    }
}
