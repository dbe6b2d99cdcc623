package com.zenrimex.cmcc.app.lemon.callback;

/** Stand-in for the engine's callback slot (vendor SDK, not available): holds the registered callback. */
public class MtcCallCb {

    /** The events this slot reports (the stand-in engine raises none of them). */
    public interface Callback {
    }

    private static Callback sCallback;

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
