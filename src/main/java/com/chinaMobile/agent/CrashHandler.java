/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it may record
 * a final event for the current activity, then joins the exception text and each stack frame into
 * one string for ParamNames.writeCrashLog. Afterwards it hands the exception to whichever handler
 * was installed before init.
 */
package com.chinaMobile.agent;

import android.text.TextUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init() {
        // The guard makes repeated init calls harmless; without it the handler would save itself
        // as defaultHandler and call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // An event is recorded only when the last recorded event belongs to the activity that is
        // current at crash time.
        if (!TextUtils.isEmpty(BaseParams.lastEventName) && TextUtils.equals(BaseParams.lastEventName, ActivityLifecycleTracker.currentActivityName)) {
            BaseParams.recordEvent(null, ActivityLifecycleTracker.currentActivityName, LogUtil2.xorDecode(""));
        }
        StackTraceElement[] traceElements = ex.getStackTrace();
        StringBuilder crashLog = new StringBuilder();
        crashLog.append(ex.toString()).append(LogUtil2.xorDecode(""));
        int length = traceElements.length;
        for (int i = 0; i < length; i++) {
            crashLog.append(traceElements[i].toString()).append(LogUtil2.xorDecode(""));
        }
        ex.printStackTrace();
        ParamNames.writeCrashLog(crashLog.toString());
        // Chaining to the earlier handler lets its usual crash handling run after the log is
        // written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Lazily created on first call; the private constructor makes this the only way to get an
     * instance.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }
}
