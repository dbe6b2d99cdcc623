/*
 * Set on the close button at the top end of PreDialogAc. It acts exactly like the background
 * listener, finishing the activity inside an NBS click trace.
 */
package com.chinamobile.precall.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click handler that closes the PreDialogAc it was built for.
 */
@NBSInstrumented
class PreDialogAcCloseButtonListener implements View.OnClickListener {
    /**
     * A strong reference, held as long as the button keeps this listener.
     */
    final PreDialogAc activity;
    PreDialogAcCloseButtonListener(PreDialogAc activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Finishing is bracketed by the trace enter/exit calls.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
