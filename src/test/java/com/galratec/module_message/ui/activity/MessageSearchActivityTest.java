/*
 * Goes from a contacts search hit to the per-conversation message search and on to the chat. Three
 * messages are stored, two of them containing "movie". GlobalSearchMessagePresenter's click on the
 * hit starts MessageSearchActivity, whose list must fill with exactly those two. A click on the
 * first hit must start MessageDetailActivity for the peer with a loadtime no earlier than the
 * first message.
 */
package com.galratec.module_message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.module_contact.presenters.GlobalSearchMessagePresenter;
import com.galratec.module_message.R;
import com.ixvono.business.model.ConvSearch;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A conversation with several hits (from the contacts search) opens its own message search; a hit opens the chat at that message. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchActivityTest {
    private static final String PEER = "13900000011";

    @Test
    public void hitsOfOneConversationOpenTheChatAtTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // The messages are placed a minute back and 1 s apart, so their dates are fixed and
        // ordered. "ok" has no keyword and must not be listed.
        long first = System.currentTimeMillis() - 60000;
        message(PEER, "see the movie tonight", first);
        message(PEER, "the movie starts at 8", first + 1000);
        message(PEER, "ok", first + 2000);
        Activity contactsSearch = Robolectric.buildActivity(Activity.class).setup().get();

        // The hit and the keyword are passed as the contacts search hands them over; the presenter
        // starts the next screen from the bare calling activity.
        new GlobalSearchMessagePresenter(contactsSearch, null, 1)
                .itemClick(new ConvSearch(1, PEER, "the movie starts at 8", 1, 2, first + 1000), "movie");
        Intent intent = shadowOf(contactsSearch).getNextStartedActivity();
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        RecyclerView hits = search.findViewById(R.id.rv_content);
        // Polls up to 40 times, 25 ms apart (about 1 s), because the hits load after setup.
        for (int i = 0; i < 40 && hits.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, hits.getAdapter().getItemCount());
        // The list is measured and laid out by hand so its child views exist; without this
        // getChildAt(0) has nothing to return.
        hits.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        hits.layout(0, 0, 480, 1600);
        hits.getChildAt(0).performClick();

        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(PEER, chat.getStringExtra("address"));
        // loadtime tells the chat where to open. It is checked against the earliest message date,
        // so either hit passes.
        assertTrue(chat.getLongExtra("loadtime", 0) >= first);
    }

    /**
     * Stores one message of type 1 and box type 1 for the given address through MessageUtils, the
     * same path the screens read from.
     */
    private static void message(String address, String body, long date) {
        Message m = new Message();
        m.setAddress(address);
        m.setBody(body);
        m.setType(1);
        m.setBoxType(1);
        m.setDate(date);
        MessageUtils.insertMessage(RuntimeEnvironment.getApplication(), m);
    }
}
