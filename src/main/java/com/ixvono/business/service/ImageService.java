/*
 * Service with no work of its own; onBind returns null, so no client can bind to it.
 */
package com.ixvono.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class ImageService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
