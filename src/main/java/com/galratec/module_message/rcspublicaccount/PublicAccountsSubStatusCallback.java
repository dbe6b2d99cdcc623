/*
 * Subscription-status listener that PublicAccountsListActivity.init registers with
 * PublicAccountUtil, built with that activity. The lists on that screen are filled only by its
 * initial query, so a status change reported here does not refresh them.
 */
package com.galratec.module_message.rcspublicaccount;

import com.galvenor.rcspublicaccountapi.PublicAccountUtil;

class PublicAccountsSubStatusCallback implements PublicAccountUtil.SubStatusCallback {
    final PublicAccountsListActivity activity;

    PublicAccountsSubStatusCallback(PublicAccountsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Subscription status changes get no reaction here.
     */
    @Override
    public void callback() {
    }
}
