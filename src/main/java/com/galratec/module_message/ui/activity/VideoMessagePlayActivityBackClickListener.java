/*
 * Routes clicks on the video screen's back button into VideoMessagePlayActivity.onBackClick,
 * wrapping the call in the tracing engine's enter and exit calls.
 */
package com.galratec.module_message.ui.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class VideoMessagePlayActivityBackClickListener implements View.OnClickListener {
    /**
     * The activity every click is forwarded to, set once in the constructor and held for as long
     * as the view keeps this listener.
     */
    private final VideoMessagePlayActivity activity;

    VideoMessagePlayActivityBackClickListener(VideoMessagePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit bracket the activity handler so the tracing engine records this click; an
        // exception from the handler skips the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.onBackClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
