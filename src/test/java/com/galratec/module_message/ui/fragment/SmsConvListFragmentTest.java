/*
 * Drives the SMS home's conversation list against messages written through MessageUtils and
 * GroupChatUtils. The list loads off the main thread, so rows are awaited with waitForRow. Effects
 * of the long-press menu are awaited by polling the Conversations provider or the views in bounded
 * sleep loops. storeUnreadText writes every unread text from PEER with the same fields, so the
 * tests share one conversation shape. The last test runs the main HomeActivity instead, to check
 * the tab badge that totals unread messages.
 */
package com.galratec.module_message.ui.fragment;

import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;


import android.widget.TextView;

import com.cmic.module_main.ui.activity.HomeActivity;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversation list shows a conversation; tapping opens its chat, the long-press menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class SmsConvListFragmentTest {
    /**
     * Every stored text goes to this address, so each test's texts fall into a single conversation
     * and queries filter on it.
     */
    private static final String PEER = "13900000007";
    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Test
    public void conversationOpensAndIsDeletedFromItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeUnreadText(app, "are you there");

        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        // Waits for the loaded list to show a row containing the text. A null result fails at the
        // assertion.
        View row = waitForRow(home, R.id.rv_sms_conv_list, "are you there");
        assertNotNull(row);

        row.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        // Tapping starts the chat with the conversation's address in the "address" extra.
        assertEquals(PEER, chat.getStringExtra("address"));

        row.performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_delete_conv).performClick();
        // left begins at -1 so the loop runs at least once. Deletion finishes in the background,
        // so the provider is polled up to 40 times at 50 ms until no conversation remains for
        // PEER.
        int left = -1;
        for (int i = 0; i < 40 && left != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Cursor c = app.getContentResolver().query(Conversations.Conversation.CONTENT_URI, null, "address=?", new String[]{PEER}, null);
            left = c.getCount();
            c.close();
        }
        assertEquals(0, left);
    }

    /** Long-press > mark as read: the conversation's unread count drops to 0 and its row loses the badge. */
    @Test
    public void markAsReadClearsTheUnreadBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeUnreadText(app, "call me back");

        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        View row = waitForRow(home, R.id.rv_sms_conv_list, "call me back");
        // The badge shows because storeUnreadText stores the text unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_conv_unread).getVisibility());

        row.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mark_read).performClick();
        int unread = -1;
        for (int i = 0; i < 40 && unread != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Cursor c = app.getContentResolver().query(Conversations.Conversation.CONTENT_URI, new String[]{"unread_count"},
                    "address=?", new String[]{PEER}, null);
            // A missing row reads as -1 rather than 0. A deleted conversation therefore cannot
            // pass as read, and the loop keeps polling.
            unread = c.moveToFirst() ? c.getInt(0) : -1;
            c.close();
        }
        assertEquals(0, unread);
        // The row is looked up again on every round because the list may rebind and hand back a
        // different view. No looper idle happens here, so the update has to arrive by itself
        // within about 2 s.
        for (int i = 0; i < 40 && waitForRow(home, R.id.rv_sms_conv_list, "call me back").findViewById(R.id.tv_conv_unread).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
        }
        assertEquals(View.GONE, waitForRow(home, R.id.rv_sms_conv_list, "call me back").findViewById(R.id.tv_conv_unread).getVisibility());
    }

    /** A chat whose last message is a location, and a group whose last is a text (both stored without a box), stay listed. */
    @Test
    public void locationAndGroupTextKeepTheirConversationsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message loc = new Message();
        loc.setAddress(PEER);
        loc.setBody("116.4,39.9;Tiananmen");
        // Neither message sets a box type. The test checks that such messages still keep their
        // conversations listed.
        loc.setType(258);
        loc.setDate(System.currentTimeMillis());
        MessageUtils.insertMessage(app, loc);
        Message text = new Message();
        text.setAddress("team1@group.example");
        text.setSendAddress("13900000001");
        text.setBody("see you all at noon");
        text.setType(1);
        text.setDate(System.currentTimeMillis());
        // A group message carries both the group address and the member who sent it.
        GroupChatUtils.insert(app, text);

        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        // A location's row shows this placeholder string instead of its raw coordinate body.
        assertNotNull(waitForRow(home, R.id.rv_sms_conv_list, "[位置]"));
        assertNotNull(waitForRow(home, R.id.rv_sms_conv_list, "see you all at noon"));
    }

    /** The home's message tab shows the total of unread texts, and clears once they are marked read. */
    @Test
    public void messageTabBadgeShowsUnreadTotalUntilRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeUnreadText(app, "first unread");
        storeUnreadText(app, "second unread");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        TextView badge = home.findViewById(com.galratec.module_main.R.id.home_tab_message_badge);
        View row = waitForRow(home, R.id.rv_sms_conv_list, "second unread");
        assertEquals(View.VISIBLE, badge.getVisibility());
        // "2" counts unread texts, not conversations: both texts are in PEER's single
        // conversation.
        assertEquals("2", badge.getText().toString());

        row.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mark_read).performClick();
        // Waits up to 80 rounds at 50 ms, about 4 s, because the badge total is refreshed only
        // after the read flag reaches the provider.
        for (int i = 0; i < 80 && badge.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** An unread text from PEER, stored as the service stores it. */
    private static void storeUnreadText(Application app, String body) {
        Message m = new Message();
        m.setAddress(PEER);
        m.setBody(body);
        m.setType(1);
        m.setBoxType(1);
        m.setRead(false);
        m.setDate(System.currentTimeMillis());
        MessageUtils.insertMessage(app, m);
    }
}
