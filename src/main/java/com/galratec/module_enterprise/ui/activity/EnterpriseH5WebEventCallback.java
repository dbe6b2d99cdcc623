/*
 * Forwards URLs from WebPageEventBus to an EnterpriseH5Activity's web view, reading
 * mEnterpriseWebView on each call and dropping the URL while it is null.
 */
package com.galratec.module_enterprise.ui.activity;

import com.cmcc.cmrcs.android.ui.utils.WebPageEventBus;

class EnterpriseH5WebEventCallback implements WebPageEventBus.IEventCallBack {

    final EnterpriseH5Activity activity;

    EnterpriseH5WebEventCallback(EnterpriseH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadUrl(String str) {
        if (activity.mEnterpriseWebView != null) {
            activity.mEnterpriseWebView.loadUrl(str);
        }
    }
}
