package com.ixvono.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.ShownText;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.ui.activity.GroupSettingActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SysMsgActivity;
import com.ixvono.business.aidl.IBusinessService;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsServiceTestSupport;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.rcs.jrsdk.JRGroup;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.zenrimex.rcs.jrsdk.JRGroupMember;
import com.zenrimex.rcs.jrsdk.JRMessage;
import com.zenrimex.rcs.jrsdk.JRMessageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Groups from the other side (issue 41): a member's text in a group, and an invitation to a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupFromOthersTest {

    private static final String MEMBER = "13512348801";
    private IBusinessService mService;

    @Rule
    public final SignedInSmsApp mSignedIn = new SignedInSmsApp();

    @Before
    public void setUp() {
        LemonEngine.reset();
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        // the engine's callbacks that earlier tests' services added would each store what the engine reports
        ((java.util.List<?>) ReflectionHelpers.getField(JRMessage.getInstance(), "mCallbacks")).clear();
        ((java.util.List<?>) ReflectionHelpers.getField(JRGroup.getInstance(), "mCallbacks")).clear();
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        RcsServiceTestSupport.signIn();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    /**
     * A member's text pushed by the server shows in the group's row with its unread count and in the tab badge,
     * is notified under the group's name and shows in the opened chat; once the group is muted nothing is notified.
     */
    @Test
    public void memberTextShowsInTheGroupAndIsNotifiedUnlessMuted() throws Exception {
        String groupId = createdGroup("Choir Tuesday");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, MainProxy.g.getUiInterface().getHomeActivityIntent(app)).setup().get();

        push(groupId, "Rehearsal moved to 7pm");
        View row = ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Rehearsal moved to 7pm");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_conv_unread)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(com.galratec.module_main.R.id.home_tab_message_badge)).getText().toString());
        assertEquals("Choir Tuesday", shadowOf(shadowOf(notifications).getNotification(groupId.hashCode())).getContentTitle().toString());

        row.performClick();
        ActivityController<MessageDetailActivity> open = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity chat = open.get();
        assertNotNull(ShownText.waitForRow(chat, R.id.rv_message_chat, "Rehearsal moved to 7pm"));
        chat.findViewById(R.id.tv_title).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idle(10);
        ((SwitchCompat) settings.findViewById(R.id.switch_undisturb)).setChecked(true);
        open.pause().stop().destroy();
        idle(10);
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
        JRGroupItem invite = new JRGroupItem();
        invite.subject = "Orchard Walkers";
        invite.chairMan = MEMBER;
        invite.inviteMember = new JRGroupMember();
        invite.inviteMember.number = MEMBER;
        invite.inviteMember.displayName = "Wang Fang";
        JRGroup.getInstance().receiveInvite(invite);

        ShownText.waitForRow(home, R.id.rv_sms_conv_list, "系统消息").performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), list.getComponent().getClassName());
        SysMsgActivity notices = Robolectric.buildActivity(SysMsgActivity.class, list).setup().get();
        View notice = ShownText.waitForRow(notices, R.id.rv_content, "Wang Fang邀请你加入群聊");
        ShownText.withText(notice, "同意").performClick();
        for (int i = 0; i < 80 && !ShownText.hasText(notice, "已同意"); i++) {
            idle(1);
            notice = ShownText.waitForRow(notices, R.id.rv_content, "Orchard Walkers");
        }
        assertEquals(View.VISIBLE, ShownText.withText(notice, "已同意").getVisibility());
        notice.performClick();
        assertEquals(invite.groupChatId, shadowOf(notices).getNextStartedActivity().getStringExtra("address"));

        ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Orchard Walkers").performClick();
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Glad to join");
        chat.findViewById(R.id.ib_sms_send).performClick();
        assertEquals(2, statusOnceSent(invite.groupChatId, "Glad to join"));
    }

    /** The status of the group's text body once it is 2 (sent), or as it stands after about 2.5 s. */
    private static int statusOnceSent(String groupId, String body) throws Exception {
        int status = -1;
        for (int i = 0; i < 50 && status != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Group.CONTENT_URI,
                    new String[]{"status"}, "address=? AND body=?", new String[]{groupId, body}, null);
            if (c != null && c.moveToFirst()) {
                status = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
            Thread.sleep(50);
        }
        return status;
    }

    /** The server pushes a text from MEMBER to the group, as the engine hands a member's group message on. */
    private static void push(String groupId, String text) {
        JRMessageItem.TextItem in = new JRMessageItem.TextItem();
        in.groupChatId = groupId;
        in.sessIdentity = "sip:" + groupId + "@conf.rcs.example";
        in.senderNumber = MEMBER;
        in.content = text;
        JRMessage.getInstance().receive(in);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Creates the group subject with one member through the service (action 82) and waits for its stored id. */
    private String createdGroup(String subject) throws Exception {
        SendServiceMsg create = new SendServiceMsg();
        create.action = 82;
        create.bundle.putString("GROPU_CHAT_SUBJECT", subject);
        create.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", MEMBER + ";");
        mService.send(create);
        String groupId = null;
        for (int i = 0; i < 50 && groupId == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"address"}, "person=?", new String[]{subject}, null);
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
