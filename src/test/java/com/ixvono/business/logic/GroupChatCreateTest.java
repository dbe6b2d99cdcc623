/*
 * Tests group chat end to end. The UI side sends service messages through a bound
 * IBusinessService, the service works against the reset LemonEngine, and results are read back
 * from the Conversations provider, from UIObserver callbacks or from the views of the activities
 * the tests build. setUp's steps must run in their order: reset the engine, drop the UI
 * singletons, bind a fresh service, empty the engine's callback lists so only this service's
 * callbacks store results, then register the group callbacks and sign in. The service answers
 * asynchronously, so each check polls: idle the main looper, query or look up a row, sleep
 * briefly, and stop after a fixed number of rounds. The helpers createdGroup, push, choose,
 * statusOnceSent and idle are shared by the tests, and createdGroup runs first wherever a group id
 * is needed.
 */
package com.ixvono.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.galratec.module_message.ui.activity.GroupSettingActivity;
import com.galratec.module_message.ui.activity.SysMsgActivity;
import com.zenrimex.rcs.jrsdk.JRGroup;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.zenrimex.rcs.jrsdk.JRGroupMember;
import com.zenrimex.rcs.jrsdk.JRMessage;
import com.zenrimex.rcs.jrsdk.JRMessageItem;
import org.robolectric.android.controller.ActivityController;
import android.os.IBinder;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.galratec.module_message.R;
import com.galratec.module_message.ShownText;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserver;
import com.cmcc.cmrcs.android.ui.control.GroupChatControl;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupOperationUtils;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import org.robolectric.util.ReflectionHelpers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Group chat: the UI asks the service to create a group (action 82); the new group is stored for the group list.
 * From the other side: a member's text in a group, and an invitation to a group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatCreateTest {

    /**
     * Sender of every pushed text and inviter of the invitation; the chat bubble is expected to
     * show this number verbatim as the sender's name.
     */
    private static final String MEMBER = "13512348801";
    /**
     * Rebuilt in every setUp from a fresh binder, so no test sends through a service bound by an
     * earlier test.
     */
    private IBusinessService mService;

    @org.junit.Rule
    public final com.galratec.module_message.SignedInSmsApp mSignedIn = new com.galratec.module_message.SignedInSmsApp();

    @Before
    public void setUp() {
        // The engine is reset before anything binds to it, so the service bound below starts from
        // a fresh engine; tearDown resets it again for the next test.
        LemonEngine.reset();
        // app-wide singletons of an earlier test's application (the UI side's service connection and observers)
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        // Binding comes after the singletons are cleared, so the UI side connects to this service
        // rather than to one kept from an earlier application.
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        // the engine's callbacks that earlier tests' services added would each store what the engine reports
        ((java.util.List<?>) ReflectionHelpers.getField(JRMessage.getInstance(), "mCallbacks")).clear();
        ((java.util.List<?>) ReflectionHelpers.getField(JRGroup.getInstance(), "mCallbacks")).clear();
        // The engine as RcsService leaves it once it has started: group callbacks registered, user signed in.
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        // Signing in is the last step, so the callbacks registered just above are in place first;
        // sentGroupTextIsWithdrawnFromItsMenu calls signIn again after signing out.
        RcsServiceTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Resetting here keeps sign-in and engine state from reaching the next test, in this class
        // or in another.
        LemonEngine.reset();
    }

    @Test
    public void createdGroupIsStoredWithItsSubject() throws Exception {
        // Action 82 asks the service to create a group; the bundle keys are spelled exactly as the
        // service reads them.
        SendServiceMsg create = new SendServiceMsg();
        create.action = 82;
        create.bundle.putInt("USER_ID", 7);
        create.bundle.putString("GROPU_CHAT_SUBJECT", "Team lunch");
        // The participant list is one string of numbers, each ending with ';': here two members.
        create.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", "13900000001;13900000002;");
        mService.send(create);

        // Polls for up to 50 rounds of 100 ms (about 5 s), stopping as soon as any GroupInfo row
        // exists.
        Cursor c = null;
        for (int i = 0; i < 50; i++) {
            // Idling the main looper runs what the service has posted, which must happen before
            // the row can appear.
            shadowOf(Looper.getMainLooper()).idle();
            c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
                    null, null, null, null);
            if (c != null && c.getCount() > 0) {
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        // The subject is stored in the "person" column, and the owner is the signed-in number
        // 13800000000.
        assertEquals("Team lunch", c.getString(c.getColumnIndexOrThrow("person")));
        assertEquals("13800000000", c.getString(c.getColumnIndexOrThrow("owner")));
        c.close();
    }

    @Test
    public void chairmanHandOverIsConfirmedToTheGroupScreen() throws Exception {
        // The hand-over needs an existing group, so one is created and its stored id is waited for
        // first.
        String groupId = createdGroup();

        final AtomicReference<String> confirmed = new AtomicReference<>();
        // The observer is registered for action 147 only, and before the hand-over starts, so a
        // quick confirmation cannot be missed; it records the GROUP_CHAT_ID extra it is handed.
        UIObserverManager.getInstance().registerObserver(new UIObserver() {
            @Override
            protected void onReceiveAction(int action, Intent intent) {
                confirmed.set(intent.getStringExtra("GROUP_CHAT_ID"));
            }
        }, Collections.singletonList(147));
        // as the group member picker does (GroupTransferPresenter), through IPCUtils to the service
        GroupOperationUtils.transferGroupOwnerU(groupId, "13900000001");
        // Waits up to 50 rounds of 50 ms (about 2.5 s) and stops as soon as a confirmation
        // arrives.
        for (int i = 0; i < 50 && confirmed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The confirmation must name the group that was handed over, not just arrive.
        assertEquals(groupId, confirmed.get());
    }

    /** A text the group chat sends (GroupChatControl, action 105) is stored as sending and then marked sent, as one-to-one texts are. */
    @Test
    public void groupTextIsMarkedSent() throws Exception {
        String groupId = createdGroup();

        // The third argument is passed as null; the text goes straight to the service without any
        // screen.
        GroupChatControl.rcsImSessMsgSend(groupId, "see you all at noon", null);
        // Status 2 means sent; statusOnceSent returns as soon as the row reaches it.
        assertEquals(2, statusOnceSent(groupId, "see you all at noon"));
    }

    /** The status of the group's text body once it is 2 (sent), or as it stands after about 2.5 s. */
    private static int statusOnceSent(String groupId, String body) throws Exception {
        // -1 is returned if no matching row appears within the wait, so a missing row and a wrong
        // status fail the assertion with different values.
        int status = -1;
        // Up to 50 rounds of 50 ms; if status 2 never comes, the last status read is returned, so
        // the failure message shows the value the row got stuck at.
        for (int i = 0; i < 50 && status != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Rows are matched by the group id as address and by the exact body, and only the
            // first match is read.
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Group.CONTENT_URI,
                    new String[]{"status"}, "address=? AND body=?", new String[]{groupId, body}, null);
            if (c != null && c.moveToFirst()) {
                status = c.getInt(0);
            }
            // Each round's cursor is closed before the next query.
            if (c != null) {
                c.close();
            }
            Thread.sleep(50);
        }
        return status;
    }

    /** In the group's chat, 撤回 on an own sent text fails while signed out (the bubble stays) and, signed in, turns it and the group's row into 你撤回了一条消息; 删除 removes a group message. */
    @Test
    public void sentGroupTextIsWithdrawnFromItsMenu() throws Exception {
        String groupId = createdGroup();
        // Extras for the group chat screen, passed to getGroupBundle with the keys spelled as
        // written.
        HashMap<String, Object> map = new HashMap<>();
        map.put("slient", false);
        map.put("loadtime", 0L);
        map.put("unread", 0);
        map.put("grouptype", 1);
        map.put("sweepcode", false);
        // setup() creates, starts and resumes the chat screen for the group titled "Team", so its
        // send button and message list work as on a device.
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageDetailActivity.class).putExtras(MessageActivityHelper.getGroupBundle(RuntimeEnvironment.getApplication(), groupId, "Team", map))).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Report draft is in the shared folder");
        // Sends through the screen's own button, then waits until the stored row is marked sent
        // before the menu is used.
        chat.findViewById(R.id.ib_sms_send).performClick();
        assertEquals(2, statusOnceSent(groupId, "Report draft is in the shared folder"));

        // Signed out, the withdrawal must fail, so the original text is still found in the list
        // afterwards.
        MtcCli.Mtc_CliLogout();
        choose(chat, "Report draft is in the shared folder", "撤回");
        assertNotNull(ShownText.waitForRow(chat, R.id.rv_message_chat, "Report draft is in the shared folder"));
        // Signed in again, the same menu item now succeeds: the bubble turns into 你撤回了一条消息.
        RcsServiceTestSupport.signIn();
        choose(chat, "Report draft is in the shared folder", "撤回");
        assertNotNull(ShownText.waitForRow(chat, R.id.rv_message_chat, "你撤回了一条消息"));
        // The group's row in the conversation list, found by the group id as address, must show
        // the same notice as its body.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Conversation.CONTENT_URI,
                new String[]{"body"}, "address=?", new String[]{groupId}, null);
        assertTrue(row.moveToFirst());
        assertEquals("你撤回了一条消息", row.getString(0));
        row.close();

        // 删除 removes a group message from the group's own messages
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Delete me");
        chat.findViewById(R.id.ib_sms_send).performClick();
        assertEquals(2, statusOnceSent(groupId, "Delete me"));
        choose(chat, "Delete me", "删除");
        // rowWith is checked without waiting, so this loop polls up to 40 rounds of 50 ms (about 2
        // s) until the deleted text's row is gone.
        for (int i = 0; i < 40 && ShownText.rowWith(chat.findViewById(R.id.rv_message_chat), "Delete me") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShownText.rowWith(chat.findViewById(R.id.rv_message_chat), "Delete me"));
    }

    /**
     * A member's text pushed by the server shows in the group's row with its unread count and in the tab badge,
     * is notified under the group's name and shows in the opened chat; once the group is muted nothing is notified.
     */
    @Test
    public void memberTextShowsInTheGroupAndIsNotifiedUnlessMuted() throws Exception {
        String groupId = createdGroup();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The home screen is built first, so the conversation list and tab badge are showing when
        // the member's text arrives.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();

        push(groupId, "Rehearsal moved to 7pm");
        View row = ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Rehearsal moved to 7pm");
        // One pushed text gives an unread count of 1 on the group's row and on the message tab
        // badge.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_conv_unread)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(com.galratec.module_main.R.id.home_tab_message_badge)).getText().toString());
        // The notification id is the group id's hashCode, and its title is the group's subject
        // "Team".
        assertEquals("Team", shadowOf(shadowOf(notifications).getNotification(groupId.hashCode())).getContentTitle().toString());

        row.performClick();
        // Robolectric does not launch activities itself, so the chat is built from the intent that
        // the row's click started.
        ActivityController<MessageDetailActivity> open = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity chat = open.get();
        View bubble = ShownText.waitForRow(chat, R.id.rv_message_chat, "Rehearsal moved to 7pm");
        assertEquals(MEMBER, ((TextView) bubble.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the title opens the group's settings, again built from the intent that was
        // started.
        chat.findViewById(R.id.tv_title).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // About 0.5 s of idling lets the settings screen load before its do-not-disturb switch is
        // turned on.
        idle(10);
        ((SwitchCompat) settings.findViewById(R.id.switch_undisturb)).setChecked(true);
        // The chat is closed before the second push, so the absence of a notification below
        // depends only on the mute.
        open.pause().stop().destroy();
        idle(10);
        // Clearing the first notification means a count of 0 after the second push refers to the
        // new text alone.
        notifications.cancelAll();

        push(groupId, "Bring the new scores");
        ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Bring the new scores");
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * An invitation from MEMBER shows as the message tab's notices row and in the notices list with its accept
     * button; accepting joins (the notice shows 已同意), the group is listed under its name and its chat sends a
     * text; the notice's row opens the group.
     */
    @Test
    public void invitationIsAcceptedFromTheNoticesAndTheGroupChats() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();
        // The invitation carries the group's subject, its chairman and the inviting member's
        // number and display name.
        JRGroupItem invite = new JRGroupItem();
        invite.subject = "Orchard Walkers";
        invite.chairMan = MEMBER;
        invite.inviteMember = new JRGroupMember();
        invite.inviteMember.number = MEMBER;
        invite.inviteMember.displayName = "Wang Fang";
        // Delivered through the group callbacks that setUp registered, as an invitation arriving
        // from the server would be.
        JRGroup.getInstance().receiveInvite(invite);

        // Invitations are listed under a single notices row titled 系统消息 in the message tab.
        ShownText.waitForRow(home, R.id.rv_sms_conv_list, "系统消息").performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), list.getComponent().getClassName());
        SysMsgActivity notices = Robolectric.buildActivity(SysMsgActivity.class, list).setup().get();
        // The notice text is the inviter's display name followed by 邀请你加入群聊.
        View notice = ShownText.waitForRow(notices, R.id.rv_content, "Wang Fang邀请你加入群聊");
        ShownText.withText(notice, "同意").performClick();
        // Up to 80 rounds of about 50 ms; each round fetches the row again by the group's subject,
        // since the view held from before the click can be rebound when the list redraws.
        for (int i = 0; i < 80 && !ShownText.hasText(notice, "已同意"); i++) {
            idle(1);
            notice = ShownText.waitForRow(notices, R.id.rv_content, "Orchard Walkers");
        }
        assertEquals(View.VISIBLE, ShownText.withText(notice, "已同意").getVisibility());
        notice.performClick();
        // Tapping the accepted notice opens the group's chat, whose address extra is the
        // invitation's group id.
        assertEquals(invite.groupChatId, shadowOf(notices).getNextStartedActivity().getStringExtra("address"));

        ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Orchard Walkers").performClick();
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Glad to join");
        chat.findViewById(R.id.ib_sms_send).performClick();
        // The joined group must accept a text and mark it sent, just like a group created by the
        // user.
        assertEquals(2, statusOnceSent(invite.groupChatId, "Glad to join"));
    }

    /** The server pushes a text from MEMBER to the group, as the engine hands a member's group message on. */
    private static void push(String groupId, String text) {
        // Builds the text item the engine hands on: the group id, a session identity derived from
        // it, the sender MEMBER and the body.
        JRMessageItem.TextItem in = new JRMessageItem.TextItem();
        in.groupChatId = groupId;
        in.sessIdentity = "sip:" + groupId + "@conf.rcs.example";
        in.senderNumber = MEMBER;
        in.content = text;
        // Goes through the message callbacks that setUp left in place, so the text is stored only
        // by this test's service.
        JRMessage.getInstance().receive(in);
    }

    /**
     * Each round idles the main looper and sleeps 50 ms, so idle(10) gives the app about 0.5 s.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Long-press on the bubble showing text, item in its menu, and time for the service and the engine to answer. */
    private static void choose(MessageDetailActivity chat, String text, String item) throws Exception {
        // Waits until the text's bubble is shown before long-pressing its R.id.ll child, which
        // opens the menu as a dialog.
        View bubble = ShownText.waitForRow(chat, R.id.rv_message_chat, text);
        bubble.findViewById(R.id.ll).performLongClick();
        // The menu item is found by its text in the latest dialog, so the item labels must match
        // exactly.
        ShownText.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        // About 0.5 s for the service and engine to answer; nothing is asserted here, so each
        // caller checks the result.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Creates the group "Team" with one member through the service (action 82) and waits for its stored id. */
    private String createdGroup() throws Exception {
        // Unlike createdGroupIsStoredWithItsSubject, no USER_ID is sent, and there is a single
        // participant.
        SendServiceMsg create = new SendServiceMsg();
        create.action = 82;
        create.bundle.putString("GROPU_CHAT_SUBJECT", "Team");
        create.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", "13900000001;");
        mService.send(create);
        String groupId = null;
        // Up to 50 rounds of 50 ms; the first GroupInfo row's address is taken as the id, relying
        // on each test starting with a fresh application and database, so this group is the only
        // one.
        for (int i = 0; i < 50 && groupId == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"address"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                groupId = c.getString(0);
            }
            if (c != null) {
                c.close();
            }
            Thread.sleep(50);
        }
        assertNotNull(groupId);
        return groupId;
    }
}
