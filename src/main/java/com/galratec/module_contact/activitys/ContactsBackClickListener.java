/*
 * Click listener for the contacts screen's back control. It keeps the activity it was built with
 * and passes each clicked view to that activity's onBackClick.
 */
package com.galratec.module_contact.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks from views set up in findViews to the activity, wrapped in trace engine enter
 * and exit calls.
 */
@NBSInstrumented
final class ContactsBackClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so every click reaches this same activity.
     */
    private final ContactsActivity activity;

    ContactsBackClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The view goes on unchanged, so the activity can tell which view was clicked.
        activity.onBackClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
