/*
 * Robolectric test of the path from the system-messages conversation to a group chat. An
 * invitation notice is stored with SysMsgUtils, and MessageActivityHelper is asked to open a
 * conversation with box type 0x10. The SysMsgActivity it starts is built from the captured intent,
 * and clicking the notice row must start MessageDetailActivity for the invitation's group.
 */
package com.galratec.module_message.ui.activity;

import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import com.galratec.module_message.R;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.SysMsg;
import com.ixvono.business.util.SysMsgUtils;
import com.ixvono.business.util.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system-messages conversation opens the notices list; a group invitation opens that group's chat. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

    @Test
    public void groupInvitationOpensTheGroupChat() throws Exception {
        SysMsg invite = new SysMsg().setAddress("13900000009").setGroupId("conv-88").setTitle("Book club").setBody("Li Lei invited you")
                .setDate(System.currentTimeMillis());
        invite.setType(Type.TYPE_SYSMSG_INVITE);
        SysMsgUtils.insert(RuntimeEnvironment.getApplication(), invite);
        // A bare Activity serves only as the caller, so the intent the helper starts can be read
        // from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Conversation notices = new Conversation("sys");
        notices.setBoxType(0x10);

        MessageActivityHelper.openMessageDetailActivity(home, new Bundle(), notices);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), list.getComponent().getClassName());
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, list).setup().get();
        // The row is looked up by the invitation's title and null-checked before it is clicked.
        View row = waitForRow(activity, R.id.rv_content, "Book club");
        assertNotNull(row);
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's "address" extra is the invitation's group id, not the sender's number.
        assertEquals("conv-88", chat.getStringExtra("address"));
    }
}
