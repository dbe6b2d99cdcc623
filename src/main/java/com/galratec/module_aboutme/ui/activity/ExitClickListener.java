/*
 * Handles clicks on the photo detail screen by calling HeadPhotoDetailActivity.exit(), with the
 * trace engine's enter and exit calls around it.
 */
package com.galratec.module_aboutme.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ExitClickListener implements View.OnClickListener {
    final HeadPhotoDetailActivity activity;

    ExitClickListener(HeadPhotoDetailActivity headPhotoDetailActivity) {
        this.activity = headPhotoDetailActivity;
    }

    public void onClick(View v) {
        // The enter call comes before the handler and the exit call comes after it, so the traced
        // event covers the exit work.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.exit();
        NBSEventTraceEngine.onClickEventExit();
    }
}
