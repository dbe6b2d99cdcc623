package com.galratec.module_message.rcspublicaccount;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the list screen when the title back view is tapped.
 */
@NBSInstrumented
class PublicAccountsListActivity$3 implements View.OnClickListener {
    final /* synthetic */ PublicAccountsListActivity this$0;

    PublicAccountsListActivity$3(PublicAccountsListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // The trace calls wrap the click so the trace engine records it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
