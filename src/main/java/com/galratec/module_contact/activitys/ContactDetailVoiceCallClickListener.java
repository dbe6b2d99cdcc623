/*
 * Handles taps on the voice option of the call-type dialog. Each tap is passed, together with the
 * dialog this listener was built with, to the activity's onVoiceCallChosen, inside the trace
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
final class ContactDetailVoiceCallClickListener implements View.OnClickListener {
    /**
     * The dialog given at construction is kept so each click can act on it.
     */
    private final ContactDetailActivity activity;
    private final Dialog dialog;

    ContactDetailVoiceCallClickListener(ContactDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit bracket the forwarded call so the trace engine records this click. Keep
        // any added work between them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is handed over rather than closed here, so whether and when it is dismissed
        // is up to the activity.
        activity.onVoiceCallChosen(dialog, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
