/*
 * Handler whose every message triggers a manual log upload, re-posts the upload message after the
 * configured interval, and saves the traffic counters. The context is held weakly; once it has
 * been collected a message does nothing, and the periodic chain stops.
 */
package com.chinaMobile.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UploadHandler extends Handler {
    private final WeakReference<Context> contextRef;

    public UploadHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            Context context = contextRef.get();
            if (context != null) {
                MobileAgent.manualUploadLog(context);
                // Posting again from inside the handler makes uploads repeat at the interval; an
                // exception in the upload skips this line and ends the chain.
                UploadScheduler.handler.sendEmptyMessageDelayed(UploadScheduler.uploadMessage, AppInfoProvider.getUploadInterval());
                TrafficCounter.getInstance(context).save();
            }
        } catch (Exception e) {
        }
    }
}
