/*
 * Tracks the current activity's class name through application lifecycle callbacks and ties the
 * agent into app startup. On each activity creation it records the name and, when AppInfoProvider
 * reports activity tracking and MobileAgent.enabled is set, initialises the agent with the
 * application context. On resume it records the name again and resumes the session once per
 * tracker instance. Exceptions in either path are caught and logged, so they never reach the app's
 * own lifecycle.
 */
package com.chinaMobile.agent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@TargetApi(14)
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
  /**
   * Static, so it is shared with any other tracker instance and readable elsewhere in the package;
   * it stays empty until an activity is created or resumed.
   */
  protected static String currentActivityName = "";
  /**
   * Stays true while MobileAgent.enabled is false, so the one-time session resume waits for the
   * first resume that happens with the agent enabled.
   */
  private boolean firstResume = true;

  public void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    try
    {
      currentActivityName = paramActivity.getClass().getName();
      if ((AppInfoProvider.hasActivityTracking()) && (MobileAgent.enabled)) {
        MobileAgent.initAgent(paramActivity.getApplicationContext());
      }
    }
    catch (Exception localAgent)
    {
      LogUtil2.error("MobileAgent", StringHelper.get(""));
    }
  }

  public void onActivityStarted(Activity paramActivity) {}

  public void onActivityResumed(Activity paramActivity)
  {
    try
    {
      currentActivityName = paramActivity.getClass().getName();
      // the session is resumed only on the first resume seen by this tracker
      if ((this.firstResume) && (MobileAgent.enabled))
      {
        this.firstResume = false;
        MobileAgent.resumeSession(paramActivity.getApplicationContext());
      }
    }
    catch (Exception localAgent)
    {
      LogUtil2.error("MobileAgent", LogUtil2.xorDecode(""));
    }
  }

  public void onActivityPaused(Activity paramActivity) {}

  public void onActivityStopped(Activity paramActivity) {}

  public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {}

  public void onActivityDestroyed(Activity paramActivity) {}
}
