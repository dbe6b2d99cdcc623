/*
 * Sends a user's mark text for a phone number to the mark endpoint and reports the outcome to an
 * OnCallShowListener. runMainThread posts the phone and mark fields, checks the reply's success
 * flag and passes either the raw reply or an error text to setMsg. onSuccess and onFail forward
 * these to the listener.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnCallShowListener;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.entity.ErrorEntity;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.RequestData;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MarkHttp extends BaseHttp {
    private static final String TAG = "MarkHttp";

    private Context mContext;
    private String mPhoneNum;
    private String mMarkContent;
    private OnCallShowListener mOnListener;

    public MarkHttp(Context context, String phoneNum, String markContent, OnCallShowListener onInitListener) {
        super(context);
        this.mContext = context;
        this.mOnListener = onInitListener;
        this.mPhoneNum = phoneNum;
        this.mMarkContent = markContent;
    }

    @Override
    public void runMainThread() {
        try {
            RequestData.Builder dataBuilder = new RequestData.Builder();
            // Both values are added as given, with no empty-string fallback for null.
            dataBuilder.add("phone", mPhoneNum);
            dataBuilder.add("mark", mMarkContent);
            RequestData requestData = dataBuilder.build();
            String params  = requestData.get(context);
            String data = NetWorkTools.doPost(Constant.URL_MARK, params);
            Log.i(TAG, Constant.URL_MARK+"\n"+params+"\n" + data);
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                BaseHttpResult httpResult = NBSGsonInstrumentation.fromJson(gson, data, BaseHttpResult.class);
                // Success is judged only by the reply's own flag, and the whole reply string is
                // passed on rather than a parsed object.
                if (httpResult.isSuccess()) {
                    setMsg(data, 10);
                } else {
                    // A reply whose success flag is false gets the empty-data text, while an empty
                    // body is reported as a network error.
                    String msg = "数据为空!";
                    setMsg(0, msg, 11);
                }
            } else {
                setMsg(0, "网络异常!", 11);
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
            // The listener receives the raw reply text, the same string that setMsg got on
            // success.
            String data = msg.obj.toString();
            mOnListener.onSuccess(data);
        }
    }

    @Override
    protected void onFail(Message msg) {
        // obj is cast to ErrorEntity; a missing obj yields the fixed unknown-error text.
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
