package com.zenrimex.cmcc.app.zmf;

/** Stand-in for the media layer's entry points (vendor SDK, not available): no capture enhancement. */
public class Zmf {
    /** Applies a capture effect; the stand-in has none and answers -1. */
    public static int onCaptureEnhance(int effect, String data) {
        return -1;
    }
}
