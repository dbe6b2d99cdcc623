/*
 * Tests one-to-one messaging as the UI drives it: texts, a capability query and withdrawals are
 * sent to the bound IBusinessService, and the outcome is read from the Conversations provider,
 * from a UIObserver, or from a chat screen built with Robolectric. setUp resets the engine, drops
 * the UI singletons, binds a fresh service and signs in with the message callbacks registered. The
 * text helpers build the action 25 message that every test sends; most tests need only one idle of
 * the main looper, and only the chat screen test polls. The sign-in state is switched off with
 * MtcCli.Mtc_CliLogout and restored with RcsServiceTestSupport.signIn to drive the failure and
 * resend paths.
 */
package com.ixvono.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.Activity;
import android.app.Application;

import com.galratec.module_message.R;
import com.galratec.module_message.ShownText;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import java.time.Duration;
import java.util.HashMap;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.provider.Conversations;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.cmcc.app.lemon.MtcCli;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import org.robolectric.util.ReflectionHelpers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One-to-one messages through the RCS service as the UI sends them (IBusinessService.send), with the
 * engine signed in: the message is stored, its status changes to sent, and the peer's answer arrives
 * through the receive path into the Conversations provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RcsMessagingTest {

    /**
     * Peer of the service-level tests; the stored rows are looked up by this address.
     */
    private static final String PEER = "13900000001";
    /** The chat screen's peer: what its screen still has queued for the service when its test ends touches no other test's peer. */
    private static final String CHAT_PEER = "13900000003";
    private IBusinessService mService;

    @org.junit.Rule
    public final com.galratec.module_message.SignedInSmsApp mSignedIn = new com.galratec.module_message.SignedInSmsApp();

    @Before
    public void setUp() {
        // The engine is reset before binding, so the service below starts from a fresh engine.
        LemonEngine.reset();
        // app-wide singletons of an earlier test's application (the UI side's service connection and observers)
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        // The engine as RcsService leaves it once it has started: message callbacks registered, user signed in.
        RcsServiceTestSupport.signInWithMessages();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    private SendServiceMsg text(String body) {
        return text(PEER, body);
    }

    /**
     * Action 25 sends a text. The bundle carries the peer, the body, a box type, a message type
     * and USER_ID -1; the keys are spelled as the service reads them.
     */
    private SendServiceMsg text(String to, String body) {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 25;
        msg.bundle.putString("PARTICIPANT_URI", to);
        msg.bundle.putString("MESSAGE_CONTENT", body);
        msg.bundle.putInt("message_box_type", 1);
        msg.bundle.putInt("MESSAGE_TYPE", 2);
        msg.bundle.putInt("USER_ID", -1); // a new message, as ComposeMessageActivityControl.rcsSendText sends it
        return msg;
    }

    @Test
    public void sentTextIsStoredAndMarkedSentAndTheReplyReachesTheConversationList() throws Exception {
        mService.send(text("hello"));
        // One idle of the main looper is enough here for the text to be stored, marked sent and
        // answered.
        shadowOf(Looper.getMainLooper()).idle();

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // send_address is the signed-in number, so only the user's own text matches, not the
        // peer's reply.
        Cursor sent = resolver.query(Conversations.Message.CONTENT_URI, new String[]{"status", "body"},
                "address=? AND send_address=?", new String[]{PEER, "13800000000"}, null);
        assertNotNull(sent);
        assertTrue(sent.moveToFirst());
        assertEquals(2, sent.getInt(0));
        assertEquals("hello", sent.getString(1));
        sent.close();

        Cursor conv = resolver.query(Conversations.Conversation.CONTENT_URI, new String[]{"body", "unread_count"},
                "address=?", new String[]{PEER}, null);
        assertNotNull(conv);
        // After the exchange, the conversation's row shows "hello" as its text and an unread count
        // of 1.
        assertTrue(conv.moveToFirst());
        assertEquals("hello", conv.getString(0));
        assertEquals(1, conv.getInt(1));
        conv.close();

        // the messages tab's list (SmsConvCache reads its columns by position: 2 address, 5 body, 8 unread)
        Cursor list = resolver.query(Conversations.Conv.CONTENT_URI, null, SmsConvCache.NORMAL_CONV_TYPE, null, null);
        assertNotNull(list);
        assertTrue(list.moveToFirst());
        assertEquals(PEER, list.getString(2));
        assertEquals("hello", list.getString(5));
        assertEquals(1, list.getInt(8));
        list.close();
    }

    @Test
    public void textSentWhileSignedOutIsMarkedFailed() throws Exception {
        // Signing out, then idling, makes the service see the signed-out state before the text is
        // sent.
        MtcCli.Mtc_CliLogout();
        shadowOf(Looper.getMainLooper()).idle();

        mService.send(text("lost"));
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"status"}, "address=? AND body=?", new String[]{PEER, "lost"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        // Status 3 is the failed state, and a count of 1 shows the failed text was stored once,
        // not twice.
        assertEquals(3, c.getInt(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void capabilityQueryIsAnsweredUnderItsAction() throws Exception {
        // The observer listens to action 3 and is registered before the query is sent, so the
        // answer is caught even if it comes within the same idle.
        final java.util.concurrent.atomic.AtomicReference<Intent> answer = new java.util.concurrent.atomic.AtomicReference<>();
        UIObserverManager.getInstance().registerObserver(new com.cmcc.cmrcs.android.ui.logic.common.UIObserver() {
            @Override
            protected void onReceiveAction(int action, Intent intent) {
                answer.set(intent);
            }
        }, java.util.Collections.singletonList(3));
        SendServiceMsg query = new SendServiceMsg();
        query.action = 3;
        query.bundle.putString("usernum", PEER);
        mService.send(query);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer.get());
        assertEquals(PEER, answer.get().getStringExtra("usernum"));
        // -1 is the default for a missing extra, so an answer without errorcode fails, as does a
        // nonzero code.
        assertEquals(0, answer.get().getIntExtra("errorcode", -1));
    }

    /** The user withdraws a sent text: the engine hands the revoke back and the text's row becomes "you withdrew". */
    @Test
    public void ownWithdrawnTextShowsThatTheUserWithdrewIt() throws Exception {
        // the user signed in as 13800000000 (the number the engine was opened with)
        com.ixvono.common.utils.SharePreferenceUtils.setDBParam("login_info", RuntimeEnvironment.getApplication(),
                "login_account", "13800000000");
        // mAccount is emptied right after the login account is written to the preferences.
        ReflectionHelpers.setField(com.cmic.module_main.utils.LoginUtils.getInstance(), "mAccount", "");
        mService.send(text("oops"));
        shadowOf(Looper.getMainLooper()).idle();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor sent = resolver.query(Conversations.Message.CONTENT_URI, new String[]{"msg_id"},
                "address=? AND send_address=? AND body=?", new String[]{PEER, "13800000000", "oops"}, null);
        assertTrue(sent.moveToFirst());
        // The stored msg_id of the own text is the id that the withdrawal below names.
        String msgId = sent.getString(0);
        sent.close();

        SendServiceMsg withdraw = new SendServiceMsg();
        // Action 255 withdraws the message with that id, naming sender, receiver and MESSAGE_TYPE
        // 256.
        withdraw.action = 255;
        withdraw.bundle.putString("PARTICIPANT_URI", PEER);
        withdraw.bundle.putString("MESSAGE_WITHDRAW_ID", msgId);
        withdraw.bundle.putString("MESSAGE_SENDER", "13800000000");
        withdraw.bundle.putString("MESSAGE_RECEIVER", PEER);
        withdraw.bundle.putInt("MESSAGE_TYPE", 256);
        mService.send(withdraw);
        shadowOf(Looper.getMainLooper()).idle();

        Cursor row = resolver.query(Conversations.Message.CONTENT_URI, new String[]{"body", "type"},
                "msg_id=?", new String[]{msgId}, null);
        // After the engine hands the revoke back, the same row, found by msg_id, holds 你撤回了一条消息
        // and type 256.
        assertTrue(row.moveToFirst());
        assertEquals("你撤回了一条消息", row.getString(0));
        assertEquals(256, row.getInt(1));
        row.close();
    }

    /** In the chat a failed text shows 发送失败 and a tap sends it again; once sent its long-press menu withdraws it. */
    @Test
    public void failedTextResendsFromTheChatAndIsWithdrawnFromItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ixvono.common.utils.SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000");
        // Signed out, the text to CHAT_PEER fails, so the chat opens on a failed bubble.
        MtcCli.Mtc_CliLogout();
        shadowOf(Looper.getMainLooper()).idle();
        mService.send(text(CHAT_PEER, "lost"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity chat = Robolectric.buildActivity(MessageDetailActivity.class, new Intent(app, MessageDetailActivity.class)
                .putExtras(MessageActivityHelper.getMessageEditBundle(app, CHAT_PEER, "Wang", new HashMap<String, Object>()))).setup().get();
        // The failed marker sits in the bubble row that shows the text.
        TextView fail = ShownText.waitForRow(chat, R.id.rv_message_chat, "lost").findViewById(R.id.tv_send_fail);
        // Up to 50 rounds that sleep 50 ms and advance the looper clock by 50 ms (about 2.5 s),
        // until the marker is shown.
        for (int i = 0; i < 50 && !fail.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(fail.isShown());
        assertEquals("发送失败", fail.getText().toString());

        // Signing in before the tap lets the resend succeed, which hides the marker.
        RcsServiceTestSupport.signIn();
        fail.performClick();
        for (int i = 0; i < 50 && fail.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(fail.isShown());

        ((View) fail.getParent()).findViewById(R.id.ll).performLongClick();
        // The withdraw item is chosen from the long-press menu, opened on the same row the marker
        // belongs to.
        ShownText.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回").performClick();
        // Polls the whole window for the notice for up to 50 rounds, since the withdrawn row may
        // be redrawn in a new view.
        for (int i = 0; i < 50 && ShownText.withText(chat.getWindow().getDecorView(), "你撤回了一条消息") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(ShownText.withText(chat.getWindow().getDecorView(), "你撤回了一条消息").isShown());
    }
}
