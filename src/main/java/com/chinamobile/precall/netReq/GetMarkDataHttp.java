/*
 * Fetches the mark catalogue with the same flow as CallInfoHttp: build the form, post it, check
 * the head, and forward the full answer text or a failure message. Exactly one message is posted
 * per run, and the listener is optional.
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
 * Fetches the catalogue of marks a user can give a number (Chinese or English names), plus the marks changed
 * since otherDate; the answer's text goes to the listener.
 */
public class GetMarkDataHttp extends BaseHttp {
    private final boolean english;
    private final String otherDate;
    private final OnCallShowListener listener;

    public GetMarkDataHttp(Context context, boolean english, String otherDate, OnCallShowListener listener) {
        super(context);
        this.english = english;
        this.otherDate = otherDate;
        this.listener = listener;
    }

    @Override
    public void runMainThread() {
        try {
            RequestData.Builder builder = new RequestData.Builder();
            // The boolean selects the language code sent: "en" when true, otherwise "zh".
            builder.add("language", english ? "en" : "zh");
            // A null otherDate is sent as an empty string.
            builder.add("otherDate", otherDate == null ? "" : otherDate);
            String data = NetWorkTools.doPost(Constant.URL_GET_MARK_DATA, builder.build().get(context));
            // A null or empty answer is reported as a network failure without being parsed.
            if (TextUtils.isEmpty(data)) {
                setMsg(0, "网络异常!", WHAT_FAIL);
                return;
            }
            BaseHttpResult result = new Gson().fromJson(data, BaseHttpResult.class);
            if (result != null && result.isSuccess()) {
                setMsg(data, WHAT_SUCCESS);
            } else {
                // Unlike CallInfoHttp, any non-success answer gets the fixed empty-data text, so
                // the server's respDesc is not forwarded.
                setMsg(0, "数据为空!", WHAT_FAIL);
            }
        } catch (Exception e) {
            // Exceptions become failures carrying their message, which can be null.
            setMsg(0, e.getMessage(), WHAT_FAIL);
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        if (listener != null && msg.obj != null) {
            // The whole answer text, head included, is what the listener receives.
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
