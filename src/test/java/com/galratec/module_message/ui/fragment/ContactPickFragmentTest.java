/*
 * Drives the contact picker through real activities under Robolectric, once from the SMS home's
 * new-chat button and once in result mode during a text forward. The forward path runs in this
 * order: forwardText starts the recent-conversation selector, and its "new chat" row starts the
 * picker for a result. The picker returns the typed number in the ADDRESS extra. That result is
 * fed back to the selector, whose confirm dialog sends the request. The send is checked through
 * the private mPending list of the IPCUtils singleton, which setUp resets. rowWith and hasText
 * find list rows by their shown text.
 */
package com.galratec.module_message.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.galratec.module_message.R;
import com.galratec.module_message.SignedInSmsApp;
import com.galratec.module_message.ui.activity.ContactPickActivity;
import com.galratec.module_message.ui.activity.RecentConvListActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.utils.MsgForwardUtil;
import com.ixvono.business.aidl.SendServiceMsg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The contact picker, opened for a new chat or to pick a forward target (result mode). */
@RunWith(RobolectricTestRunner.class)
public class ContactPickFragmentTest {
    /**
     * Typed into the picker's search box and expected back both as the picked address and inside
     * the sent request.
     */
    private static final String NUMBER = "13900000008";

    @Rule
    public final SignedInSmsApp mApp = new SignedInSmsApp();

    @Before
    public void setUp() {
        // Clears the cached IPCUtils singleton, so the mPending list read later belongs to an
        // instance made during this test.
        ReflectionHelpers.setStaticField(IPCUtils.class, "sInstance", null);
    }

    /** From the home, "new chat" opens the picker. */
    @Test
    public void newChatOpensThePicker() {
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(ContactPickActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Forwarding a text to a new chat: the picker (result mode) returns the typed number, the text goes there once confirmed. */
    @Test
    public void typedNumberIsPickedAsForwardTarget() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MsgForwardUtil.forwardText(chat, "meet at 6");
        RecentConvListActivity recent = Robolectric.buildActivity(RecentConvListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        View newChat = null;
        // The selector loads its rows off the main thread. This polls up to 40 times, idling the
        // looper and sleeping 25 ms each time, about one second in all. If the row never shows,
        // newChat stays null and the click below throws.
        for (int i = 0; i < 40 && newChat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            newChat = rowWith(recent.findViewById(R.id.rv_content), recent.getString(R.string.recent_selector_new_chat));
        }
        newChat.performClick();
        // The selector must start the picker for a result. The recorded intent is reused both to
        // build the picker and to route its result back.
        ShadowActivity.IntentForResult pick = shadowOf(recent).getNextStartedActivityForResult();
        assertEquals(ContactPickActivity.class.getName(), pick.intent.getComponent().getClassName());

        ContactPickActivity picker = Robolectric.buildActivity(ContactPickActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText(NUMBER);
        shadowOf(Looper.getMainLooper()).idle();
        rowWith(picker.findViewById(R.id.rv_contacts), NUMBER).performClick();
        // Picking a row in result mode finishes the picker at once, with RESULT_OK and the number
        // under the "ADDRESS" key.
        assertTrue(picker.isFinishing());
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals(NUMBER, picked.getResultIntent().getStringExtra("ADDRESS"));

        // Delivers the picker's result to the selector as if the picker had returned, which makes
        // the selector show its confirm dialog.
        shadowOf(recent).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        List<SendServiceMsg> pending = ReflectionHelpers.getField(IPCUtils.getInstance(), "mPending");
        // Emptied just before confirming, so the last entry afterwards is the forward itself
        // rather than an earlier request.
        pending.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        SendServiceMsg sent = pending.get(pending.size() - 1);
        // The bundle's toString is used because the test only needs both the text and the number
        // to appear, whatever keys hold them. It is also the failure message.
        assertTrue(sent.bundle.toString(), sent.bundle.toString().contains("meet at 6"));
        assertTrue(sent.bundle.toString(), sent.bundle.toString().contains(NUMBER));
    }

    /**
     * Measures and lays the RecyclerView out at a fixed 480×1600 px so it creates child views
     * without a real window. Only attached children are searched, so a matching row laid out past
     * that height is not found and null is returned.
     */
    private static View rowWith(View view, String text) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int c = 0; c < list.getChildCount(); c++) {
            if (hasText(list.getChildAt(c), text)) {
                return list.getChildAt(c);
            }
        }
        return null;
    }

    /**
     * Depth-first search through a view tree. A TextView matches if its text contains the target,
     * or if its text with every non-digit removed does. For example, "139 0000 0008" becomes
     * "13900000008" and matches NUMBER. A target with non-digits can only match the raw text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && (((TextView) v).getText().toString().contains(text)
                || ((TextView) v).getText().toString().replaceAll("[^0-9]", "").contains(text))) { // numbers show as "139 0000 0008"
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

