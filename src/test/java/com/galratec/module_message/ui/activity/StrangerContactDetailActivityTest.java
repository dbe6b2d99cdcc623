/*
 * Robolectric test of the detail page for a number without a contact: it is started with a name
 * extra and a number extra, and each check reads a view or the intent a button click starts.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.galratec.module_message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrangerContactDetailActivityTest {

    /** A chat's header for an unknown number: the page shows the number, dials it, and offers it to the contacts. */
    @Test
    public void showsNumberDialsAndAddsContact() {
        // The name extra is empty, so the title view is expected to fall back to showing the
        // number.
        Intent intent = new Intent().putExtra(StrangerContactDetailActivity.EXTRA_NAME, "")
                .putExtra(StrangerContactDetailActivity.EXTRA_NUMBER, "13912345678");
        // setClassName gives the intent an explicit component for this activity class before the
        // activity is built from it.
        StrangerContactDetailActivity activity = Robolectric
                .buildActivity(StrangerContactDetailActivity.class, intent.setClassName("com.cmic.chatbotapp",
                        StrangerContactDetailActivity.class.getName())).setup().get();
        assertEquals("13912345678", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        activity.findViewById(R.id.btn_start).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        activity.findViewById(R.id.btn_ok).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("13912345678", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
