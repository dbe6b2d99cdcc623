/*
 * Fetches the chum list with a GET request. The URL comes from stored settings, and the parsed
 * ChumsResponseJson is passed straight on to the caller's callback.
 */
package com.galratec.module_contact.net.impl;

import android.content.Context;

import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.model.RequestModel;
import com.ixvono.common.utils.SharePreferenceUtils;

public class ChumsImpl extends RequestModel {
    private Context mContext;
    public ChumsImpl(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public void request(final RequestModel.RequestCallBack requestCallBack) {
        sendRequestGet(new RequestCallBack() {
            @Override
            public void onSuccess(ChumsResponseJson chumsResponseJson) {
                requestCallBack.onSuccess(chumsResponseJson);
            }
        });
    }

    @Override
    public String getURL() {
        String chumsUrl = "http://chum-service.example/tojiekou/chum/chums";
        // Reads the URL saved under "url_scChumSearch" and uses the built-in address when none is
        // stored.
        return (String) SharePreferenceUtils.getDBParam(mContext, "url_scChumSearch", chumsUrl);
    }
}
