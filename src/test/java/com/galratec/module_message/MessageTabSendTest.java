/*
 * Runs the message tab against a bound RCS service that holds seeded messages, with login state 2
 * forced, and walks the screens a user would: opening a conversation from its row, sending,
 * leaving drafts and creating a group. Each screen is built by Robolectric from the intent the
 * previous screen queued. Results are awaited with ShownText.waitForRow, which polls the main
 * looper because the list reloads on background threads. Leaving a chat is modelled by calling
 * pause, stop and destroy on its controller, after which the tests expect the conversation row to
 * show or drop the draft.
 */
package com.galratec.module_message;

import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvono.business.service.RcsServiceTestSupport;
import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.ui.activity.ContactPickActivity;
import com.galratec.module_message.ui.activity.EditGroupPageActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;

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

import java.util.ArrayList;
import java.util.Arrays;

/** End to end: from the message tab a signed-in user opens a conversation, sends a text and sees it in the list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabSendTest {
    /**
     * This is the peer of the seeded "lunch today?" message.
     */
    private static final String PEER = "13900000010";
    /**
     * Number used by the new-chat test; only that test gives it an SMS thread on the phone.
     */
    private static final String NEW_PEER = "13900000011";
    /**
     * Holds the login state read in setUp; tearDown writes it back so the forced state 2 does not
     * leak into other tests.
     */
    private int mLoginState;

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() {
        // Nulling these singletons before each test makes them get built again for this test's
        // application.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        LemonEngine.reset();
        Application app = RuntimeEnvironment.getApplication();
        RcsServiceTestSupport.bind(app);
        RcsServiceTestSupport.signInWithMessages();
        // signed in to RCS as the UI sees it (LoginUtils after action 1001 with state 2)
        mLoginState = LoginUtils.getInstance().getLoginState();
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", 2);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", mLoginState);
        LemonEngine.reset();
    }

    @Test
    public void openConversationSendTextSeeItInTheList() throws Exception {
        storeLunchQuestion();
        // A bare FragmentActivity hosts the list fragment obtained through MessageProxy.g, the way
        // other modules reach it, rather than going through SmsHomeActivity.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = MessageProxy.g.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null);
        // commitNow attaches the fragment synchronously, so its list exists before waitForRow
        // looks it up by id.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        waitForRow(home, R.id.rv_sms_conv_list, "lunch today?").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        // The chat is built from the queued intent, so it gets whatever extras the clicked row put
        // in it.
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.et_sms)).setText("yes, at noon");
        chat.findViewById(R.id.ib_sms_send).performClick();

        // The sent text is looked for in the home's list rather than in the chat, so the list
        // itself must have updated after the send.
        assertNotNull(waitForRow(home, R.id.rv_sms_conv_list, "yes, at noon"));
    }

    /** A chat begun from "new chat" keeps its place in the list once the user leaves a draft in it: the row shows the draft. */
    @Test
    public void draftLeftInANewChatStaysListed() throws Exception {
        SystemSmsStore.install(); // the number has an SMS thread on the phone: the new chat opens as its box 1024 conversation
        SystemSmsStore.receive(4201, NEW_PEER, "sms from before", System.currentTimeMillis() - 60000, true);
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        ContactPickActivity picker = Robolectric.buildActivity(ContactPickActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText(NEW_PEER);
        // Idling lets the picker act on the typed number before its list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The row carrying that label is clicked to start the chat for the typed number.
        waitForRow(picker, R.id.rv_contacts, "发送到").performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        // The chat intent can arrive after background work, so this polls up to 40 times with 50
        // ms sleeps, about 2 s in all.
        for (int i = 0; i < 40 && open == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            open = shadowOf(picker).getNextStartedActivity();
        }
        ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup();
        EditText input = chat.get().findViewById(R.id.et_sms);
        input.setText("first words");
        // The first message is sent and awaited in the list before the draft is typed, so the
        // conversation already has a row when the draft is left in it.
        chat.get().findViewById(R.id.ib_sms_send).performClick();
        waitForRow(home, R.id.rv_sms_conv_list, "first words");
        input.setText("half a thought");
        // Calling pause, stop and destroy models leaving the chat; the row is then expected to
        // show the draft instead of the last sent text.
        chat.pause().stop().destroy();

        assertNotNull(waitForRow(home, R.id.rv_sms_conv_list, "half a thought"));
    }

    /** A draft left in a chat comes back into the input when the chat is reopened from its row. */
    @Test
    public void draftComesBackWhenTheChatIsReopenedFromItsRow() throws Exception {
        storeLunchQuestion();
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        waitForRow(home, R.id.rv_sms_conv_list, "lunch today?").performClick();
        ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) chat.get().findViewById(R.id.et_sms)).setText("half a thought");
        chat.pause().stop().destroy();

        // The row now shows the draft, and the chat opened from it must put the draft back in the
        // input.
        waitForRow(home, R.id.rv_sms_conv_list, "half a thought").performClick();
        MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.et_sms)).getText().toString());
    }

    /** A group draft emptied in the chat stays cleared: the group stays listed under its name, and reopened from its row its input is empty. */
    @Test
    public void groupDraftEmptiedStaysCleared() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        // openNewGroup returns a controller rather than the activity, so the test can drive the
        // chat's lifecycle.
        ActivityController<MessageDetailActivity> chat = openNewGroup(home, "Photo Club");
        ((EditText) chat.get().findViewById(R.id.et_sms)).setText("Bring the new scores");
        chat.pause().stop().destroy();

        waitForRow(home, R.id.rv_sms_conv_list, "Bring the new scores").performClick();
        chat = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) chat.get().findViewById(R.id.et_sms)).setText("");
        // The input is emptied and the chat is left again; afterwards the group must still be
        // listed under its name.
        chat.pause().stop().destroy();

        View row = waitForRow(home, R.id.rv_sms_conv_list, "Photo Club");
        // The row can keep the old draft for a while after the chat is left, so this re-reads it
        // up to 40 times, about 2 s, until the draft text is gone; the loop itself does not fail
        // if the text stays.
        for (int i = 0; i < 40 && ShownText.hasText(row, "Bring the new scores"); i++) {
            Thread.sleep(50);
            row = waitForRow(home, R.id.rv_sms_conv_list, "Photo Club");
        }
        row.performClick();
        MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.et_sms)).getText().toString());
    }

    /** A group whose newest row is a draft stays listed under its name, and opens from that row with its name as title. */
    @Test
    public void groupWithADraftKeepsItsName() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        ActivityController<MessageDetailActivity> chat = openNewGroup(home, "Photo Club");
        ((EditText) chat.get().findViewById(R.id.et_sms)).setText("Bring the new scores");
        chat.pause().stop().destroy();

        View row = waitForRow(home, R.id.rv_sms_conv_list, "Bring the new scores");
        // The row found by its draft text must also carry the group's name, which shows that the
        // draft did not replace the name in the list.
        assertTrue(ShownText.hasText(row, "Photo Club"));
        row.performClick();
        MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Photo Club", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Creates the group on the "new group" page (its members two numbers) and opens its chat from the message tab's row. */
    private static ActivityController<MessageDetailActivity> openNewGroup(SmsHomeActivity home, String name) throws Exception {
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        // The group page gets its name and two member numbers as extras. Once the group is
        // created, the helper waits for a row with the group name and opens the chat from it.
        Intent edit = new Intent(home, EditGroupPageActivity.class).putExtra("group_name", name)
                .putStringArrayListExtra("phones", new ArrayList<>(Arrays.asList("13900000001", "13900000002")));
        Robolectric.buildActivity(EditGroupPageActivity.class, edit).setup().get().findViewById(R.id.btn_create_group).performClick();
        waitForRow(home, R.id.rv_sms_conv_list, name).performClick();
        return Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The peer's text "lunch today?", a minute old, stored as the service stores it. */
    private static void storeLunchQuestion() {
        // The message is inserted directly through MessageUtils.insertMessage with a date one
        // minute in the past, so it is already stored when the list first loads.
        Message in = new Message();
        in.setAddress(PEER);
        in.setBody("lunch today?");
        in.setType(1);
        in.setBoxType(1);
        in.setDate(System.currentTimeMillis() - 60000);
        MessageUtils.insertMessage(RuntimeEnvironment.getApplication(), in);
    }
}
