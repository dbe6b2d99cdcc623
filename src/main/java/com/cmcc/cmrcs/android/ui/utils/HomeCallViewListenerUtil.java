/*
 * Holds at most one ShowCallingViewListener in a lazily made singleton. The home screen sets the
 * listener, and ServiceCallMainUtils reads it when the service process asks for the calling view.
 * Until it is set, or after it is set to null, the getter returns null.
 */
package com.cmcc.cmrcs.android.ui.utils;

import com.cmcc.cmrcs.android.ui.interfaces.ShowCallingViewListener;

/**
 * Holds the home screen's ShowCallingViewListener (set while the home screen is shown), which the service
 * process's "show calling view" command reaches through ServiceCallMainUtils.
 */
public class HomeCallViewListenerUtil {
    private static HomeCallViewListenerUtil sInstance;
    private ShowCallingViewListener mListener;

    public static synchronized HomeCallViewListenerUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HomeCallViewListenerUtil();
        }
        return sInstance;
    }

    public void setShowCallingViewListener(ShowCallingViewListener listener) {
        // A new listener replaces the old one. The field is not synchronized, so the set and the
        // get should happen on the same thread.
        mListener = listener;
    }

    public ShowCallingViewListener getShowCallingViewListener() {
        return mListener;
    }
}
