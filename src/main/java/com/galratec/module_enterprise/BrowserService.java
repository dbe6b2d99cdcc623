/*
 * An empty service: it starts its process and does no work of its own.
 */
package com.galratec.module_enterprise;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the ":browser" process (see the manifest); starting it warms that process up so that the
 * H5 pages of the workbench open there at once.
 */
public class BrowserService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not restart it if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
