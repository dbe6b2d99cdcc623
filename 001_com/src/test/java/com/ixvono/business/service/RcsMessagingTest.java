package com.ixvono.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;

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

    private static final String PEER = "13900000001";
    private IBusinessService mService;

    @Before
    public void setUp() {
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
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 25;
        msg.bundle.putString("PARTICIPANT_URI", PEER);
        msg.bundle.putString("MESSAGE_CONTENT", body);
        msg.bundle.putInt("message_box_type", 1);
        msg.bundle.putInt("MESSAGE_TYPE", 2);
        msg.bundle.putInt("USER_ID", -1); // a new message, as ComposeMessageActivityControl.rcsSendText sends it
        return msg;
    }

    @Test
    public void sentTextIsStoredAndMarkedSentAndTheReplyReachesTheConversationList() throws Exception {
        mService.send(text("hello"));
        shadowOf(Looper.getMainLooper()).idle();

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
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
        MtcCli.Mtc_CliLogout();
        shadowOf(Looper.getMainLooper()).idle();

        mService.send(text("lost"));
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"status"}, "address=? AND body=?", new String[]{PEER, "lost"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void capabilityQueryIsAnsweredUnderItsAction() throws Exception {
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
        assertEquals(0, answer.get().getIntExtra("errorcode", -1));
    }
}
