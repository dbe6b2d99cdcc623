/*
 * Click listener that finishes the PublicAccountsListActivity it holds. The finish call sits
 * between the trace engine's click enter and exit calls.
 */
package com.galratec.module_message.rcspublicaccount;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the list screen when the title back view is tapped.
 */
@NBSInstrumented
class PublicAccountsBackClickListener implements View.OnClickListener {
    final PublicAccountsListActivity activity;

    PublicAccountsBackClickListener(PublicAccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trace calls wrap the click so the trace engine records it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
