/*
 * Runs as a started, unbound service that owns one SmsDatabaseMonitor for its lifetime: onCreate
 * builds the monitor, each start command asks it for a sync, and onDestroy tears it down while
 * posting a restart of the service.
 */
package com.ixvono.business.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixvono.common.utils.LogF;

public class SystemEventMonitor extends Service {
    private static String TAG = "SystemEventMonitor";
    public static final int FOREGROUND_ID = 313318;
    private SmsDatabaseMonitor mSmsMonitor;

    private Context mContext;

    public SystemEventMonitor() {
    }

    public static void start(Context context) {
        context.startService(new Intent(context, SystemEventMonitor.class));
    }

    private Handler handler = new Handler();


    @Override
    public void onCreate() {
        LogF.i(TAG, "SystemEventMonitor ->onCreate");
        mContext = this;
        // onCreate runs on the main thread, so the monitor's Handler gets the main Looper.
        mSmsMonitor = new SmsDatabaseMonitor(mContext);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogF.i(TAG, "SystemEventMonitor ->onDestroy");
        // The restart is posted rather than called directly, so it runs after onDestroy has
        // finished and the old monitor is destroyed.
        handler.post(new Runnable() {

            @Override
            public void run() {
                LogF.i(TAG, "SystemEventMonitor ->restart");
                SystemEventMonitor.start(mContext);
            }
        });
        if (mSmsMonitor != null) {
            mSmsMonitor.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogF.i(TAG, "SystemEventMonitor ->onStartCommand");
        // 启动同步任务
        mSmsMonitor.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
