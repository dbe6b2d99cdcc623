package com.obvalin.redpaper.utils;

/**
 * Uncaught-exception hook of the red-packet SDK: install(OnCrash) puts it before the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface OnCrash {
        void onPreTerminate(Thread thread, Throwable e);

        void onTerminate(Thread thread, Throwable e);
    }

    private final OnCrash mOnCrash;

    private Thread.UncaughtExceptionHandler mPrevious;

    private CrashHandler(OnCrash onCrash) {
        mOnCrash = onCrash;
    }

    public static void install(OnCrash onCrash) {
        CrashHandler handler = new CrashHandler(onCrash);
        handler.mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        mOnCrash.onPreTerminate(thread, e);
        mOnCrash.onTerminate(thread, e);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, e);
        }
    }
}
