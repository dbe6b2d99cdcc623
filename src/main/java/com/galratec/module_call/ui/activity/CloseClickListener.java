/*
 * Closes the dialog activity on click, with the trace engine calls marking the start and end of
 * the click event.
 */
package com.galratec.module_call.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 关闭监听事件
 */
@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    DialogActivity activity;

    CloseClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
