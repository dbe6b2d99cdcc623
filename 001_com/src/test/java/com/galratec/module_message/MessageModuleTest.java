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
import com.ixvono.business.model.Conversation;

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
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(SmsHomeActivity.class.getName(), home.getComponent().getClassName());

        assertTrue(module.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null)
                instanceof ConvListFragment);
    }

    @Test
    public void oneToOneConversationOpensTheChatScreenWithItsAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Conversation conversation = new Conversation("13800138000");
        conversation.setBoxType(1);
        MessageModule module = new MessageModule();
        Bundle bundle = module.getServiceInterface().getSMSBundle(host, "13800138000", "Li Lei", new HashMap<String, Object>());

        module.getServiceInterface().openMessageDetailActivity(host, bundle, conversation);

        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800138000", chat.getStringExtra("address"));
        assertEquals("Li Lei", chat.getStringExtra("person"));
    }
}
