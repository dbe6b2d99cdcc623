/*
 * Delete-button listener of the contact delete dialog, built by showDeleteDialog with the activity
 * and the dialog. A click goes to onDeleteDialogDelete, which dismisses the dialog and then tells
 * the presenter that delete was chosen.
 */
package com.galratec.module_contact.activitys;

import android.view.View;

import com.galratec.module_contact.dialog.TwoButtontContentDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks in the delete dialog to {@link NewOrEditContactActivity}.
 */
@NBSInstrumented
final class DeleteDialogDeleteClickListener implements View.OnClickListener {
    /**
     * Needed here, unlike in the cancel listener, because the delete handler is an instance method
     * that reaches the activity's presenter.
     */
    private final NewOrEditContactActivity activity;
    private final TwoButtontContentDialog dialog;

    DeleteDialogDeleteClickListener(NewOrEditContactActivity activity, TwoButtontContentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit must stay paired around the call so the trace engine records this click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The handler receives the dialog given at construction and the clicked view.
        activity.onDeleteDialogDelete(dialog, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
