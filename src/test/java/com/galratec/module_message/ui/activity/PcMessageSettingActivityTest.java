/*
 * Follows a message stored for the "@pc" address from the message tab to the PC chat and its
 * settings. The conversation list fragment from MessageProxy runs inside a bare FragmentActivity.
 * The row labelled with the my_computer string must open a chat that uses PcMessageFragment and
 * shows the body. The chat's title must open PcMessageSettingActivity, whose top switch turns
 * ConversationUtils.isTop on for "@pc".
 */
package com.galratec.module_message.ui.activity;

import static com.galratec.module_message.ShownText.hasText;
import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fendarel.constvalue.MessageModuleConst;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.ui.fragment.PcMessageFragment;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.MessageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message from the user's PC is listed as "my PC" and opens the PC chat; its title opens the PC settings, which pin the chat to the top. */
@RunWith(RobolectricTestRunner.class)
public class PcMessageSettingActivityTest {
    /**
     * The rule supplies the signed-in SMS app state that the conversation list and chat screens
     * expect.
     */
    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Test
    public void pcChatTitleOpensSettingsThatPinIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as TxtPMsg stores a message sent directly from the user's PC
        Message m = new Message();
        // Both the address and the send address are "@pc", and box type 256 is stored as the code
        // gives it.
        m.setAddress("@pc");
        m.setSendAddress("@pc");
        m.setBoxType(256);
        m.setType(1);
        m.setStatus(2);
        m.setBody("notes from my desk");
        m.setDate(System.currentTimeMillis());
        MessageUtils.insertMessage(app, m);

        // opened from the message tab's conversation list, where it shows as "my PC"
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list fragment is taken from MessageProxy. commitNow attaches it at once, so its list
        // view exists before waitForRow searches the activity.
        Fragment tab = MessageProxy.g.getUiInterface().getFragment(MessageModuleConst.FragmentType.CONVY_LIST_FRAGMENT, null);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The row is found by the my_computer string, not the stored address, since that is the
        // label the list shows.
        waitForRow(home, R.id.rv_sms_conv_list, app.getString(R.string.my_computer)).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertTrue(chat.getAttachFragment() instanceof PcMessageFragment);
        boolean shown = false;
        // Polls up to 80 times, 50 ms apart (about 4 s), because the chat's messages load after
        // setup.
        for (int i = 0; i < 80 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = hasText(chat.findViewById(R.id.message_detail_container), "notes from my desk");
            Thread.sleep(50);
        }
        assertTrue(shown);

        chat.findViewById(R.id.tv_title).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(PcMessageSettingActivity.class.getName(), settings.getComponent().getClassName());
        PcMessageSettingActivity page = Robolectric.buildActivity(PcMessageSettingActivity.class, settings).setup().get();
        // Idling lets the page read its stored state before the switch is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The chat starts unpinned, so the later check can only pass through the switch.
        assertFalse(ConversationUtils.isTop(app, "@pc"));
        page.findViewById(R.id.chat_set_to_top_switch).performClick();
        // Checked with no wait, so the switch's click must store the top state before it returns.
        assertTrue(ConversationUtils.isTop(app, "@pc"));
    }
}
