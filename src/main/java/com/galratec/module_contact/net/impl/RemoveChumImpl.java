/*
 * Posts a JSON body naming one mobile number to a contact-removal URL that a stored preference can
 * override. A static flag shared by every instance allows one removal at a time. It is set before
 * posting when the device is online and cleared when the success callback arrives. While it is
 * set, further calls only show a wait toast.
 */
package com.galratec.module_contact.net.impl;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.domain.RemoveRequestBody;
import com.galratec.module_contact.net.model.RequestModel;
import com.ixvono.common.utils.SharePreferenceUtils;

public class RemoveChumImpl extends RequestModel {
    private String moblie;
    private Context context;

    /**
     * Within this class only onSuccess resets it, so a request that never succeeds leaves every
     * later removal refused.
     */
    public static boolean isFinish = false;

    public RemoveChumImpl(Context context, String moblie) {
        super(context);
        this.context = context;
        this.moblie = moblie;
    }

    @Override
    public void request(final RequestCallBack requestCallBack) {
        if (!isFinish) {
            // Offline, sendRequestPost only shows its toast and never answers, so the guard is
            // taken only when the request can go out; otherwise every later removal would be refused.
            isFinish = AndroidUtil.isNetworkConnected(context);
            RemoveRequestBody removeRequestBody = new RemoveRequestBody();
            removeRequestBody.setMobile(moblie);
            String jsonStr = toJson(removeRequestBody);
            sendRequestPost(jsonStr, new RequestCallBack() {
                @Override
                public void onSuccess(ChumsResponseJson chumsResponseJson) {
                    // Clearing the flag before forwarding lets the caller's own onSuccess start
                    // another removal at once.
                    isFinish = false;
                    requestCallBack.onSuccess(chumsResponseJson);
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.delete_friend_wait), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getURL() {
        String removeChumUrl = "http://chum-service.example/tojiekou/chum/removeChum";
        // The value stored under url_scChumDelete, when present, replaces this default address.
        return (String) SharePreferenceUtils.getDBParam(context, "url_scChumDelete", removeChumUrl);
    }

    public static boolean isFinish() {
        return isFinish;
    }
}
