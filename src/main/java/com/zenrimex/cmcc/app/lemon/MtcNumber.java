/*
 * Wraps a native integer reached through MtcImChatBotJNI: the public constructor allocates it and
 * owns it, setValue and getValue write and read it through the stored handle, and delete frees it.
 */
package com.zenrimex.cmcc.app.lemon;

public class MtcNumber {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected MtcNumber(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MtcNumber obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free, so a second delete or a later finalize
   * never frees twice; the handle is zeroed even for non-owned objects.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MtcImChatBotJNI.delete_MtcNumber(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setValue(int value) {
    MtcImChatBotJNI.MtcNumber_value_set(swigCPtr, this, value);
  }

  public int getValue() {
    return MtcImChatBotJNI.MtcNumber_value_get(swigCPtr, this);
  }

  public MtcNumber() {
    this(MtcImChatBotJNI.new_MtcNumber(), true);
  }

}
