// Stand-in for the engine's video device layer (vendor SDK with native code, not available): plain Java.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileOutputStream;

/**
 * Cameras and video renders of calls. Renders are plain SurfaceViews; with no media path no frame
 * arrives, so a snapshot is a black picture of the asked size. Cameras are named "Front" and "Back".
 */
public class ZmfVideo {

    /** The device requests and reports of the engine, implemented by the call screen. */
    public interface Callback {
        void captureRequestStart(String id, int width, int height, int frameRate);

        void captureRequestChange(String id, int width, int height, int frameRate);

        void captureRequestStop(String id);

        void captureDidStart(String id, int face, int angle, int width, int height);

        void captureStatus(String id, int status);

        void renderRequestAdd(String id, int source);

        void renderDidReceive(View view, int source, String id, int width, int height);

        void renderDidResize(View view, int source, String id, int width, int height);

        void renderDidStart(View view, int source, String id, int width, int height);

        void renderRequestRemove(View view, int source, String id);

        void videoErrorOccurred(String info);
    }

    private static final String FRONT = "Front";
    private static final String BACK = "Back";
    private static final java.util.List<Callback> sCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addCallback(Callback callback) {
        sCallbacks.add(callback);
    }

    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }

    public static SurfaceView renderNew(Context context) {
        return new SurfaceView(context);
    }

    public static void renderStart(SurfaceView view) { }

    public static void renderStop(SurfaceView view) { }

    public static void renderAdd(SurfaceView view, String id, int zOrder, int mode) { }

    public static void renderRemove(SurfaceView view, String id) { }

    public static void renderRemoveAll(SurfaceView view) { }

    public static void captureListenRotation(int displayRotation, int cameraRotation) { }

    public static void renderListenRotation(int displayRotation, int cameraRotation) { }

    public static String CaptureFront() { return FRONT; }

    public static String CaptureBack() { return BACK; }

    public static void captureStart(String id, int width, int height, int frameRate) { }

    public static void captureStopAll() { }

    /** Writes a PNG of the render {@code id} at width x height to {@code path}; 0 on success, -1 on failure. */
    public static int renderSnapshot(String id, int width, int height, String path) {
        if (path == null || width <= 0 || height <= 0) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    public static void logError(String info) { }

    public static void onCaptureDidStop(String id) { }

    public static void initialize(Context context) { }
}
