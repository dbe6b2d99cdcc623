package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.hardware.Camera;

/**
 * Stand-in for the media layer's camera base class (vendor SDK, not available): the capture devices are the
 * device's cameras, named "Camera<index>"; _devices holds the name of each one that is started.
 */
abstract class VideoCapture {
    protected final Context _context;
    protected final String[] _devices;

    VideoCapture(Context context) {
        _context = context;
        _devices = new String[Math.max(Camera.getNumberOfCameras(), 2)];
    }

    /** The index of the device named "Camera<index>", or -1. */
    int getIndexById(String dev) {
        if (dev == null || !dev.startsWith("Camera")) {
            return -1;
        }
        try {
            int index = Integer.parseInt(dev.substring("Camera".length()));
            return index >= 0 && index < _devices.length ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Fills orient with the camera's facing, its orientation and 0. */
    void getOrient(String dev, int[] orient) {
        int index = getIndexById(dev);
        if (index < 0 || index >= Camera.getNumberOfCameras()) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        orient[0] = info.facing;
        orient[1] = info.orientation;
        orient[2] = 0;
    }
}
