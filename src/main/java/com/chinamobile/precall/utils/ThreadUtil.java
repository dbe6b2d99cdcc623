/*
 * Runs work on a shared cached pool of daemon threads, and moves work back to the main thread,
 * running it inline when already there.
 */
package com.chinamobile.precall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Worker threads of the precall SDK. */
public class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        // Counts threads to name them precall-1, precall-2 and so on. newThread is synchronized
        // because the pool may create threads concurrently.
        private int n;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "precall-" + (++n));
            // Daemon threads do not keep the process alive on their own.
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void queueWork(Runnable work) {
        EXECUTOR.execute(work);
    }

    public static void runOnUIThread(Context context, Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MAIN.post(work);
        }
    }
}
