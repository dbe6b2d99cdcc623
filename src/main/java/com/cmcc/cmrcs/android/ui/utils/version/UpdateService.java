/*
 * Downloads an app update package in a foreground service, shows its progress in a notification
 * and opens the system installer once the file is complete. The static starter packs the URL, file
 * name and expected length into an Intent. onStartCommand cleans the name, builds the target path
 * and hands everything to UpdateManager, whose listener callbacks drive notifyUser, installApkFile
 * and stopSelf. One notification id, 9527, is shared by the foreground notice, progress updates
 * and cancellation, so each update replaces the one before it. Tapping the progress notification
 * sends a broadcast to NotificationBroadcast, which either pauses an active download or restarts
 * the service with the same extras to resume it.
 */
package com.cmcc.cmrcs.android.ui.utils.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;

/**
 * @describe: App更新的Service
 *
 */

@NBSInstrumented
public class UpdateService extends Service {
    private static final String TAG = UpdateService.class.getSimpleName();

    /**
     * Extra keys read back in onStartCommand; notifyUser writes the same literal strings, so the
     * resume broadcast can pass its extras straight back into startUpdateService.
     */
    private static final String KEY_URL = "apkUrl";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_FILE_LENGTH = "file_length";

    private NotificationManager notificationManager;
    private Notification notification;
    private String apkUrl;
    private String filePath;
    private String fileName;
    /**
     * Expected size from the caller, or -1 when the extra is absent; it is passed unchanged to
     * UpdateManager and into the resume broadcast.
     */
    private long fileLength;
    public static final String ACTION_FOR_CLICK_NOTIFICATION = "action_for_click_notification";

    /**
     * Does nothing without a context or a URL. On Android 8.0 and later the service is started as
     * a foreground service, and onCreate meets that by calling startForeground.
     */
    public static void startUpdateService(Context mContext, String apkUrl, String fileName, long fileLength) {
        if (mContext == null || TextUtils.isEmpty(apkUrl))
            return;
        Intent intent = new Intent(mContext, UpdateService.class);
        intent.putExtra(KEY_URL, apkUrl);
        intent.putExtra(KEY_FILE_NAME, fileName);
        intent.putExtra(KEY_FILE_LENGTH, fileLength);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    /**
     * Must run soon after startForegroundService or the system stops the app. The empty
     * notification uses id 9527, which later progress notifications overwrite.
     */
    public void createNotificationChannel() {// 以前台服务方式运行，附带一个空通知
        startForeground(9527, new NotificationCompat.Builder(this, NotificationChannels.getServiceChannel(this)).build());
    }

    @Override
    public void onCreate() {
        LogF.i(TAG,"UpdateService onCreate()");
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogF.i(TAG,"UpdateService onStartCommand()");
        // A null intent means there are no extras to resume from, so it reports failure and stops.
        if(intent == null) {
            notifyUser("下载失败", "下载失败", 0);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        apkUrl = intent.getStringExtra(KEY_URL);
        fileName = intent.getStringExtra(KEY_FILE_NAME);
        // Keeping only the last path segment stops a name like "../x.apk" from writing outside the
        // download directory; for example "a/b/app.apk" becomes "app.apk". Names left empty, "."
        // or ".." fall back to a fixed default.
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "5G消息";
        }
        // Plain concatenation, so the directory constant has to end with a separator.
        filePath = FileUtil.DIR_DOWNLOAD_UPDATE + fileName;
        fileLength = intent.getLongExtra(KEY_FILE_LENGTH, -1);
        LogF.i(TAG,"download file name:" + fileName + " ,fileLength:" + fileLength);
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogF.i(TAG,"service onDestroy");
    }

    private void startDownload(){
        UpdateManager.getInstance().startDownloads(apkUrl, filePath, new UpdateDownloadListener() {
            @Override
            public void onStarted() {
                LogF.i(TAG,"onStarted()");
            }

            @Override
            public void onProgressChanged(int progress, String url) {
                notifyUser("更新下载进度", "更新下载进度", progress);
            }

            @Override
            public void onFinished(float completeSize, String url) {
                LogF.i(TAG,"onFinished()");
                    //下载完成后直接唤起安装界面
                installApkFile(UpdateService.this);
                notificationManager.cancel(9527);
                stopSelf();
            }

            @Override
            public void onFailure(int progress) {
                LogF.e(TAG,"onFailure()");
                UpdateManager.getInstance().stopDownload();
                // A failure after some progress keeps a notification whose tap resumes the
                // download. A failure at 0 leaves nothing to resume, so the notification is
                // removed and the service stops.
                if (progress > 0) {
                    notifyUser("下载失败", "下载失败", progress);
                } else {
                    notificationManager.cancel(9527);
                    stopSelf();
                }
            }
        }, fileLength);
    }

    /**
     * 更新通知栏
     *
     * @param result
     * @param progress
     */
    private void notifyUser(String result, String msg, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannels.getServiceChannel(this));
        builder.setSmallIcon(R.drawable.and_fetion_icon_new)
                .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.and_fetion_icon_new))
                .setContentTitle(fileName);
        // Values outside 1..100, such as 0 on an early failure, show no bar, because
        // setProgress(0, 0, false) hides it; 42 shows a bar at 42 of 100.
        if (progress > 0 && progress <= 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(result)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // The broadcast carries everything startUpdateService needs, so a tap can restart the same
        // download.
        Intent intent = new Intent(this, NotificationBroadcast.class);
        intent.setAction(ACTION_FOR_CLICK_NOTIFICATION);
        intent.putExtra("apkUrl", apkUrl);
        intent.putExtra("file_length", fileLength);
        intent.putExtra("file_name", fileName);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call updates the extras of one shared
        // pending broadcast instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // At 100 percent the tap opens the installer instead of pausing or resuming the download.
        builder.setContentIntent(progress >= 100 ? getContentIntent() : pendingIntent);
        notification = builder.build();
        notificationManager.notify(9527, notification);
    }

    /**
     * 构造打开安装包的PendingIntent
     *
     */
    private PendingIntent getContentIntent() {
        LogF.i(TAG,"getContentIntent()");
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
                : Uri.parse("file://" + file.getAbsolutePath());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static class NotificationBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogF.d(TAG,"NotificationBroadcast:" + action);
            if (ACTION_FOR_CLICK_NOTIFICATION.equals(action)) {
                // A tap toggles: it pauses a running download, or otherwise restarts the service,
                // which calls startDownloads again for the same path.
                if(UpdateManager.getInstance().isDownloading()) {
                    UpdateManager.getInstance().stopDownload();
                    Toast.makeText(context, "已暂停", Toast.LENGTH_SHORT).show();
                } else {
                    String url = intent.getStringExtra("apkUrl");
                    String name = intent.getStringExtra("file_name");
                    // The -1 default matches the one in onStartCommand, so a missing length is
                    // handled the same way on resume.
                    long length = intent.getLongExtra("file_length", -1);
                    startUpdateService(context, url, name, length);
                    Toast.makeText(context, "继续下载", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void installApkFile(Context context) {
        // An empty path means onStartCommand never set one, so there is nothing to install.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(filePath);
            // Existence is only logged; the install intent is sent whether or not the file is
            // there.
            if (apkFile.exists()) {
                LogF.d(TAG, "APK FILE EXIT");
            }
            // Android 7.0 and later use the install-package action with a content URI; older
            // versions fall back to ACTION_VIEW with a file URI.
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Service启动Activity需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String authority = context.getPackageName() + ".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.parse("file://" + filePath);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 设置可读权限
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }
}
