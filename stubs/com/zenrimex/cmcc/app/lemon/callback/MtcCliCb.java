package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Stand-in for the engine's callback slot (vendor SDK, not available): holds the one registered callback
 * that the engine stand-in reports to.
 */
public class MtcCliCb {

    public interface Callback {
        void mtcCliCbRegOk();
        void mtcCliCbRegFailed(int dwStatCode);
        void mtcCliCbServLoginOk();
        void mtcCliCbLclLoginOk();
        void mtcCliCbLoginFailed(int dwStatCode);
        void mtcCliCbRefreshOk(boolean bActive, boolean bChanged);
        void mtcCliCbRefreshFailed(boolean bActive, int dwStatCode);
        void mtcCliCbLclLogout();
        void mtcCliCbServLogout(boolean bActive, int dwStatCode, int dwExpires);
        void mtcCliCbRegStatChanged(int iRegStat, int dwStatCode);
        void mtcCliCbBeforeLogin();
        void mtcCliCbAuthInd(int iAuthType, int iRegId, String pcNonce);
    }

    private static Callback sCallback;

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    /** The registered callback, or null. */
    public static Callback getCallback() {
        return sCallback;
    }
}
