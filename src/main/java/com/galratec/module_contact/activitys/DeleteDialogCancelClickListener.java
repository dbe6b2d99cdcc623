/*
 * Cancel-button listener of the contact delete dialog. It keeps only the dialog it was built for,
 * and between the trace engine calls the static handler dismisses that dialog without touching the
 * presenter.
 */
package com.galratec.module_contact.activitys;

import android.view.View;

import com.galratec.module_contact.dialog.TwoButtontContentDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks in the delete dialog to a static handler of {@link NewOrEditContactActivity}.
 */
@NBSInstrumented
final class DeleteDialogCancelClickListener implements View.OnClickListener {
    /**
     * The dialog whose cancel button carries this listener; showDeleteDialog builds a new listener
     * for each dialog, so a click always reaches the dialog it came from.
     */
    private final TwoButtontContentDialog dialog;

    DeleteDialogCancelClickListener(TwoButtontContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit must stay paired around the call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // No activity reference is held. The handler is static and receives only the dialog and
        // the clicked view.
        NewOrEditContactActivity.onDeleteDialogCancel(dialog, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
