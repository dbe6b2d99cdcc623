/*
 * Shows ContactSharePopWindow for a contact with one name and one mobile number. It then clicks
 * the send button, found by its label anywhere in the dialog's view tree. The test expects the
 * same ContactDetail object to reach the callback and the dialog to close.
 */
package com.cmcc.cmrcs.android.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melnozo.model.ContactDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending a contact card from a chat: the window lists the contact's parts; "send" closes it and
 * hands the contact back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSharePopWindowTest {
    @Test
    public void sendHandsTheContactBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactDetail detail = new ContactDetail();
        detail.setName(new ContactDetail.Name("Li Lei", ""));
        detail.getPhoneNumbers().add(new ContactDetail.Phone("13800138000", 2, "Mobile"));
        final ContactDetail[] sent = new ContactDetail[1];
        Dialog window = ContactSharePopWindow.show(activity, detail, d -> sent[0] = d, 0);
        assertTrue(window.isShowing());

        find((ViewGroup) window.getWindow().getDecorView(), "发送").performClick();
        // The callback must get the same object that was passed in, not a copy.
        assertSame(detail, sent[0]);
        assertFalse(window.isShowing());
    }

    /**
     * Searches depth first, in child order, and returns the first Button whose text equals the
     * label, or null. A null result makes the performClick above throw, which fails the test.
     */
    private static Button find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
            if (v instanceof ViewGroup) {
                Button b = find((ViewGroup) v, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
