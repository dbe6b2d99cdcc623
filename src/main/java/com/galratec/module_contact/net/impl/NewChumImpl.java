/*
 * Adds one chum by POSTing a JSON body that wraps a name and a mobile number. A static flag lets
 * only one add be in flight across all instances. While an add is pending, further requests only
 * show a toast.
 */
package com.galratec.module_contact.net.impl;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.galratec.module_contact.R;
import com.galratec.module_contact.net.bean.ChumRepresentation;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.domain.NewChumRequestBody;
import com.galratec.module_contact.net.model.RequestModel;
import com.ixvono.common.utils.SharePreferenceUtils;

public class NewChumImpl extends RequestModel {
    private String name;
    private String phone;
    private Context context;

    /**
     * Static, so it is shared by every instance. It is cleared only in the success callback.
     */
    public static boolean isFinish = false;

    public NewChumImpl(Context context, String name, String phone) {
        super(context);
        this.context = context;
        // Names of 20 or more characters are cut to their first 20. For example, a 25-character
        // name keeps characters 0–19, and a 20-character name is kept whole. A null name throws
        // here.
        if (name.length() > 19) {
            this.name = name.substring(0, 20);
        } else {
            this.name = name;
        }
        this.phone = phone;
    }

    @Override
    public void request(final RequestCallBack requestCallBack) {
        if (!isFinish) {
            // Offline, sendRequestPost only shows its toast and never answers, so the guard is
            // taken only when the request can go out; otherwise every later add would be refused.
            isFinish = AndroidUtil.isNetworkConnected(context);
            ChumRepresentation chumRepresentation = new ChumRepresentation();
            chumRepresentation.setName(name);
            chumRepresentation.setMobile(phone);
            NewChumRequestBody newChumRequestBody = new NewChumRequestBody();
            newChumRequestBody.setNewChum(chumRepresentation);
            String jsonStr = toJson(newChumRequestBody);
            sendRequestPost(jsonStr, new RequestCallBack() {
                @Override
                public void onSuccess(ChumsResponseJson chumsResponseJson) {
                    // The flag is cleared before the caller is notified, so the caller can start
                    // another add from inside its callback.
                    isFinish = false;
                    requestCallBack.onSuccess(chumsResponseJson);
                }
            });
        } else {
            // Shown when an add is already pending, and the request is not sent.
            Toast.makeText(context, context.getString(R.string.is_adding_friends), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getURL() {
        String newChumUrl = "http://chum-service.example/tojiekou/chum/newChum";
        // Reads the URL saved under "url_scChumAdd" and uses the built-in address when none is
        // stored.
        return (String) SharePreferenceUtils.getDBParam(context, "url_scChumAdd", newChumUrl);
    }

    public static boolean isFinish() {
        return isFinish;
    }
}
