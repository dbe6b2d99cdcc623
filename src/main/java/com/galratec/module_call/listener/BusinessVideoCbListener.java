package com.galratec.module_call.listener;

import com.ixvono.core.listener.MultiConfVideoListener;

/**
 * Receives the engine's multi-party video conference events (registered by ICallServer.initVideoCbListener).
 * One instance serves the app.
 */
public class BusinessVideoCbListener implements MultiConfVideoListener {
    private static BusinessVideoCbListener sInstance;

    private BusinessVideoCbListener() {
    }

    public static synchronized BusinessVideoCbListener getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessVideoCbListener();
        }
        return sInstance;
    }

    private MultiConfVideoListener mScreen;

    /** The multi-party video screen the events go to (null: none shows). */
    public void setScreen(MultiConfVideoListener screen) {
        mScreen = screen;
    }

    @Override
    public void rcsConfVideoPtptUpdt(int confId, String number, int state, int streamId, String streamName) {
        if (mScreen != null) {
            mScreen.rcsConfVideoPtptUpdt(confId, number, state, streamId, streamName);
        }
    }
}
