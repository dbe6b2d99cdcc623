/*
 * Click listener for the list screen's add button. It records an analytics event under a fixed key
 * and label, then starts PublicAccountSearchNewActivity from the list activity it was built with.
 * The trace engine's enter and exit calls bracket the whole handler, so both steps fall inside the
 * traced click.
 */
package com.galratec.module_message.rcspublicaccount;

import android.content.Intent;
import android.view.View;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the public account search screen when the add button is tapped.
 */
@NBSInstrumented
class PublicAccountsAddClickListener implements View.OnClickListener {
    /**
     * Used as the context for starting the search screen.
     */
    final PublicAccountsListActivity activity;

    PublicAccountsAddClickListener(PublicAccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The analytics event is recorded before the new screen starts.
        UmengUtil.buryPoint(MyApplication.getAppContext(), "contacts_officalaccount_more", "通讯录-公众号-加号", 0);
        this.activity.startActivity(new Intent(this.activity, PublicAccountSearchNewActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
