/*
 * Registers the app's three notification channels on API 26 and later. Messages get high
 * importance, with sound and vibration taken from the user's settings; the service and other
 * channels get low importance. create reads the channel version stored in RcsPreferences, runs
 * onUpgrade to delete older channel ids when that version is below VERSION, then creates the
 * channels and stores VERSION. Channel ids are a fixed prefix plus VERSION, and the getters return
 * the ids that notifications must be posted to.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RcsPreferences;
import com.ixvono.common.utils.Setting;

import java.util.Arrays;

public class NotificationChannels {

    /**
     * 通道版本号，用来标签版本
     */
    private static final int VERSION = 1;

    /**
     * 消息反馈通道前缀
     */
    public static final String RCS_MESSAGE_CHANNEL_PREFIX = "rcs_message_v";
    /**
     * 消息反馈通道名字
     */
    public static final String RCS_MESSAGE_CHANNEL_NAME = "新消息通知";


    /**
     * 服务反馈渠道的前缀
     */
    public static final String RCS_SERVICE_CHANNEL_PREFIX = "rcs_service_v";
    /**
     * 服务通知通道名字
     */
    public static final String RCS_SERVICE_CHANNEL_NAME = "服务通知";

    /**
     * 其他通道名字
     */
    public static final String RCS_OTHER_CHANNEL_NAME = "其他通知";
    /**
     * 其他消息反馈通道前缀
     */
    public static final String RCS_OTHER_CHANNEL_PREFIX = "rcs_other_v";

    /**
     *  旧版消息通道的id
     */
    public static final String OLD_CHANNEL_ID_MSG_NOTIFICATION = "id_fetion_message_notification";
    /**
     *  旧版服务通道的id
     */
    public static final String OLD_CHANNEL_ID_SERVICE_NOTIFICATION = "rcs_v1";
    /**
     *  旧版其他通道的id
     */
    public static final String OLD_CHANNEL_ID_OTHER_NOTIFICATION = "AND_FETION_ID_UPDATE";

    private static final String TAG = NotificationChannels.class.getSimpleName();

    /**
     * 创建通道
     * @param context
     */
    public static synchronized void create(@NonNull Context context) {
        // Below API 26 nothing is created or stored, because NotificationChannel does not exist
        // there.
        if (NotificationChannels.supported()) {
            NotificationManager notificationManager = ServiceUtil.getNotificationManager(context);

            int oldVersion = RcsPreferences.getNotificationChannelVersion(context);

            // The upgrade runs before creation, so old ids are deleted before the new ones are
            // registered. When the stored version already equals VERSION, only onCreate runs.
            if (oldVersion < VERSION) {
                onUpgrade(notificationManager, oldVersion, VERSION);
            }

            // Runs on every call. Android keeps the user-editable settings, such as sound and
            // vibration, of a channel id that already exists, so the ring and vibrate settings
            // applied below take effect only when the id is first created.
            onCreate(context, notificationManager);
            // 设置版本号
            RcsPreferences.setNotificationChannelVersion(context, VERSION);
        }
    }

    @TargetApi(26)
    private static void onCreate(@NonNull Context context, @NonNull NotificationManager notificationManager) {

        // The message channel is high importance; the service and other channels are low
        // importance, which gives them no sound.
        NotificationChannel depositNovificationChannel = new NotificationChannel(NotificationChannels.getMessagesChannel(context),
                NotificationChannels.RCS_MESSAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel updateNovificationChannel = new NotificationChannel(NotificationChannels.getServiceChannel(context),
                NotificationChannels.RCS_SERVICE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        NotificationChannel serviceNovificationChannel = new NotificationChannel(NotificationChannels.getOtherChannel(context),
                NotificationChannels.RCS_OTHER_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

        depositNovificationChannel.setDescription(context.getResources().getString(R.string.msg_notification_description));
        updateNovificationChannel.setDescription(context.getResources().getString(R.string.service_notification_description));
        // The other channel receives the update_notification_description text.
        serviceNovificationChannel.setDescription(context.getResources().getString(R.string.update_notification_description));

        // Badges are turned off on all three channels.
        depositNovificationChannel.setShowBadge(false);
        serviceNovificationChannel.setShowBadge(false);
        updateNovificationChannel.setShowBadge(false);


        //创建通知的AudioAttributes，给新消息的提示音用
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        // The current ring and vibrate settings are copied into the message channel only; the
        // other two channels keep their defaults.
        boolean isRing = Setting.getInstance().getNewMessageRing();
        boolean isVibrate = Setting.getInstance().getNewMessageShock();

        if (isRing) {
            depositNovificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        } else {
            // A null sound makes the message channel silent while keeping the notification audio
            // attributes.
            depositNovificationChannel.setSound(null, audioAttributes);
        }

        if (isVibrate) {
            depositNovificationChannel.enableVibration(true);
            // Pattern in milliseconds: no delay, vibrate 200, pause 100, vibrate 200.
            depositNovificationChannel.setVibrationPattern(new long[]{0, 200, 100, 200});
        }else {
            depositNovificationChannel.enableVibration(false);
        }


        // All three channels are registered in a single call.
        notificationManager.createNotificationChannels(Arrays.asList(depositNovificationChannel
                , updateNovificationChannel, serviceNovificationChannel));
    }

    @TargetApi(26)
    private static void onUpgrade(@NonNull NotificationManager notificationManager, int oldVersion, int newVersion) {
        LogF.i(TAG, "Upgrading channels from " + oldVersion + " to " + newVersion);
        // Only a stored version below 1 triggers deletion of the three earlier ids, and each one
        // is deleted only if it still exists.
        if (oldVersion < 1) {
            // 删除老版本的通道
            if (notificationManager.getNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_MSG_NOTIFICATION) != null) {
                notificationManager.deleteNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_MSG_NOTIFICATION);
            }
            if (notificationManager.getNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_SERVICE_NOTIFICATION) != null) {
                notificationManager.deleteNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_SERVICE_NOTIFICATION);
            }
            if (notificationManager.getNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_OTHER_NOTIFICATION) != null) {
                notificationManager.deleteNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_OTHER_NOTIFICATION);
            }
        }

    }

    public static boolean supported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @NonNull
    public static synchronized String getMessagesChannel(@NonNull Context context) {
        StringBuilder messagesChannelBuilder = new StringBuilder();
        // With VERSION 1 this gives "rcs_message_v1"; the context argument is not read.
        messagesChannelBuilder.append(RCS_MESSAGE_CHANNEL_PREFIX).append(VERSION);
        return messagesChannelBuilder.toString();
    }

    @NonNull
    public static synchronized String getServiceChannel(@NonNull Context context) {
        StringBuilder notificationChannelBuilder = new StringBuilder();
        // With VERSION 1 this gives "rcs_service_v1".
        notificationChannelBuilder.append(RCS_SERVICE_CHANNEL_PREFIX).append(VERSION);
        return notificationChannelBuilder.toString();
    }

    @NonNull
    public static synchronized String getOtherChannel(@NonNull Context context) {
        StringBuilder serviceChannelBuilder = new StringBuilder();
        // With VERSION 1 this gives "rcs_other_v1".
        serviceChannelBuilder.append(RCS_OTHER_CHANNEL_PREFIX).append(VERSION);
        return serviceChannelBuilder.toString();
    }

}
