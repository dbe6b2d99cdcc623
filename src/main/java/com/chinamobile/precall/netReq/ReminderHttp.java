/*
 * Requests reminder data from the reminder endpoint and passes the reply's data object to an
 * OnFloatWinPermissionListener. The request carries the app version and the device's brand, model,
 * system name and system version. runMainThread builds, posts and checks the request and calls
 * setMsg with either the data object or an error text. onSuccess and onFail forward these to the
 * listener.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnFloatWinPermissionListener;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.entity.ErrorEntity;
import com.ixvono.common.utils.ApplicationUtils;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.PhoneUtils;
import com.chinamobile.precall.utils.RequestData;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class ReminderHttp extends BaseHttp {
    private static final String TAG = "ReminderHttp";

    private Context mContext;
    private OnFloatWinPermissionListener mOnListener;

    public ReminderHttp(Context context,OnFloatWinPermissionListener  onListener) {
        super(context);
        this.mContext = context;
        this.mOnListener = onListener;
    }

    @Override
    public void runMainThread() {
        try {
            RequestData.Builder dataBuilder = new RequestData.Builder();
            dataBuilder.add("version", ApplicationUtils.getVersionName(mContext));
            dataBuilder.add("brand", PhoneUtils.getBrand());
            dataBuilder.add("model" , PhoneUtils.getModel());
            // The system name is a fixed string, while the other four values are read from the app
            // and the device on each call.
            dataBuilder.add("opSystem", "Android");
            dataBuilder.add("opVersion", PhoneUtils.getOsVersion());
            RequestData requestData = dataBuilder.build();
            String params  = requestData.get(mContext);
            String datastring =  params;
            String data = NetWorkTools.doPost(Constant.URL_GET_REMINDER, datastring);

            if (!TextUtils.isEmpty(data)) {
                // The raw JSONObject is parsed before the Gson check, so a body that is not valid
                // JSON throws here and reaches the catch as a failure.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                Log.e(TAG, "REMINDER params: " + params.toString());
                Log.e(TAG, "REMINDER data: " + data.toString());

                Gson gson = new Gson();
                BaseHttpResult httpResult = NBSGsonInstrumentation.fromJson(gson, data, BaseHttpResult.class);
                if (httpResult.isSuccess()) {
                    // optJSONObject yields null when the reply has no data object, and that null
                    // fails the obj check in onSuccess, so the listener hears nothing.
                    JSONObject templeJSONObject = jsonObject.optJSONObject("data");
                    setMsg(templeJSONObject, 10);
                } else {
                    // A false success flag gets the network-error text, and an empty body gets the
                    // empty-data text.
                    setMsg(0, "网络异常!", 11);
                }
            } else {
                String msg = "数据为空!";
                setMsg(0, msg, 11);
            }
        } catch (Exception ex) {
            setMsg(0, ex.getMessage(), 11);
        }
    }

    @Override
    public void runThread() {
        super.runThread();
    }

    @Override
    protected void onSuccess(Message msg) {
        if (mOnListener != null && msg != null && msg.obj != null) {
            // The cast relies on the success path always sending a JSONObject.
            JSONObject jsonObje = ( JSONObject) msg.obj;
            mOnListener.onSuccess(jsonObje);
        }
    }

    @Override
    protected void onFail(Message msg) {
        // obj is cast to ErrorEntity; when there is no obj the listener gets a fixed unknown-error
        // text.
        if (mOnListener != null && msg != null) {
            if (msg.obj != null) {
                ErrorEntity entity = (ErrorEntity) msg.obj;
                mOnListener.onFail(entity.getMessage());
            } else {
                mOnListener.onFail("未知错误");
            }
        }
    }
}
