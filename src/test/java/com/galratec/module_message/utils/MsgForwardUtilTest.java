/*
 * Follows an image forward that starts at MsgForwardUtil.forwardImage. The test builds the
 * recent-conversation picker from the started intent and finds the row for a seeded conversation
 * after laying out the list. Clicking that row shows a confirm dialog, and pressing OK must queue
 * a send in IPCUtils. setUp clears the IPCUtils singleton and saves the login-out flag before
 * forcing the signed-in state; tearDown restores the saved flag.
 */
package com.galratec.module_message.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.RecentConvListActivity;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A picture forwarded from its preview goes, after confirming, to the recent conversation picked. */
@RunWith(RobolectricTestRunner.class)
public class MsgForwardUtilTest {
    private static final String PEER = "13900000006";
    /**
     * Holds the login-out state read in setUp so that tearDown can put it back for later tests.
     */
    private boolean mWasLoggedOut;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
        mWasLoggedOut = LoginUtils.getInstance().getLoginOutState();
        LoginUtils.getInstance().setLoginOut(false); // signed in: recent RCS conversations are listed
    }

    @After
    public void tearDown() {
        LoginUtils.getInstance().setLoginOut(mWasLoggedOut);
    }

    @Test
    public void forwardedPictureIsSentToThePickedConversation() throws Exception {
        Message m = new Message();
        m.setAddress(PEER);
        m.setBody("see you");
        m.setType(1);
        m.setBoxType(1);
        m.setDate(System.currentTimeMillis());
        // The inserted message gives PEER a recent conversation, so the picker has a row to list.
        MessageUtils.insertMessage(RuntimeEnvironment.getApplication(), m);
        // A bare Activity acts as the preview, and only the intents it starts are read.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();

        MsgForwardUtil.forwardImage(preview, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/a_thumb.jpg");
        Intent intent = shadowOf(preview).getNextStartedActivity();
        RecentConvListActivity picker = Robolectric.buildActivity(RecentConvListActivity.class, intent).setup().get();
        View row = null;
        // Tries at most 40 passes of about 50 ms. Each pass idles the main looper and lays out the
        // list again until a row shows PEER.
        for (int i = 0; i < 40 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            row = findRowWith(picker.findViewById(R.id.rv_content), PEER);
        }
        assertNotNull(row);
        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // getField returns the live mPending list object, so sends queued later appear in it.
        // Clearing it just before OK means whatever is found afterwards came from confirming.
        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        pending.clear();
        confirm.findViewById(R.id.btn_ok).performClick();

        // The last queued entry is taken as the send. Its bundle must carry PEER and the full
        // image path rather than the thumbnail path.
        SendServiceMsg sent = pending.get(pending.size() - 1);
        assertEquals(PEER, sent.bundle.getString("FILE_ADDRESS"));
        assertEquals("/sdcard/DCIM/a.jpg", sent.bundle.getString("FILE_NAME"));
        assertEquals(0, sent.bundle.getInt("CHAT_TYPE"));
    }

    private static View findRowWith(View list, String text) {
        // The cast throws ClassCastException if rv_content is not a RecyclerView.
        RecyclerView rv = (RecyclerView) list;
        // RecyclerView creates its child rows only after measure and layout. A fixed 480 by 1600
        // area is used, and rows that fall outside it are not searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (contains(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns true if v or any descendant is a TextView whose text contains the string. The match
     * is a case-sensitive substring, so PEER matches inside a longer label.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

