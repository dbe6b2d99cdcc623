/*
 * Item-selection listener tied to a FeedbackDialog. Its selection callback only reports enter and
 * exit to the NBS event-trace engine and changes nothing in the dialog, and the nothing-selected
 * callback is empty.
 */
package com.chinaMobile.agent;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FeedbackDialog dialog;

    SecondSpinnerListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit trace calls are paired, with no selection handling between them.
        NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
        NBSEventTraceEngine.onItemSelectedExit();
    }
}
