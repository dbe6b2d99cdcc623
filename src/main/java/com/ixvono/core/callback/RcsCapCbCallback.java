/*
 * Keeps a final reference to an RcsCapListener and returns it from getListener. It implements no
 * engine interface and forwards nothing.
 */
package com.ixvono.core.callback;

import com.ixvono.core.listener.RcsCapListener;

/**
 * Holds the capability listener (the engine stand-in has no capability callback to register it in).
 */
public class RcsCapCbCallback {

    private final RcsCapListener mListener;

    public RcsCapCbCallback(RcsCapListener listener) {
        mListener = listener;
    }

    public RcsCapListener getListener() {
        return mListener;
    }
}
