/*
 * Page-change listener for the list screen's ViewPager. Each page selection records an analytics
 * event naming the chosen tab, using the activity's application context, and the trace engine's
 * page-selected enter and exit calls wrap the whole step. The tabs' own views are not changed
 * here.
 */
package com.galratec.module_message.rcspublicaccount;

import androidx.viewpager.widget.ViewPager;

import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PublicAccountsTabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Used only for its application context when recording events.
     */
    final PublicAccountsListActivity activity;

    PublicAccountsTabPageChangeListener(PublicAccountsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll callbacks do nothing; only page selection is tracked.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Enter and exit wrap the branch so the trace covers the event call.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Page 0 is the subscription tab and page 1 the enterprise tab. Any other index records no
        // event.
        if (position == 0) {
            UmengUtil.buryPoint(this.activity.getApplicationContext(), "contacts_officalaccount_subscribe", "订阅号", 0);
        } else if (position == 1) {
            UmengUtil.buryPoint(this.activity.getApplicationContext(), "contacts_officalaccount_company", "企业号", 0);
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }
}
