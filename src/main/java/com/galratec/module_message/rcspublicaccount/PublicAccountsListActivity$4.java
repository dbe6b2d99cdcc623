package com.galratec.module_message.rcspublicaccount;

import com.galvenor.rcspublicaccountapi.PublicAccountUtil;

class PublicAccountsListActivity$4 implements PublicAccountUtil.SubStatusCallback {
    final /* synthetic */ PublicAccountsListActivity this$0;

    PublicAccountsListActivity$4(PublicAccountsListActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Subscription status changes get no reaction here.
     */
    @Override
    public void callback() {
    }
}
