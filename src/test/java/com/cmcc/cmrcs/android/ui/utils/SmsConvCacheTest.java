/*
 * Runs SmsConvCache's main loader and its sign-in cache against fake content providers. The
 * Telephony provider serves the system SMS, MMS and thread queries, and AppConversations serves
 * the app's conversation query. The first test checks that the thread whose number matches an app
 * conversation is folded into that row. The second test inserts a real app conversation and reads
 * the cached cursor.
 */
package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.ixvono.business.model.Conversation;
import com.ixvono.business.provider.Conversations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The conversation list: the app's conversations and the phone's SMS threads in one list, newest
 * first; a thread whose number has an app conversation is folded into it (newer snippet, unread
 * SMS added).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsConvCacheTest {

    /** The phone's SMS store: threads 7 (13800138000, newer than the app conversation) and 8 (10086). */
    public static class Telephony extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Uses the URI authority to pick the answer, because the same class is registered for the
         * "mms-sms", "sms" and "mms" authorities.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if ("sms".equals(uri.getAuthority())) {
                // One row per unread SMS, keyed by thread. Thread 7 gets two rows and thread 8
                // one. Added to the app conversation's unread count of 1, thread 7 gives the 3
                // asserted for the folded row, and thread 8 gives 1.
                MatrixCursor c = new MatrixCursor(new String[]{"thread_id"});
                c.addRow(new Object[]{7L});
                c.addRow(new Object[]{7L});
                c.addRow(new Object[]{8L});
                return c;
            }
            if ("mms".equals(uri.getAuthority())) {
                return new MatrixCursor(new String[]{"thread_id"});
            }
            // The threads query asks for aliased expressions, so each column is named by the text
            // after " AS ", which is case-sensitive here. For example, "x AS date" becomes "date",
            // and a plain name stays as it is.
            String[] cols = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                int as = projection[i].indexOf(" AS ");
                cols[i] = as >= 0 ? projection[i].substring(as + 4).trim() : projection[i];
            }
            MatrixCursor c = new MatrixCursor(cols);
            // Thread 7 (2,000,000) is newer than the app conversation (1,000,000), so its snippet
            // wins when the two are folded. Thread 8 (1,500,000) sorts between them.
            addThread(c, 7, 2000_000L, "13800138000", "sms later");
            addThread(c, 8, 1500_000L, "10086", "your bill");
            return c;
        }

        /**
         * Fills cells by column name, so the row fits whatever projection the caller asked for.
         * Columns not listed here get 0.
         */
        private static void addThread(MatrixCursor c, long id, long date, String number, String snippet) {
            Object[] row = new Object[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (c.getColumnName(i)) {
                    case "_id": row[i] = id; break;
                    case "date": row[i] = date; break;
                    case "address": row[i] = number; break;
                    case "box_type": row[i] = 1024; break;
                    case "recipient_ids": row[i] = String.valueOf(id); break;
                    case "message_count": row[i] = 3; break;
                    case "snippet": row[i] = snippet; break;
                    case "snippet_cs": row[i] = 0; break;
                    default: row[i] = 0;
                }
            }
            c.addRow(row);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The app's conversations as the "normal" list query answers them: one chat with 13800138000. */
    public static class AppConversations extends Telephony {
        /**
         * Takes the column names from SmsConvCache's own projection, so this cursor's column
         * indexes line up with SmsConvCache's CONVERSATION_* constants.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = SmsConvCache.ALL_CONVERSATION_PROJECTION_STRING.split(",");
            for (int i = 0; i < cols.length; i++) {
                String col = cols[i].trim();
                int as = col.indexOf(" as ");
                // Uses the name after a lower-case " as " if there is one. Otherwise it drops any
                // table prefix: "t.address" becomes "address". A name with no dot is kept whole,
                // because indexOf returns -1 and the substring starts at 0.
                cols[i] = as >= 0 ? col.substring(as + 4).trim() : col.substring(col.indexOf('.') + 1);
            }
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            // Only the cells the merge reads are set; every other cell is left null.
            row[SmsConvCache.CONVERSATION_ID] = 1L;
            row[SmsConvCache.CONVERSATION_DATE] = 1000_000L;
            row[SmsConvCache.CONVERSATION_ADDRESS] = "13800138000";
            row[SmsConvCache.CONVERSATION_BOX_TYPE] = 1;
            row[SmsConvCache.CONVERSATION_BODY] = "rcs hello";
            row[SmsConvCache.CONVERSATION_UNREAD_COUNT] = 1;
            row[SmsConvCache.CONVERSATION_GROUP_NAME] = "Li Lei";
            c.addRow(row);
            return c;
        }
    }

    @Test
    public void smsThreadsAreMergedWithTheAppsConversations() throws Exception {
        Robolectric.setupContentProvider(Telephony.class, "mms-sms");
        Robolectric.setupContentProvider(Telephony.class, "sms");
        Robolectric.setupContentProvider(Telephony.class, "mms");
        Robolectric.setupContentProvider(AppConversations.class, Conversations.AUTHORITY);
        // signed in: the list holds the app's conversations too
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginOut(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.melnozo.utils.MmsUtils.init(activity);
        final Cursor[] loaded = new Cursor[1];
        // The callback stores the loaded cursor, and the loop below waits up to 10 s for it,
        // idling the main looper so the loader's delivery runs.
        SmsConvCache.getInstance().initMainLoader(activity, LoaderManager.getInstance(activity), cursor -> loaded[0] = cursor);
        long end = System.currentTimeMillis() + 10000;
        while (loaded[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Cursor list = loaded[0];
        assertNotNull(list);
        // Three sources give two rows: thread 7 is merged into the app chat with the same number,
        // and thread 8 stays a plain SMS row.
        assertEquals(2, list.getCount());

        // The first row is the newest, at 2,000,000. It keeps the app conversation's address but
        // takes the SMS snippet, date and thread id, and its unread count is 1 + 2 = 3.
        list.moveToFirst();
        Conversation chat = SmsConvCache.fromMsg(activity, list);
        assertEquals("13800138000", chat.getAddress());
        assertEquals("sms later", chat.getBody());
        assertEquals(2000_000L, chat.getDate());
        assertEquals(3, chat.getUnReadCount());
        assertEquals("7", chat.getThreadId());

        list.moveToNext();
        assertEquals(1024, list.getInt(SmsConvCache.BOX_TYPE));
        Conversation sms = SmsConvCache.fromSms(activity, list);
        assertEquals("10086", sms.getAddress());
        assertEquals("your bill", sms.getBody());
        assertEquals(1, sms.getUnReadCount());
    }

    /**
     * Uses the real Conversations provider, so the row inserted below goes through the app's own
     * store.
     */
    @Test
    public void theListCachedAtSignInHoldsTheAppsChats() throws Exception {
        Robolectric.setupContentProvider(Telephony.class, "mms-sms");
        Robolectric.setupContentProvider(Telephony.class, "sms");
        Robolectric.setupContentProvider(Telephony.class, "mms");
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginOut(false);
        Application app = RuntimeEnvironment.getApplication();
        com.melnozo.utils.MmsUtils.init(app);
        ContentValues conv = new ContentValues();
        conv.put("address", "13900000007");
        conv.put("person", "Han Meimei");
        conv.put("box_type", 1);
        // Date 3,000,000 is newer than both SMS threads, and the number matches neither, so
        // nothing folds. The list has 3 rows with this one first.
        conv.put("date", 3000_000L);
        app.getContentResolver().insert(Conversations.Conversation.CONTENT_URI, conv);

        final boolean[] done = {false};
        // initCacheData reports completion through the callback; the cursor is read from
        // getMainCursor only after that.
        SmsConvCache.getInstance().initCacheData(app, () -> done[0] = true);
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Cursor list = SmsConvCache.getInstance().getMainCursor();
        assertEquals(3, list.getCount());
        list.moveToFirst();
        Conversation chat = SmsConvCache.fromMsg(app, list);
        assertEquals("13900000007", chat.getAddress());
        assertEquals("Han Meimei", chat.getPerson());
    }
}
