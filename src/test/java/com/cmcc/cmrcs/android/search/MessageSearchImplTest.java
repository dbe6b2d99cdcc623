/*
 * Checks MessageSearchImpl.searchAll against the app's Conversations provider, set up under
 * Robolectric. One conversation row and four messages for the same address are inserted. The test
 * then counts the results of searches for a plain word and for keys containing % and _. The cursor
 * has one row per conversation; column 0 holds the address and column 5 the number of matching
 * messages.
 */
package com.cmcc.cmrcs.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Message search: the conversations whose messages contain the key, with how many match; a key
 * with LIKE wildcards matches them literally.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchImplTest {
    @Test
    public void conversationsWithMatchingMessagesAreFound() {
        // Registers the provider under its authority, so both the resolver and
        // MessageUtils.insertMessage reach it.
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues conv = new ContentValues();
        conv.put("address", "13900000005");
        conv.put("person", "Han Meimei");
        conv.put("box_type", 1);
        conv.put("date", 3000L);
        cr.insert(Conversations.Conversation.CONTENT_URI, conv);
        message(cr, "13900000005", "lunch at noon?", 1000L);
        message(cr, "13900000005", "lunch is ready", 2000L);
        message(cr, "13900000005", "100% sure", 2500L);
        message(cr, "13900000005", "dinner", 3000L);

        Pair<Cursor, ?> found = new MessageSearchImpl().searchAll(RuntimeEnvironment.getApplication(), "lunch");
        Cursor c = found.first;
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals("13900000005", c.getString(0));
        // Two of the four bodies contain "lunch", so the count is 2.
        assertEquals(2, c.getInt(5));
        c.close();

        // "0%" matches only "100% sure", the one body with a literal 0 followed by %.
        Cursor percent = new MessageSearchImpl().searchAll(RuntimeEnvironment.getApplication(), "0%").first;
        assertEquals(1, percent.getCount());
        percent.close();
        // The literal "1_0" appears in no body. If _ were a wildcard it would match the "100" in
        // "100% sure" and return one conversation.
        Cursor none = new MessageSearchImpl().searchAll(RuntimeEnvironment.getApplication(), "1_0").first;
        assertEquals(0, none.getCount());
        none.close();
    }

    private static void message(ContentResolver cr, String address, String body, long date) {
        Message m = new Message();
        m.setAddress(address);
        m.setBody(body);
        // Type and box type 1 match the box_type of the conversation row inserted above.
        m.setType(1);
        m.setBoxType(1);
        m.setDate(date);
        MessageUtils.insertMessage(RuntimeEnvironment.getApplication(), m);
    }
}
