/*
 * Checks that the phone's own SMS threads, put in SystemSmsStore before each test, appear in the
 * app's lists. In setUp, one message comes from a service number and one from a personal number,
 * one second apart. With the user signed in, the service thread is grouped behind a merged
 * notification entry that opens NotifySmsMergeActivity, and the personal thread is kept out of
 * that list. When signed out, the SMS home lists both threads directly. Tapping a row opens the
 * chat for that thread's address.
 */
package com.galratec.module_message.ui.fragment;

import static com.galratec.module_message.ShownText.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.SystemSmsStore;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_message.ui.activity.NotifySmsMergeActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone's own SMS threads in the conversation lists: the merged notification SMS and the signed-out SMS home. */
@RunWith(RobolectricTestRunner.class)
public class SystemSmsConvListTest {
    /**
     * The service sender. Its thread is expected under the merged notification entry.
     */
    private static final String SERVICE = "10658000";
    /**
     * A personal number. Its thread must stay out of the notification list.
     */
    private static final String FRIEND = "13900004102";

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() {
        // Installs the store before any messages are added to it.
        SystemSmsStore.install();
        long now = System.currentTimeMillis();
        // The service message is dated one second before the personal one.
        SystemSmsStore.receive(4101, SERVICE, "your code is 4711", now - 1000, false);
        SystemSmsStore.receive(4102, FRIEND, "see you at eight", now, true);
    }

    @Test
    public void notificationSmsEntryOpensTheMergedListWhoseRowOpensItsChat() throws Exception {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        // The merged entry is found by its fixed label text, since it represents grouped threads
        // rather than one address.
        waitForRow(home, R.id.rv_sms_conv_list, "通知短信").performClick();
        Intent merged = shadowOf(home).getNextStartedActivity();
        assertEquals(NotifySmsMergeActivity.class.getName(), merged.getComponent().getClassName());

        NotifySmsMergeActivity list = Robolectric.buildActivity(NotifySmsMergeActivity.class, merged).setup().get();
        View row = waitForRow(list, R.id.rv_sms_conv_list, "your code is 4711");
        // a person's SMS stays out of the notification list
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_sms_conv_list)).getAdapter().getItemCount());
        row.performClick();
        // A row in the merged list opens the chat for that thread's own address, here SERVICE.
        assertEquals(SERVICE, shadowOf(list).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void signedOutSmsHomeShowsThePhonesSmsThreads() throws Exception {
        // Marks the user signed out, so the SMS home lists the phone's SMS threads directly.
        LoginUtils.getInstance().setLoginOut(true);
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        // When signed out, the service message appears as a normal row and is not grouped behind
        // the merged entry.
        assertNotNull(waitForRow(home, R.id.rv_sms_conv_list, "your code is 4711"));
        waitForRow(home, R.id.rv_sms_conv_list, "see you at eight").performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(FRIEND, chat.getStringExtra("address"));
    }

    /** The list row showing text once the list has loaded, or null. */
}
