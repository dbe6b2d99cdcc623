package com.galratec.module_message.rcspublicaccount;

import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PublicAccountsListActivity$2 implements ViewPager.OnPageChangeListener {
    final /* synthetic */ PublicAccountsListActivity this$0;

    PublicAccountsListActivity$2(PublicAccountsListActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Scroll callbacks do nothing; only page selection is tracked.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
        // Page 0 is the subscription tab and page 1 the enterprise tab. Any other index records no
        // event.
        if (arg0 == 0) {
            UmengUtil.buryPoint(this.this$0.getApplicationContext(), "contacts_officalaccount_subscribe", "订阅号", 0);
        } else if (arg0 == 1) {
            UmengUtil.buryPoint(this.this$0.getApplicationContext(), "contacts_officalaccount_company", "企业号", 0);
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }
}
