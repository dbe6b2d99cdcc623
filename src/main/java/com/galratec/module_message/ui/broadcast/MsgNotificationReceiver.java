/*
 * Posts a notification for a new message in a conversation, given the conversation address as an
 * extra. It posts nothing when the address is empty, belongs to the conversation currently on
 * screen, or is muted. The notification id and the PendingIntent request code both come from
 * address.hashCode(), so a later message for the same conversation replaces the earlier
 * notification instead of stacking. The text names the sender only when the sender differs from
 * the conversation address.
 */
package com.galratec.module_message.ui.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cmcc.cmrcs.android.ui.utils.NotificationChannels;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;

/**
 * Tells the user about a new message (the business layer's notification broadcast, named by
 * BusinessGlobalLogic.COMPONENT_NOTIFICATION_BROADCAST_PATH): one notification per conversation,
 * none for the chat on screen or a muted conversation; a group's is titled with the group's name; a tap opens
 * the SMS home.
 */
public class MsgNotificationReceiver extends BroadcastReceiver {

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_SEND_ADDRESS = "send_address";
    public static final String EXTRA_GROUP_ID = "group_id";
    /** The screen a tap opens (named, as it is hosted by the module). */
    static final String HOME_ACTIVITY = "com.galratec.module_message.ui.activity.SmsHomeActivity";

    /**
     * Sets only the address; with no sender extra the notification uses the generic text.
     */
    public static Intent newIntent(Context context, String address) {
        return new Intent(context, MsgNotificationReceiver.class).putExtra(EXTRA_ADDRESS, address);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = intent.getStringExtra(EXTRA_ADDRESS);
        // The chat on screen is known through MessageNotifier, so a message there raises no
        // notification.
        if (TextUtils.isEmpty(address) || address.equals(MessageNotifier.getCurrentAddress())) {
            return;
        }
        if (ConversationUtils.isSlient(context, address)) {
            return;
        }
        String sender = intent.getStringExtra(EXTRA_SEND_ADDRESS);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses an
        // existing home screen and removes the screens above it.
        Intent open = new Intent().setComponent(new ComponentName(context.getPackageName(), HOME_ACTIVITY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT replaces an earlier pending intent with the same request code, and
        // FLAG_IMMUTABLE is required for pending intents on recent Android versions.
        PendingIntent content = PendingIntent.getActivity(context, address.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A group shows the group's name as its title, while other conversations show the bare
        // address.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.getMessagesChannel(context))
                .setSmallIcon(R.drawable.send_btn_bg)
                .setContentTitle(GroupChatUtils.isGroup(context, address) ? GroupChatUtils.getPerson(context, address) : address)
                .setContentText(TextUtils.isEmpty(sender) || sender.equals(address)
                        ? context.getString(R.string.msg_notification_new)
                        : context.getString(R.string.msg_notification_new_from, sender))
                .setAutoCancel(true)
                .setContentIntent(content);
        // Posting with the same id as an existing notification updates that notification in place.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(address.hashCode(), builder.build());
    }
}
