/*
 * Routes post and postDelayed through one lazily built Handler, so queued work runs on this thread
 * in order.
 */
package com.ixvono.common.utils.Threads;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named worker thread with a looper; getHandler() (made once the looper runs) and post() queue work on it.
 */
public class YuLiaoHandlerThread extends HandlerThread {
    private Handler mHandler;

    public YuLiaoHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public synchronized Handler getHandler() {
        if (mHandler == null) {
            // start() must come first, because HandlerThread.getLooper returns null for a thread
            // that is not alive. Once the thread is started, getLooper blocks until the looper
            // exists.
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    public boolean post(Runnable r) {
        return getHandler().post(r);
    }

    public boolean postDelayed(Runnable r, long delay) {
        return getHandler().postDelayed(r, delay);
    }
}
