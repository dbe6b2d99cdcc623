package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.view.SurfaceView;

/** Stand-in for the engine's media layer (vendor SDK, not available): plain Java, no native code. */
public class ZmfVideo {
    /** Told of media device events (the stand-in raises none). */
    public interface Callback {
    }

    private static final java.util.List<Callback> sCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static void renderStop(SurfaceView p0) { }
    public static void renderRemove(SurfaceView p0, String p1) { }
    public static void renderAdd(SurfaceView p0, String p1, int p2, int p3) { }
    public static void renderStart(SurfaceView p0) { }
    public static SurfaceView renderNew(Context p0) { return null; }
    public static void addCallback(Callback callback) {
        sCallbacks.add(callback);
    }
    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }
    public static void captureListenRotation(int p0, int p1) { }
    public static void renderListenRotation(int p0, int p1) { }
    public static String CaptureFront() { return null; }
    public static void captureStopAll() { }
    public static void renderRemoveAll(SurfaceView p0) { }
    public static void captureStart(String p0, int p1, int p2, int p3) { }
    public static String CaptureBack() { return null; }
    public static void logError(String p0) { }
    public static void onCaptureDidStop(String p0) { }
    public static void initialize(Context p0) { }
}
