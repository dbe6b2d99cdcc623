/*
 * Registers StatusReceiver and AlarmReceiver at runtime on the given context, each for a single
 * action taken from a string lookup. Any exception during registration is swallowed, so a failed
 * registration leaves no trace and the caller carries on.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.content.IntentFilter;

public class ReceiverRegistrar
{
  protected static void registerStatusReceiver(Context context)
  {
    try
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction(LogUtil2.xorDecode(""));

      // Each call registers a new receiver instance, so calling twice leaves two receivers for the
      // same action.
      context.registerReceiver(new StatusReceiver(), localIntentFilter);
    }
    catch (Exception localException) {}
  }

  protected static void registerAlarmReceiver(Context context)
  {
    try
    {
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction(KeyNames.get(""));

      context.registerReceiver(new AlarmReceiver(), localIntentFilter);
    }
    catch (Exception localException) {}
  }
}
