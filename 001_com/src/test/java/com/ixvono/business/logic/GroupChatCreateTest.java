package com.ixvono.business.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Group chat: the UI asks the service to create a group (action 82); the new group is stored for the group list. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatCreateTest {

    private IBusinessService mService;

    @org.junit.Rule
    public final com.galratec.module_message.SignedInSmsApp mSignedIn = new com.galratec.module_message.SignedInSmsApp();

    @Before
    public void setUp() {
        LemonEngine.reset();
        // app-wide singletons of an earlier test's application (the UI side's service connection and observers)
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        IBinder binder = RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        mService = IBusinessService.Stub.asInterface(binder);
        // The engine as RcsService leaves it once it has started: group callbacks registered, user signed in.
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        RcsServiceTestSupport.signIn();
    }

    @After
    public void tearDown() {
        LemonEngine.reset();
    }

    @Test
    public void createdGroupIsStoredWithItsSubject() throws Exception {
        SendServiceMsg create = new SendServiceMsg();
        create.action = 82;
        create.bundle.putInt("USER_ID", 7);
        create.bundle.putString("GROPU_CHAT_SUBJECT", "Team lunch");
        create.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", "13900000001;13900000002;");
        mService.send(create);

        Cursor c = null;
        for (int i = 0; i < 50; i++) {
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
        assertEquals("Team lunch", c.getString(c.getColumnIndexOrThrow("person")));
        assertEquals("13800000000", c.getString(c.getColumnIndexOrThrow("owner")));
        c.close();
    }

    @Test
    public void chairmanHandOverIsConfirmedToTheGroupScreen() throws Exception {
        String groupId = createdGroup();

        final AtomicReference<String> confirmed = new AtomicReference<>();
        UIObserverManager.getInstance().registerObserver(new UIObserver() {
            @Override
            protected void onReceiveAction(int action, Intent intent) {
                confirmed.set(intent.getStringExtra("GROUP_CHAT_ID"));
            }
        }, Collections.singletonList(147));
        // as the group member picker does (GroupTransferPresenter), through IPCUtils to the service
        GroupOperationUtils.transferGroupOwnerU(groupId, "13900000001");
        for (int i = 0; i < 50 && confirmed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(groupId, confirmed.get());
    }

    /** A text the group chat sends (GroupChatControl, action 105) is stored as sending and then marked sent, as one-to-one texts are. */
    @Test
    public void groupTextIsMarkedSent() throws Exception {
        String groupId = createdGroup();

        GroupChatControl.rcsImSessMsgSend(groupId, "see you all at noon", null);
        assertEquals(2, statusOnceSent(groupId, "see you all at noon"));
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

    /** In the group's chat, 撤回 on an own sent text fails while signed out (the bubble stays) and, signed in, turns it and the group's row into 你撤回了一条消息; 删除 removes a group message. */
    @Test
    public void sentGroupTextIsWithdrawnFromItsMenu() throws Exception {
        String groupId = createdGroup();
        HashMap<String, Object> map = new HashMap<>();
        map.put("slient", false);
        map.put("loadtime", 0L);
        map.put("unread", 0);
        map.put("grouptype", 1);
        map.put("sweepcode", false);
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageDetailActivity.class).putExtras(MessageActivityHelper.getGroupBundle(RuntimeEnvironment.getApplication(), groupId, "Team", map))).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("Report draft is in the shared folder");
        chat.findViewById(R.id.ib_sms_send).performClick();
        assertEquals(2, statusOnceSent(groupId, "Report draft is in the shared folder"));

        MtcCli.Mtc_CliLogout();
        choose(chat, "Report draft is in the shared folder", "撤回");
        assertNotNull(ShownText.waitForRow(chat, R.id.rv_message_chat, "Report draft is in the shared folder"));
        RcsServiceTestSupport.signIn();
        choose(chat, "Report draft is in the shared folder", "撤回");
        assertNotNull(ShownText.waitForRow(chat, R.id.rv_message_chat, "你撤回了一条消息"));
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
        for (int i = 0; i < 40 && ShownText.rowWith(chat.findViewById(R.id.rv_message_chat), "Delete me") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShownText.rowWith(chat.findViewById(R.id.rv_message_chat), "Delete me"));
    }

    /** Long-press on the bubble showing text, item in its menu, and time for the service and the engine to answer. */
    private static void choose(MessageDetailActivity chat, String text, String item) throws Exception {
        View bubble = ShownText.waitForRow(chat, R.id.rv_message_chat, text);
        bubble.findViewById(R.id.ll).performLongClick();
        ShownText.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Creates the group "Team" with one member through the service (action 82) and waits for its stored id. */
    private String createdGroup() throws Exception {
        SendServiceMsg create = new SendServiceMsg();
        create.action = 82;
        create.bundle.putString("GROPU_CHAT_SUBJECT", "Team");
        create.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", "13900000001;");
        mService.send(create);
        String groupId = null;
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
