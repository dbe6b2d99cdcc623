/*
 * Drives a share from the share panel into a chat, across two screens. Setup grants the SMS,
 * contact and phone permissions and installs the conversations content provider holding one
 * conversation row, so the selector's recent list has an entry. It also resets the IPC singleton
 * so the pending list of service messages starts empty. The test opens the panel, taps its send
 * entry, builds the selector from the captured intent, polls until the number's row appears, taps
 * it and confirms the dialog. It then checks the last message queued in the IPC helper as the card
 * sent to that number.
 */
package com.cmcc.cmrcs.android.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.cmcc.cmrcs.android.ui.fragments.ShareDialogFragment;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactSelectorActivity;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Sharing a web page into one of the app's own chats: the panel's send entry opens the contacts selector on the
 * recent conversations; the chosen one, once confirmed, gets the page as a share card through the RCS service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToOwnChatTest {
    @Test
    public void aPageGoesAsACardIntoTheChosenConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // Registers the provider under its authority, so the insert below and the selector's query
        // reach the same store.
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        ContentValues conv = new ContentValues();
        conv.put("address", "13900000005");
        conv.put("box_type", 1);
        conv.put("date", 3000L);
        app.getContentResolver().insert(Conversations.Conversation.CONTENT_URI, conv);
        // Clearing the static instance makes the later getInstance call build a new helper, so
        // mPending holds only the messages sent by this test.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        // avatars of the listed numbers: no profile server here
        SharePreferenceUtils.setDBParam(app, "profileServiceAddres", "127.0.0.1:9");

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareBean bean = new ShareBean();
        bean.title = "Spring offer";
        bean.url = "https://page.example/offer";
        new SharePresenter().displaySharePanel(page, bean, true);
        // The panel is shown as a fragment tagged "Dialog". Idling the looper commits that
        // fragment transaction before findFragmentByTag looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment panel = (ShareDialogFragment) page.getSupportFragmentManager().findFragmentByTag("Dialog");
        panel.getDialog().findViewById(com.cmic.module_base.R.id.ll_send).performClick();
        Intent select = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactSelectorActivity.class.getName(), select.getComponent().getClassName());

        // Robolectric only records the started intent, so the selector is built from that intent
        // here to give it the extras the panel passed.
        ContactSelectorActivity selector = Robolectric.buildActivity(ContactSelectorActivity.class, select).setup().get();
        View row = null;
        // The list fills asynchronously, so the test polls up to 100 times. Each round idles the
        // main looper and sleeps 20 ms, roughly 2 seconds of sleeping in all, and stops once a row
        // shows the number.
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            row = rowOf(selector.findViewById(R.id.recycleview), "13900000005");
        }
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the row tap, the confirm dialog is the most recent dialog shown, and its OK button
        // sends the card.
        ShadowDialog.getLatestDialog().findViewById(com.cmic.module_base.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<SendServiceMsg> sent = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        // The last entry in mPending is the most recently queued message, which is the share card.
        SendServiceMsg card = sent.get(sent.size() - 1);
        assertEquals(178, card.bundle.getInt("MESSAGE_TYPE"));
        // The stored number 13900000005 is expected with the country prefix added, as
        // "+8613900000005".
        assertEquals("+8613900000005", card.bundle.getString("PARTICIPANT_URI"));
        assertTrue(card.bundle.getString("MESSAGE_CONTENT").contains("<source_link>https://page.example/offer</source_link>"));
        // Confirming the send also finishes the selector.
        assertTrue(selector.isFinishing());
    }

    /**
     * Returns the item view whose tv_name text equals name, or null while the view is not yet a
     * RecyclerView with an adapter. Each call measures the list and lays it out at 1080 by 1920 so
     * view holders exist for the visible rows. Positions without a holder are skipped, so a row
     * that lies outside that area is never found.
     */
    private static View rowOf(View view, String name) {
        if (!(view instanceof RecyclerView) || ((RecyclerView) view).getAdapter() == null) {
            return null;
        }
        RecyclerView list = (RecyclerView) view;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView tvName = holder == null ? null : holder.itemView.findViewById(R.id.tv_name);
            if (tvName != null && name.contentEquals(tvName.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
