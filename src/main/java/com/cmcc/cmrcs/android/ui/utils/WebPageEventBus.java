/*
 * Process-wide registry of IEventCallBack listeners. register and unregister change the list under
 * the instance lock. loadUrl copies the list under that lock and then calls each listener outside
 * it.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets app code run a javascript callback or load a url in the open web pages: each page registers its
 * IEventCallBack while shown.
 */
public class WebPageEventBus {
    private static WebPageEventBus sInstance;
    private final List<IEventCallBack> mCallBacks = new ArrayList<>();

    public interface IEventCallBack {
        void loadUrl(String url);
    }

    public static synchronized WebPageEventBus getInstance() {
        if (sInstance == null) {
            sInstance = new WebPageEventBus();
        }
        return sInstance;
    }

    public synchronized void register(IEventCallBack callBack) {
        // Registering the same callback twice keeps a single entry, so one unregister removes it.
        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public synchronized void unregister(IEventCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    public void loadUrl(String url) {
        List<IEventCallBack> callBacks;
        synchronized (this) {
            // The copy lets a callback register or unregister during dispatch without a
            // ConcurrentModificationException.
            callBacks = new ArrayList<>(mCallBacks);
        }
        for (IEventCallBack callBack : callBacks) {
            callBack.loadUrl(url);
        }
    }
}
