/*
 * Lets a share flow reload an EnterpriseH5Activity's web view; reload does nothing while that
 * activity's mEnterpriseWebView is null.
 */
package com.galratec.module_enterprise.ui.activity;

import com.cmcc.cmrcs.android.ui.contracts.ShareContract;

class EnterpriseH5ShareReloadClient implements ShareContract.IWebShareClient {

    final EnterpriseH5Activity activity;

    EnterpriseH5ShareReloadClient(EnterpriseH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        if (activity.mEnterpriseWebView != null) {
            activity.mEnterpriseWebView.reload();
        }
    }
}
