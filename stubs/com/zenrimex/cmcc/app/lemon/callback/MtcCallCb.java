package com.zenrimex.cmcc.app.lemon.callback;

/** Stand-in for the engine's call callback slot (vendor SDK, not available): holds the registered callback. */
public class MtcCallCb {

    /** The one-to-one call events the stand-in engine reports. */
    public interface Callback {
        void mtcCallCbIncoming(int sessId);

        void mtcCallCbOutgoing(int sessId);

        void mtcCallCbAlerted(int sessId, int alertType);

        void mtcCallCbTalking(int sessId);

        void mtcCallCbTermed(int sessId, int statCode);

        void mtcCallCbInfo(int sessId, String info);

        void mtcCallCbAddVideoOk(int sessId);

        void mtcCallCbRmvVideoOk(int sessId);

        void mtcCallCbAddVideoReq(int sessId);

        void mtcCallCbMdfyed(int sessId);
    }

    private static Callback sCallback;

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
