/*
 * Wraps each task so that the priority is set from inside the new thread, because
 * Process.setThreadPriority acts on the calling thread. Names count from 0, so "net" gives
 * "net-0", then "net-1".
 */
package com.obvalin.redpaper.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-n" and runs them at the given Android thread priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final String mName;
    private final int mPriority;
    private final AtomicInteger mNumber = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the priority cannot be set, the task still runs at its inherited
                    // priority.
                    Process.setThreadPriority(mPriority);
                } catch (Throwable ignored) {
                }
                r.run();
            }
        }, mName + "-" + mNumber.getAndIncrement());
    }
}
