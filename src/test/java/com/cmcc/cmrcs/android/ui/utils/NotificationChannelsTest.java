/*
 * Creates notification channels with the stored channel version set to 0, after an old-id channel
 * already exists. It expects the messages channel at high importance and the service channel at
 * low importance, an existing other channel, and the old-id channel removed. Channel ids are read
 * through the getters because they depend on the version.
 */
package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notification channels: the message, service and other channels are created under versioned
 * ids, messages loud and the others quiet; the channels of the old version go.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {
    @Test
    public void theVersionedChannelsReplaceTheOldOnes() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The old-id channel is created first so that its removal by create can be observed.
        nm.createNotificationChannel(new NotificationChannel(NotificationChannels.OLD_CHANNEL_ID_MSG_NOTIFICATION,
                "old", NotificationManager.IMPORTANCE_HIGH));
        // an update from the version before channels were versioned (the start-up has already run create())
        com.ixvono.common.utils.RcsPreferences.setNotificationChannelVersion(context, 0);

        NotificationChannels.create(context);

        NotificationChannel messages = nm.getNotificationChannel(NotificationChannels.getMessagesChannel(context));
        assertNotNull(messages);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, messages.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                nm.getNotificationChannel(NotificationChannels.getServiceChannel(context)).getImportance());
        assertNotNull(nm.getNotificationChannel(NotificationChannels.getOtherChannel(context)));
        // Reading a deleted channel by its id returns null, which shows that create removed it.
        assertNull(nm.getNotificationChannel(NotificationChannels.OLD_CHANNEL_ID_MSG_NOTIFICATION));
    }
}
