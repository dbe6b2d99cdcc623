/*
 * Handles item selection on a spinner belonging to FeedbackDialog. A selection only reports entry
 * and exit to the event trace engine and does nothing else with the chosen item, while
 * onNothingSelected is empty.
 */
package com.chinaMobile.agent;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
  final FeedbackDialog owner;

  SpinnerSelectionListener(FeedbackDialog paramFeedbackDialog)
  {
    this.owner = paramFeedbackDialog;
  }

  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Enter and exit are reported back to back, so the traced span covers no handling work.
    NBSEventTraceEngine.onItemSelectedEnter(paramView, paramInt, this);
    NBSEventTraceEngine.onItemSelectedExit();
  }

  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }

}
