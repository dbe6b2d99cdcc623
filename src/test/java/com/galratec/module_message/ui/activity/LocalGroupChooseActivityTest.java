/*
 * Tests LocalGroupChooseActivity in the two modes chosen by the key_group_chat extra on the intent
 * MessageProxy builds for type 4. The same group row is used for both. With value 1, tapping the
 * row starts MessageDetailActivity for the group's address. With value 3, tapping it finishes with
 * RESULT_OK, the address in "number" and isGroup set to true.
 */
package com.galratec.module_message.ui.activity;

import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.galratec.module_message.R;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.util.GroupChatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group chats screen other parts open as getIntentToActivity type 4: the contacts tab's group list (a tap
 * opens the chat) and the contact selectors' "choose a group" (the group goes back as the pick).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalGroupChooseActivityTest {

    @Test
    public void groupListOpensTheChatAndSelectorPickReturnsTheGroup() throws Exception {
        GroupInfo group = new GroupInfo();
        group.setAddress("conv-66");
        group.setPerson("Hikers");
        group.setStatus(2);
        group.setType(1);
        // The group gets a current date and status 2 so that it is among the listed groups.
        group.setDate(System.currentTimeMillis());
        GroupChatUtils.insert(RuntimeEnvironment.getApplication(), group);
        // A bare Activity serves as the calling screen that builds the intents.
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();

        // The extra is put on the proxy's intent before the activity is built, so the screen reads
        // its mode at setup.
        Intent list = MessageProxy.g.getServiceInterface().getIntentToActivity(contacts, 4).putExtra("key_group_chat", 1);
        LocalGroupChooseActivity groups = Robolectric.buildActivity(LocalGroupChooseActivity.class, list).setup().get();
        waitForRow(groups, R.id.rv_content, "Hikers").performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("conv-66", chat.getStringExtra("address"));

        // Same intent, but the other mode value turns a tap into a pick returned to the caller.
        Intent pick = MessageProxy.g.getServiceInterface().getIntentToActivity(contacts, 4).putExtra("key_group_chat", 3);
        LocalGroupChooseActivity chooser = Robolectric.buildActivity(LocalGroupChooseActivity.class, pick).setup().get();
        waitForRow(chooser, R.id.rv_content, "Hikers").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("conv-66", shadowOf(chooser).getResultIntent().getStringExtra("number"));
        // isGroup defaults to false when missing, so only an extra set to true passes.
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("isGroup", false));
    }
}
