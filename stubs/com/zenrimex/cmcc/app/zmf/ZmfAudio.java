package com.zenrimex.cmcc.app.zmf;

import android.content.Context;

/** Stand-in for the engine's media layer (vendor SDK, not available): plain Java, no native code. */
public class ZmfAudio {
    /** Told of media device events (the stand-in raises none). */
    public interface Callback {
    }

    private static final java.util.List<Callback> sCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static void addCallback(Callback callback) {
        sCallbacks.add(callback);
    }
    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }
    public static boolean isInputToStart() { return false; }
    public static void inputStart() { }
    public static boolean isOutputToStart() { return false; }
    public static void outputStart() { }
    public static void inputStopAll() { }
    public static void outputStopAll() { }
    public static void initialize(Context p0) { }
}
