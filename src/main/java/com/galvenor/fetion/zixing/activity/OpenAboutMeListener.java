/*
 * Click listener that opens the about-me screen from the capture activity, wrapped in trace enter
 * and exit calls.
 */
package com.galvenor.fetion.zixing.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;

@NBSInstrumented
class OpenAboutMeListener implements View.OnClickListener {

  private final CaptureActivity activity;

  OpenAboutMeListener(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The intent comes from the about-me proxy's service interface, given the activity and the
    // code 4002.
    activity.startActivity(AboutMeProxy.g.getServiceInterface().getIntentToActivity(activity, 4002));
    NBSEventTraceEngine.onClickEventExit();
  }

}
