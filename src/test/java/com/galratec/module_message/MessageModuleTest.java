/*
 * Calls MessageModule's UI and service interfaces from a bare host activity, then reads the intent
 * each call queued on the host's shadow and checks its target and extras. The group-password test
 * builds the bundle that a found password produces and checks that the join page is reached
 * through a fragment-carrying intent.
 */
package com.galratec.module_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendarel.constvalue.MessageModuleConst;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.ui.fragment.ConvListFragment;
import com.galvenor.fetion.zixing.activity.GroupQrApplyFragment;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupQrResult;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message module as the rest of the app reaches it: the SMS home, the message tab and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessageModuleTest {

    @Test
    public void smsHomeAndMessageTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModule module = new MessageModule();

        module.getUiInterface().goToSmsHomeActiviry(host, new Bundle());
        // getNextStartedActivity takes the oldest unread started intent off the shadow's queue, so
        // each test reads the launch its own call made.
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(SmsHomeActivity.class.getName(), home.getComponent().getClassName());

        // Even with a null argument, the list fragment type yields a ConvListFragment.
        assertTrue(module.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null)
                instanceof ConvListFragment);
    }

    @Test
    public void oneToOneConversationOpensTheChatScreenWithItsAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Conversation conversation = new Conversation("13800138000");
        conversation.setBoxType(1);
        MessageModule module = new MessageModule();
        // getSMSBundle turns the number and display name into the bundle whose values reach the
        // chat screen as the "address" and "person" extras checked below.
        Bundle bundle = module.getServiceInterface().getSMSBundle(host, "13800138000", "Li Lei", new HashMap<String, Object>());

        module.getServiceInterface().openMessageDetailActivity(host, bundle, conversation);

        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800138000", chat.getStringExtra("address"));
        assertEquals("Li Lei", chat.getStringExtra("person"));
    }

    /** A copied group password the server found (BaseActivity.go: code 200, identity 2) opens the group's join page. */
    @Test
    public void copiedGroupPasswordOpensTheJoinPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("code", 200);
        bundle.putInt("identity", 2);
        // The password is stored under GroupQrApplyFragment.GPWORD next to the code and identity.
        // The GroupQrResult travels as a Serializable extra, and its subject is read back from the
        // launched intent.
        bundle.putString(GroupQrApplyFragment.GPWORD, "123456");
        bundle.putSerializable("result", new GroupQrResult().setIdentity(2).setConversationId("conv-7").setSubject("Runners"));

        new MessageModule().getUiInterface().goGroupPwrodAnalysisResultActivity(host, bundle);

        Intent join = shadowOf(host).getNextStartedActivity();
        // The intent does not name the join page as its component: it carries the fragment's class
        // name in its "fragment" extra.
        assertEquals(GroupQrApplyFragment.class.getName(), join.getStringExtra("fragment"));
        assertEquals("Runners", ((GroupQrResult) join.getSerializableExtra("result")).getSubject());
    }
}
