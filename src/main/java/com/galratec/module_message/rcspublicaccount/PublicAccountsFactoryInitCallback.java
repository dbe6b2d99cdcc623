/*
 * Receives the result of the factory initialisation that PublicAccountsListActivity.init starts.
 * Both success and failure are ignored, and init queries the user's subscriptions right after
 * starting it, whatever the outcome.
 */
package com.galratec.module_message.rcspublicaccount;

import com.galvenor.rcspublicaccountapi.PublicAccountUtil;

class PublicAccountsFactoryInitCallback implements PublicAccountUtil.InitRcsPublicAccountFactoryInter {
    final PublicAccountsListActivity activity;

    PublicAccountsFactoryInitCallback(PublicAccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinishInit() {
    }

    @Override
    public void onFailInit() {
    }
}
