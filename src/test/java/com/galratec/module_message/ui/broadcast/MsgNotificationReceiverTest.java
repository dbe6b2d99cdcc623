/*
 * Checks how the message-notification receiver reacts to intents built by its own newIntent
 * factory, with Robolectric's shadow NotificationManager standing in for the system. The open-chat
 * address is static state kept in MessageNotifier: the test sets it to suppress one notification,
 * and the teardown clears it. The test then sends two messages to the same conversation from
 * different senders. It expects a single notification, keyed by the conversation's hashCode, whose
 * text comes from the later sender.
 */
package com.galratec.module_message.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galratec.module_message.ui.notifications.MessageNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgNotificationReceiverTest {

    /**
     * The current address lives in static state, so it would outlast this test and silence
     * notifications in any later test that uses the same address.
     */
    @After
    public void closeChat() {
        MessageNotifier.clearCurrentAddress();
    }

    /** A new message notifies once per conversation, from its sender; nothing while that chat is on screen. */
    @Test
    public void notifiesNewMessageUnlessItsChatIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MsgNotificationReceiver receiver = new MsgNotificationReceiver();

        // Marks this number's chat as on screen, so the message that follows for the same number
        // must not post anything.
        MessageNotifier.setCurrentAddress("13900000001");
        receiver.onReceive(app, MsgNotificationReceiver.newIntent(app, "13900000001"));
        assertEquals(0, shadowOf(manager).size());

        // Both messages share the conversation "group-7" and differ only in sender. Because the
        // notification id comes from the conversation, the second message replaces the first
        // rather than adding one.
        receiver.onReceive(app, MsgNotificationReceiver.newIntent(app, "group-7")
                .putExtra(MsgNotificationReceiver.EXTRA_SEND_ADDRESS, "13900000002"));
        receiver.onReceive(app, MsgNotificationReceiver.newIntent(app, "group-7")
                .putExtra(MsgNotificationReceiver.EXTRA_SEND_ADDRESS, "13900000003"));
        // Exactly one notification: none from the suppressed chat and one for "group-7", which the
        // second message overwrote.
        assertEquals(1, shadowOf(manager).size());
        // The notification id is the conversation address's String.hashCode, so the test can fetch
        // it without knowing the receiver's internals.
        Notification shown = shadowOf(manager).getNotification("group-7".hashCode());
        assertEquals("group-7", shadowOf(shown).getContentTitle().toString());
        // The text names the latest sender (…003, not …002), which confirms the second post
        // replaced the first.
        assertEquals("13900000003 发来一条新消息", shadowOf(shown).getContentText().toString());
    }
}
