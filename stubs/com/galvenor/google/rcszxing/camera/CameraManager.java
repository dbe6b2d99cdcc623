// Stands in for the scanner's camera (com.galvenor.google.rcszxing.camera.CameraManager, ZXing's Android camera driver around the device
// camera, which a host without a camera cannot have): it opens no camera and delivers no preview frames; it only computes the framing rect,
// the square the scanner overlay (ViewfinderView) draws, the way ZXing's CameraManager does (5/8 of the shorter screen side, centred).
package com.galvenor.google.rcszxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 1200;

    private final Context context;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** The part of the screen a code is read from, in screen pixels. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
            int size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, shorter * 5 / 8));
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
