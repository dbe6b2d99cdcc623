/*
 * Handles taps on the video option of the call-type dialog. Each tap is passed, together with the
 * dialog this listener was built with, to the activity's onVideoCallChosen, inside the trace
 * engine's enter/exit pair. It holds no state beyond the two references fixed at construction.
 */
package com.galratec.module_contact.activitys;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks in the call type choose dialog to the activity.
 */
@NBSInstrumented
final class ContactDetailVideoCallClickListener implements View.OnClickListener {
    /**
     * The dialog given at construction is kept so each click can act on it.
     */
    private final ContactDetailActivity activity;
    private final Dialog dialog;

    ContactDetailVideoCallClickListener(ContactDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit must stay paired around the forwarded call for the trace engine to record
        // this click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view passed on is the one that was tapped, so the activity can tell which control
        // fired.
        activity.onVideoCallChosen(dialog, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
