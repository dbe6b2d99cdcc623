package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Job 29: the system-messages conversation opens the notices list; a group invitation opens that group's chat. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

    @Test
    public void groupInvitationOpensTheGroupChat() throws Exception {
        SysMsg invite = new SysMsg().setAddress("conv-88").setTitle("Book club").setBody("Li Lei invited you")
                .setDate(System.currentTimeMillis());
        invite.setType(Type.TYPE_SYSMSG_INVITE);
        SysMsgUtils.insert(RuntimeEnvironment.getApplication(), invite);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Conversation notices = new Conversation("sys");
        notices.setBoxType(0x10);

        MessageActivityHelper.openMessageDetailActivity(home, new Bundle(), notices);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), list.getComponent().getClassName());
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, list).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        View row = null;
        for (int i = 0; i < 40 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 1600);
            for (int c = 0; c < rows.getChildCount() && row == null; c++) {
                if (hasText(rows.getChildAt(c), "Book club")) {
                    row = rows.getChildAt(c);
                }
            }
        }
        assertNotNull(row);
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("conv-88", chat.getStringExtra("address"));
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
