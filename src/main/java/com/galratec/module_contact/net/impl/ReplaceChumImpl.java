/*
 * Changes a chum by POSTing a JSON body that pairs the original representation with its
 * replacement, then passes the server's ChumsResponseJson to the caller.
 */
package com.galratec.module_contact.net.impl;

import android.content.Context;

import com.galratec.module_contact.net.bean.ChumRepresentation;
import com.galratec.module_contact.net.bean.ChumsResponseJson;
import com.galratec.module_contact.net.domain.ReplaceChumRequestBody;
import com.galratec.module_contact.net.model.RequestModel;
import com.ixvono.common.utils.SharePreferenceUtils;

public class ReplaceChumImpl extends RequestModel {
    private ChumRepresentation origin;
    private ChumRepresentation target;
    private Context context;
    /**
     * The origin argument is the chum as it stands, and target is what it should become. Both are
     * sent unchanged.
     */
    public ReplaceChumImpl(Context context, ChumRepresentation orgin, ChumRepresentation target) {
        super(context);
        this.context = context;
        this.origin = orgin;
        this.target = target;
    }

    /**
     * There is no in-flight flag here, so each call sends its own request even while another is
     * pending.
     */
    @Override
    public void request(final RequestCallBack requestCallBack) {
        ReplaceChumRequestBody replaceChumRequestBody = new ReplaceChumRequestBody();
        replaceChumRequestBody.setOriginal(origin);
        replaceChumRequestBody.setTarget(target);
        String jsonStr = toJson(replaceChumRequestBody);
        sendRequestPost(jsonStr, new RequestCallBack() {
            @Override
            public void onSuccess(ChumsResponseJson chumsResponseJson) {
                requestCallBack.onSuccess(chumsResponseJson);
            }
        });
    }

    @Override
    public String getURL() {
        String replaceChumUrl = "http://chum-service.example/tojiekou/chum/replaceChum";
        // Reads the URL saved under "url_scChumChange" and uses the built-in address when none is
        // stored.
        return (String) SharePreferenceUtils.getDBParam(context,
                "url_scChumChange", replaceChumUrl);
    }
}
