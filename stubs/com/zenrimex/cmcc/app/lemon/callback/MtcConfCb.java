package com.zenrimex.cmcc.app.lemon.callback;

/** Stand-in for the engine's callback slot (vendor SDK, not available): holds the registered callback. */
public class MtcConfCb {

    /** The conference events the stand-in engine reports. */
    public interface Callback {
        /** A member's state changed (MtcConf.PTPT_*); a joined member comes with its video stream. */
        void mtcConfCbPtptUpdt(int confId, String uri, int state, int streamId, String streamName);
    }

    private static Callback sCallback;

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
