/*
 * Fetches caller display information for one phone number from the pre-call endpoint, stores it in
 * the local database and reports it to an OnInComingCallShowListener. runMainThread builds and
 * posts the request and parses the reply. It then hands either the entity (code 10) or an error
 * text (code 11) to setMsg. The overridden onSuccess and onFail read Message.obj and forward it to
 * the listener. The numbers and the listener are fixed at construction, so each instance serves
 * one lookup.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnInComingCallShowListener;
import com.chinamobile.precall.common.db.DbUtils;
import com.chinamobile.precall.entity.ErrorEntity;
import com.chinamobile.precall.entity.GetPreCallHttpResult;
import com.chinamobile.precall.entity.InComingCallInfoEntity;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.RequestData;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class InComingCallInfoHttp extends BaseHttp {
    private static final String TAG = "CallInfoHttp";
    private String phone;
    private Context mContext;
    private String localPhoneNum;
    private OnInComingCallShowListener mOnListener;
    private final ArraySet<Object> mListeners = new ArraySet<>();


    /**
     * Leaves localPhoneNum null, so runMainThread skips the phoneNum client field.
     */
    public InComingCallInfoHttp(Context context, String phone,  OnInComingCallShowListener onInitListener) {
        super(context);
        this.mContext = context;
        this.mOnListener = onInitListener;
        this.phone = phone;
    }

    public InComingCallInfoHttp(Context context, String phone,String localPhoneNum, OnInComingCallShowListener onInitListener) {
        super(context);
        this.mContext = context;
        this.mOnListener = onInitListener;
        this.phone = phone;
        this.localPhoneNum = localPhoneNum;
    }


    @Override
    public void runMainThread() {
        try {
            RequestData.Builder dataBuilder = new RequestData.Builder();
            RequestData requestData = dataBuilder.build();
            // The caller's own number goes into the client section of the request rather than the
            // data fields, and only when it is non-empty.
            if (!TextUtils.isEmpty(localPhoneNum)){
                requestData.getClientBuilder(mContext).add("phoneNum", localPhoneNum);
            }
            // The phone key is always sent; a null or empty number becomes an empty string rather
            // than being left out.
            if (!TextUtils.isEmpty(phone)){
                dataBuilder.add("phone", phone);
            }else {
                dataBuilder.add("phone", "");
            }
            dataBuilder.add("flag", 0);
            // Serialization happens here, after every field has been added.
            String params  = requestData.get(mContext);

            String data = NetWorkTools.doPost(Constant.URL_GET_PRE_CALL, params);
            Log.i(TAG, Constant.URL_GET_PRE_CALL+"\r\n请求："+params.toString()+"\r\n返回： "+data);
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                GetPreCallHttpResult httpResult = NBSGsonInstrumentation.fromJson(gson, data, GetPreCallHttpResult.class);
                // A success reply is parsed twice: Gson builds the typed entity, and the raw
                // JSONObject keeps the aim value and the whole data object as text on that entity.
                // With no data object in the reply, templeJSONObject is null and the resulting
                // exception reaches the catch below as a failure.
                if (httpResult.isSuccess()) {
                    InComingCallInfoEntity callInfo = httpResult.getData();
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    JSONObject templeJSONObject = jsonObject.optJSONObject("data");
                    String aim = templeJSONObject.optString("aim");
                    callInfo.setAimJson(aim);
                    callInfo.setTempleJSON(NBSJSONObjectInstrumentation.toString(templeJSONObject));
                    // The entity is saved before setMsg, so the row exists by the time the success
                    // message is sent.
                    DbUtils dbUtils = DbUtils.createWithDbNameVersion(mContext);
                    dbUtils.saveOrUpdate(callInfo);
                    setMsg(callInfo, 10);
                } else {
                    // This text is used only when the reply has no head; otherwise the server's
                    // respDesc is passed on.
                    String msg = "数据为空!";
                    if (httpResult.getHead() != null) {
                        msg = httpResult.getHead().getRespDesc();
                    }
                    setMsg(0, msg, 11);
                }
            } else {
                String msg = "数据为空!";
                setMsg(0, msg, 11);
            }
        } catch (Exception ex) {
            // Any network, parse or database exception becomes a failure message carrying the
            // exception's own text, which may be null.
            setMsg(0, ex.getMessage(), 11);
        }
    }

    @Override
    public void runThread() {
        super.runThread();
    }

    @Override
    protected void onSuccess(Message msg) {
        // Only a non-null obj is delivered, and it is cast, so the success path must always carry
        // an InComingCallInfoEntity.
        if (mOnListener != null && msg != null && msg.obj != null) {
            InComingCallInfoEntity data = (InComingCallInfoEntity) msg.obj;
            mOnListener.onSuccess(data);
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
