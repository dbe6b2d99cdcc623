/*
 * Requests the after-call show for a number. runMainThread builds the form, posts it and checks
 * only the envelope head. On success it passes the untouched answer text, so the listener parses
 * the type-specific data itself. Every path, including a thrown exception, ends with one posted
 * message, so each run produces one callback when a listener is set.
 */
package com.chinamobile.precall.netReq;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.precall.common.Constant;
import com.chinamobile.precall.common.OnCallShowListener;
import com.chinamobile.precall.entity.BaseHttpResult;
import com.chinamobile.precall.entity.ErrorEntity;
import com.chinamobile.precall.utils.NetWorkTools;
import com.chinamobile.precall.utils.RequestData;
import com.google.gson.Gson;

/**
 * Asks the precall server what to show after a call with phone: {"data":{"type":1 enterprise hang-up show / 0
 * personal card,"dataObject":{...}}}. The answer's whole text goes to the listener.
 */
public class CallInfoHttp extends BaseHttp {
    private final String phone;
    private final String callingNumber;
    private final int existed;
    private final OnCallShowListener listener;

    /** @param existed 1 when phone is one of the user's contacts */
    public CallInfoHttp(Context context, String phone, String callingNumber, int existed, OnCallShowListener listener) {
        super(context);
        this.phone = phone;
        this.callingNumber = callingNumber;
        this.existed = existed;
        this.listener = listener;
    }

    @Override
    public void runMainThread() {
        try {
            RequestData.Builder builder = new RequestData.Builder();
            // A null phone is sent as an empty string rather than omitted.
            builder.add("phone", phone == null ? "" : phone);
            // existed goes out as a number, 1 meaning phone is in the contacts.
            builder.add("existed", existed);
            RequestData requestData = builder.build();
            if (!TextUtils.isEmpty(callingNumber)) {
                // Added only when non-empty, to the client part through getClientBuilder rather
                // than the main builder, and before requestData.get reads the request.
                requestData.getClientBuilder(context).add("phoneNum", callingNumber);
            }
            String data = NetWorkTools.doPost(Constant.URL_GET_CALL_INFO, requestData.get(context));
            // A null or empty answer is reported as a network failure without being parsed.
            if (TextUtils.isEmpty(data)) {
                setMsg(0, "网络异常!", WHAT_FAIL);
                return;
            }
            // Parses only the head to judge success; the data part is skipped here.
            BaseHttpResult result = new Gson().fromJson(data, BaseHttpResult.class);
            if (result != null && result.isSuccess()) {
                setMsg(data, WHAT_SUCCESS);
            } else {
                // When a head exists, the server's own respDesc is forwarded and may be null. With
                // no envelope or no head, the fixed empty-data text is used.
                setMsg(0, result == null || result.getHead() == null ? "数据为空!" : result.getHead().getRespDesc(), WHAT_FAIL);
            }
        } catch (Exception e) {
            // Exceptions, including JSON syntax errors from Gson, become failures carrying the
            // exception message, which can be null.
            setMsg(0, e.getMessage(), WHAT_FAIL);
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        // The answer text goes to the listener as-is, still including head and data.
        if (listener != null && msg.obj != null) {
            listener.onSuccess(msg.obj.toString());
        }
    }

    @Override
    protected void onFail(Message msg) {
        if (listener != null) {
            // An obj that is not an ErrorEntity falls back to a fixed unknown-error text.
            listener.onFail(msg.obj instanceof ErrorEntity ? ((ErrorEntity) msg.obj).getMessage() : "未知错误");
        }
    }
}
