/*
 * Singleton that owns the shared UploadHandler and the message code it uses. getInstance must run
 * before schedule, because it creates the handler and registers the alarm receiver. schedule
 * replaces any pending upload message with one delayed by the given milliseconds.
 */
package com.chinaMobile.agent;

import android.content.Context;

public class UploadScheduler {
    private static UploadScheduler instance;
    static UploadHandler handler;
    static int uploadMessage = 1987;

    public void schedule(long time) {
        try {
            // Removing first leaves at most one pending upload message.
            handler.removeMessages(uploadMessage);
            handler.sendEmptyMessageDelayed(uploadMessage, time);
        } catch (Exception e) {
        }
    }

    public static UploadScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UploadScheduler();
            // A Handler built with the no-argument constructor binds to the calling thread's
            // Looper, so the first getInstance call needs a thread that has one.
            handler = new UploadHandler(context.getApplicationContext());
            ReceiverRegistrar.registerAlarmReceiver(context.getApplicationContext());
        }
        return instance;
    }
}
