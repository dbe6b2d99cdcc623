/*
 * Drives native camera capture per device slot. _devices records which device id occupies each
 * slot index that getIndexById returns. start fills a slot only if it is empty, while stop and
 * stopAll clear it and report the stop through ZmfVideo.onCaptureDidStop. rotate forwards a
 * rotation by index, and effect passes settings to Zmf as a JSON string.
 */
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.hardware.Camera;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
class CamDrv extends VideoCapture {
  CamDrv(Context context) {
    super(context);
  }

  int start(String dev, int fps, int width, int height) {
    int index = getIndexById(dev);

    int ret = -1;

    // The slot must be in range and empty. Otherwise the call logs and returns -1 without touching
    // native code.
    if (ret < 0 && index >=0 && index < _devices.length && _devices[index] == null) {
      int[] orient = new int[3];
      // orient[0] receives the camera facing and orient[1] the sensor orientation. A back camera,
      // for example, gives facing -1 for native code.
      getOrient(dev, orient);
      // front camera is passed as 1, anything else as -1
      int facing = -1;
      if (orient[0] == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        facing = 1;
      }
      int orientation = orient[1];
      ret = CamDrv.camdrvOpen(dev, index, facing, orientation, fps, width, height);
      if (ret < 0) {
        ZmfVideo.logError("camdrvOpen failed!");
      } else {
        _devices[index] = dev;
        ret = 0;
      }
    } else ZmfVideo.logError("video capture alread start!");

    return ret;
  }

  int stop(String dev) {
    int index = getIndexById(dev);
    int ret = -1;

    if (index >=0 && index < _devices.length && _devices[index] != null) {
      // The slot is cleared and the stop reported whatever camdrvStop returns. The caller gets the
      // native result.
      ret = CamDrv.camdrvStop(index);
      _devices[index] = null;
      ZmfVideo.onCaptureDidStop(dev);
    } else ZmfVideo.logError("video capture alread stop!");

    return ret;
  }

  int stopAll() {
    for (int i = 0; i < _devices.length; i ++) {
      if (_devices[i] != null) {
        CamDrv.camdrvStop(i);
        // The stop is reported before the slot is cleared, while the id can still be read from the
        // array.
        ZmfVideo.onCaptureDidStop(_devices[i]);
        _devices[i] = null;
      }
    }
    // Native stop results are not checked, so this always returns 0.
    return 0;
  }

  int rotate(String dev, int rotation) {
    int index = getIndexById(dev);
    int ret = -1;

    // Only the index range is checked, so a slot that has not been started is still passed to
    // native code.
    if (index >=0 && index < _devices.length) {
      ret = CamDrv.camdrvRotateAngle(index, rotation);
    }
    return ret;
  }

  int effect(int effect, JSONObject dictionary, Object[] params) {
    // A null dictionary is sent as an empty string.
    final String data = dictionary != null ? NBSJSONObjectInstrumentation.toString(dictionary) : "";

    return Zmf.onCaptureEnhance(effect, data);
  }

  private static native int camdrvOpen(String dev, int index, int facing, int orientation, int fps, int width, int height);
  static native int camdrvInit(String className, int sdkInt);
  static native int camdrvTerm();
  private static native int camdrvStop(int index);

  static native int camdrvOrientAngle(int index);
  static native int camdrvRotateAngle(int index, int rotation);

  /**
   * The array has 16 slots, one per capture index, and null marks a free slot.
   */
  private String[] _devices = new String[16];
}
