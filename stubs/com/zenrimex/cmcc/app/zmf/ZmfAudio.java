// Stand-in for the engine's audio device layer (vendor SDK with native code, not available): plain Java.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;

/**
 * Audio input/output of calls. The engine asks the app (Callback) to start or stop the devices; the
 * stand-in has no audio path, so it asks nothing and starting a device only records that it runs.
 */
public class ZmfAudio {

    /** The device requests and reports of the engine, implemented by the call screen. */
    public interface Callback {
        void inputRequestStart(String id, int sampleRate, int channels, int autoEchoCancel, int autoGainControl);

        void inputRequestStop(String id);

        void inputDidStart(String id, int sampleRate, int channels);

        void outputRequestStart(String id, int sampleRate, int channels);

        void outputRequestStop(String id);

        void outputDidStart(String id, int sampleRate, int channels);

        void audioErrorOccurred(String info);
    }

    private static final java.util.List<Callback> sCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static boolean sInputRunning;
    private static boolean sOutputRunning;

    public static void addCallback(Callback callback) {
        sCallbacks.add(callback);
    }

    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }

    /** Whether the engine asked for the microphone and it is not running yet (it never asks here). */
    public static boolean isInputToStart() { return false; }

    public static void inputStart() { sInputRunning = true; }

    public static boolean isOutputToStart() { return false; }

    public static void outputStart() { sOutputRunning = true; }

    public static void inputStopAll() { sInputRunning = false; }

    public static void outputStopAll() { sOutputRunning = false; }

    public static void initialize(Context context) { }
}
