/*
 * Builds an executor that runs tasks one at a time, queues the rest without limit, and lets its
 * only thread end after 60 idle seconds.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    public static ExecutorService newDynamicSingleThreadedExecutor() {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        executor.allowCoreThreadTimeOut(true);

        return executor;
    }
}
