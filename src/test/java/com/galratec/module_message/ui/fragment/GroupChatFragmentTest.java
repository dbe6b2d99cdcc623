/*
 * Exercises group chat end to end under Robolectric. Outgoing requests are observed in the private
 * mPending list of the IPCUtils singleton, which setUp resets. The first test opens
 * MessageDetailActivity with a bundle from getGroupBundle and answers the '@' member picker with a
 * hand-made contact. It then checks the sent bundle and drives the settings page through rename
 * and leave. The second test goes through the app's own engine: it signs in, creates a group from
 * the new-group page, and opens that group's chat and settings from the conversation list. It then
 * picks an '@' member from the real selector. lastWith and findEditText are search helpers shared
 * by both.
 */
package com.galratec.module_message.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cmcc.cmrcs.android.ui.logic.common.UIObserverManager;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_contact.activitys.ContactSelectorActivity;
import com.galratec.module_message.R;
import com.galratec.module_message.ShownText;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.ui.activity.EditGroupPageActivity;
import com.galratec.module_message.ui.activity.GroupSettingActivity;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.service.RcsServiceTestSupport;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.zenrimex.cmcc.app.lemon.LemonEngine;
import com.zenrimex.rcs.jrsdk.JRGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A group chat opens in its own fragment; typing "@" picks a member, the text goes out naming them; the title opens the group's settings (rename, leave). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {
    /**
     * A SIP-style group id. It has to come back unchanged as the picker's group_chat_id and as the
     * GROUP_CHAT_ID of every group request.
     */
    private static final String GROUP = "sip:9001@conf.example";

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() {
        // Resets the IPCUtils singleton so the mPending list examined below is created within this
        // test.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void atMemberPickedAndSentThenSettingsOpen() {
        // The extras getGroupBundle takes alongside the id and name. The keys are spelled exactly
        // as that helper reads them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("slient", false);
        map.put("loadtime", 0L);
        map.put("unread", 0);
        map.put("grouptype", 1);
        map.put("sweepcode", false);
        Bundle bundle = MessageActivityHelper.getGroupBundle(RuntimeEnvironment.getApplication(), GROUP, "Team", map);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtras(bundle);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        // A group bundle must make the detail activity attach GroupChatFragment rather than a
        // one-to-one chat fragment.
        assertTrue(activity.getAttachFragment() instanceof GroupChatFragment);

        EditText editor = activity.findViewById(R.id.et_sms);
        // Typing "@" in the editor starts the member picker for a result, and passes the group id
        // so the picker can list that group's members.
        editor.getText().append("@");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GROUP, picker.intent.getStringExtra("group_chat_id"));
        BaseContact member = new BaseContact();
        member.setName("Li Lei");
        member.setNumber("13900000001");
        ArrayList<BaseContact> chosen = new ArrayList<>();
        chosen.add(member);
        // The picker's answer is a parcelable list of contacts under "at_member_list". The editor
        // replaces the typed "@" with "@" plus the name and a trailing space.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("at_member_list", chosen));
        assertEquals("@Li Lei ", editor.getText().toString());

        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        // Emptied before sending, so only requests made from here on are searched.
        pending.clear();
        activity.findViewById(R.id.ib_sms_send).performClick();
        // Looked up by a key the text send carries, not by position, because unrelated requests
        // can land in the list too (see lastWith).
        SendServiceMsg sent = lastWith(pending, "MESSAGE_CONTENT");
        assertEquals(GROUP, sent.bundle.getString("GROUP_CHAT_ID"));
        assertEquals("@Li Lei ", sent.bundle.getString("MESSAGE_CONTENT"));
        // The mention goes out as the member's number in the participant-list key, spelled as the
        // code spells it, with atType 1. The text itself keeps the display name.
        assertEquals("13900000001", sent.bundle.getString("GROPU_CHAT_PARTICIPANT_LIST"));
        assertEquals(1, sent.bundle.getInt("atType"));

        // Tapping the group title opens the settings page, which receives the name "Team" from the
        // chat's extras.
        activity.findViewById(R.id.tv_title).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        GroupSettingActivity page = Robolectric.buildActivity(GroupSettingActivity.class, settings).setup().get();
        assertEquals("Team", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        // rename (action 85), then leave the group (action 72)
        page.findViewById(R.id.tv_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's field is found by walking its decor view, since the test does not
        // rely on the field's id.
        EditText newName = findEditText(rename.getWindow().getDecorView());
        newName.setText("Team B");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work posted after the rename runs, including updating tv_name,
        // before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        SendServiceMsg renamed = lastWith(pending, "GROPU_CHAT_SUBJECT");
        assertEquals(85, (int) renamed.action);
        assertEquals("Team B", renamed.bundle.getString("GROPU_CHAT_SUBJECT"));
        assertEquals("Team B", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        page.findViewById(R.id.btn_exit_group).performClick();
        SendServiceMsg left = lastWith(pending, "GROUP_CHAT_ID");
        assertEquals(72, (int) left.action);
        assertEquals(GROUP, left.bundle.getString("GROUP_CHAT_ID"));
        // Leaving sends the leave request and closes the settings page at once, without waiting
        // for the service to confirm.
        assertTrue(page.isFinishing());
    }

    /** A group made on the new-group page lists its two members in its settings and in the '@' picker; the picked one goes out named in the text. */
    @Test
    public void newGroupsMembersAreListedAndPickedForAt() throws Exception {
        // Starts from a fresh observer manager and engine so that listeners and state from earlier
        // tests cannot react to this group's creation.
        ReflectionHelpers.setStaticField(UIObserverManager.class, "sInstance", null);
        LemonEngine.reset();
        RcsServiceTestSupport.bind(RuntimeEnvironment.getApplication());
        RcsServiceTestSupport.signInWithMessages();
        // the group callbacks earlier tests' engines added: each would store the new group's members once more
        ReflectionHelpers.<List<?>>getField(JRGroup.getInstance(), "mCallbacks").clear();
        ZenrimexGlobalWrapper.getInstance().initJRCallback();
        // The signed-in account number. The group's creator is added as a member, so it appears as
        // the third member and must be left out of the '@' picker.
        SharePreferenceUtils.setDBParam("login_info", RuntimeEnvironment.getApplication(), "login_account", "13800000000");
        int loginState = LoginUtils.getInstance().getLoginState();
        // Forces the login state to 2 for the duration of the test. The earlier value saved above
        // is put back in finally, so a failed assertion cannot leak the state.
        ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", 2);
        try {
            SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
            Intent edit = new Intent(home, EditGroupPageActivity.class).putExtra("group_name", "Hiking Crew")
                    .putStringArrayListExtra("phones", new ArrayList<>(Arrays.asList("13571113131", "13672224242")));
            // Creating "Hiking Crew" with two invitees makes the engine add the group. Its
            // conversation row then appears in the home list, where it is opened from.
            Robolectric.buildActivity(EditGroupPageActivity.class, edit).setup().get().findViewById(R.id.btn_create_group).performClick();
            ShownText.waitForRow(home, R.id.rv_sms_conv_list, "Hiking Crew").performClick();
            MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

            chat.findViewById(R.id.tv_title).performClick();
            GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            // Members are filled in asynchronously. This polls up to 40 times at 50 ms, about 2 s,
            // until the list holds 3 children: two invitees plus the account.
            for (int i = 0; i < 40 && ((LinearLayout) settings.findViewById(R.id.member_list)).getChildCount() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The header count is 3 because it includes the own number 13800000000 along with the
            // two invitees.
            assertEquals("群成员（3）", ((TextView) settings.findViewById(R.id.tv_num)).getText().toString());
            assertTrue(ShownText.hasText(settings.findViewById(R.id.member_list), "13571113131"));
            assertTrue(ShownText.hasText(settings.findViewById(R.id.member_list), "13672224242"));
            assertTrue(ShownText.hasText(settings.findViewById(R.id.member_list), "13800000000"));

            EditText editor = chat.findViewById(R.id.et_sms);
            editor.getText().append("@");
            ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
            ContactSelectorActivity picker = Robolectric.buildActivity(ContactSelectorActivity.class, open.intent).setup().get();
            ShownText.waitForRow(picker, com.galratec.module_contact.R.id.recycleview, "13571113131");
            View second = ShownText.waitForRow(picker, com.galratec.module_contact.R.id.recycleview, "13672224242");
            // The picker offers only the other members. The own account, though listed in the
            // settings above, never appears as a choice.
            assertFalse(ShownText.hasText(picker.findViewById(com.galratec.module_contact.R.id.recycleview), "13800000000"));
            second.performClick();
            // Whatever result the real selector set when the row was clicked is handed to the
            // chat, as the system would on return.
            shadowOf(chat).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // With no contact name stored, the mention shows the number itself, followed by a
            // trailing space.
            assertEquals("@13672224242 ", editor.getText().toString());

            chat.findViewById(R.id.ib_sms_send).performClick();
            // Sending makes the text the group's latest message, so it shows up in the home list's
            // row for the group.
            assertNotNull(ShownText.waitForRow(home, R.id.rv_sms_conv_list, "@13672224242"));
        } finally {
            ReflectionHelpers.setField(LoginUtils.getInstance(), "mLoginState", loginState);
            LemonEngine.reset();
        }
    }

    /** The last request carrying the key: a file download that an earlier test's preview thread posts late may sit between them. */
    private static SendServiceMsg lastWith(List<SendServiceMsg> pending, String key) {
        // Scans from the newest entry backwards and returns the first bundle containing the key.
        // It returns null when none does, and the caller's next dereference then fails the test.
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).bundle.containsKey(key)) {
                return pending.get(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first EditText in child order, or null if the tree holds
     * none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
