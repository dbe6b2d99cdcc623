/*
 * Reports a grab outcome: onSuccess, or onFail with a code and message.
 */
package com.obvalin.redpaper.strategy;

public interface GrabResultCallback {
  public void onSuccess();

  public void onFail(int code, String msg);
}
