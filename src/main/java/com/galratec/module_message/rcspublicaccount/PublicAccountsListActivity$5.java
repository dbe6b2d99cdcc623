package com.galratec.module_message.rcspublicaccount;

import com.galvenor.rcspublicaccountapi.PublicAccountUtil;

class PublicAccountsListActivity$5 implements PublicAccountUtil.InitRcsPublicAccountFactoryInter {
    final /* synthetic */ PublicAccountsListActivity this$0;

    PublicAccountsListActivity$5(PublicAccountsListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFinishInit() {
    }

    @Override
    public void onFailInit() {
    }
}
