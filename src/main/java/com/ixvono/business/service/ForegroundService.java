/*
 * Shows a low-priority foreground notification while the app briefly uses the network in the
 * background, then stops itself. Each start command posts the notification and, unless the
 * intent's "isLockedFlag" extra is true, schedules stopSelf after 15 seconds. A receiver
 * registered in onCreate for ACTION_USER_PRESENT stops the service as soon as the user unlocks the
 * device, whichever comes first. onDestroy unregisters that receiver and removes the notification.
 */
package com.ixvono.business.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;

public class ForegroundService extends Service {

    private String TAG = ForegroundService.class.getSimpleName();
    /**
     * Created with the service instance, so it is bound to the main thread's Looper and the
     * delayed stopSelf runs there.
     */
    private Handler mHandler = new Handler();
    public static final int FOREGROUND_ID = 313318;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        //解锁广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver field is set by its initializer when the instance is constructed, so it is
        // already non-null here even though it is declared further down.
        registerReceiver(mLockScreenBroadcastReceiver, filter);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogF.i(TAG, "ForegroundService ->onStartCommand");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NotificationChannels.getServiceChannel(this));
        // The app name is read from resources and prefixed to a fixed Chinese suffix that says it
        // is temporarily using the network in the background.
        builder.setContentText(getResources().getText(R.string.app_name) + "在后台临时使用网络");
        builder.setGroup("service");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        // A when of 0 keeps the notification from showing a meaningful timestamp.
        builder.setWhen(0);
        builder.setSmallIcon(R.mipmap.ic_launcher_home_notification_small_white);

        // Runs on every start command with the same id, so repeated starts update one notification
        // rather than adding more.
        startForeground(FOREGROUND_ID, builder.build());
        boolean isLockedFlag = false;
        // The intent can be null, for example when the system restarts the service, and then the
        // flag stays false and the 15 s timer applies.
        if (intent != null) {
            isLockedFlag = intent.getBooleanExtra("isLockedFlag", false);
        }
        // Example: isLockedFlag false posts stopSelf for 15 * 1000 = 15000 ms later; true leaves
        // the service running until the unlock broadcast arrives.
        if (!isLockedFlag) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            }, 15 * 1000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogF.i(TAG, "ForegroundService ->onDestroy");
        try {
            // Nulling the field after unregistering means a second onDestroy does not unregister
            // again; any failure is only logged so teardown still reaches stopForeground.
            if (mLockScreenBroadcastReceiver != null) {
                unregisterReceiver(mLockScreenBroadcastReceiver);
                mLockScreenBroadcastReceiver = null;
            }

        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
        }
        // true also removes the notification posted in onStartCommand.
        stopForeground(true);
        super.onDestroy();
    }

    private BroadcastReceiver mLockScreenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_USER_PRESENT was added to the filter, so this check passes for every
            // broadcast this receiver gets.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                LogF.i(TAG, "ForegroundService ACTION_USER_PRESENT received");
                stopSelf();
            }
        }
    };
}
