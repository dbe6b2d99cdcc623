package com.zenrimex.cmcc.app.lemon.callback;

/** Stand-in for the engine's location-sharing callback slot (vendor SDK, not available). */
public class MtcGsCb {

    /** The location-sharing events the stand-in engine reports. */
    public interface Callback {
        void mtcGsCbPushGInfoRecvIvt(int gInfoId);

        void mtcGsCbPushGInfoShareOk(int gInfoId);

        void mtcGsCbPushGInfoShareFailed(int gInfoId, int reason);

        void mtcGsCbPushGInfoRecvDone(int gInfoId);
    }

    private static Callback sCallback;

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
