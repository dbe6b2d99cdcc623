/*
 * Runs SmsSysUtil.syncMmsSmsToMsg twice against a fake system SMS provider and counts what reached
 * the app's message store. PhoneSms holds three inbound messages: two from the last few hours and
 * one from 400 days ago. It honours a "date > N" filter and the projection's expressions. The test
 * expects the recent two to be copied on the first run and nothing more on the second.
 */
package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixvono.business.provider.Conversations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Import of the phone's SMS into the app's message store: the last month's messages are copied
 * once; older ones stay out, and a second import copies nothing again.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsSysUtilTest {

    /** The phone's SMS store: two messages of this week and one of last year; no MMS. */
    public static class PhoneSms extends ContentProvider {
        /**
         * Fixed once when the class loads, so both sync runs see the same message dates.
         */
        static final long NOW = System.currentTimeMillis();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each projection entry is split into the expression before " AS " and the name after
            // it, matched case-insensitively. The names label the columns, and the expressions
            // decide each cell's value.
            String[] names = new String[projection.length];
            String[] exprs = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                int as = projection[i].toUpperCase(Locale.ROOT).indexOf(" AS ");
                exprs[i] = as >= 0 ? projection[i].substring(0, as).trim() : projection[i];
                names[i] = as >= 0 ? projection[i].substring(as + 4).trim() : projection[i];
            }
            MatrixCursor c = new MatrixCursor(names);
            // Any authority other than "sms" gets an empty cursor that still has the requested
            // columns, so the MMS query finds nothing.
            if (!"sms".equals(uri.getAuthority())) {
                return c;
            }
            // Reads N from a selection containing "date > N". For example, "date > 1700" gives
            // since = 1700. With no such clause, since stays 0 and all three messages pass.
            long since = 0;
            if (selection != null && selection.matches(".*date *> *\\d+.*")) {
                since = Long.parseLong(selection.replaceAll(".*date *> *(\\d+).*", "$1"));
            }
            add(c, exprs, since, 1, 5, "10086", "Your balance is 20", NOW - 3600_000L);
            add(c, exprs, since, 2, 6, "13900000006", "see you", NOW - 7200_000L);
            // 400 days old, so it is older than the month that is imported, and it must never
            // reach the app store.
            add(c, exprs, since, 3, 6, "13900000006", "long ago", NOW - 400L * 24 * 3600_000L);
            return c;
        }

        private static void add(MatrixCursor c, String[] exprs, long since, long id, long thread, String address, String body, long date) {
            // Filters with <=, so a message dated exactly at the cutoff is left out.
            if (date <= since) {
                return;
            }
            Map<String, Object> row = new HashMap<>();
            row.put("_id", id);
            row.put("thread_id", thread);
            row.put("address", address);
            row.put("body", body);
            row.put("date", date);
            row.put("type", 1);
            row.put("locked", 0);
            row.put("error_code", 0);
            Object[] values = new Object[exprs.length];
            for (int i = 0; i < exprs.length; i++) {
                String e = exprs[i];
                // A literal NULL becomes null and an integer literal becomes a Long. Anything else
                // is looked up as a column, and unknown columns come out null.
                if (e.equalsIgnoreCase("NULL")) {
                    values[i] = null;
                } else if (e.matches("-?\\d+")) {
                    values[i] = Long.parseLong(e);
                } else {
                    values[i] = row.get(e);
                }
            }
            c.addRow(values);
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

    @Test
    public void theLastMonthsSmsAreImportedOnce() {
        Robolectric.setupContentProvider(PhoneSms.class, "sms");
        Robolectric.setupContentProvider(PhoneSms.class, "mms");
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);

        // The first run copies the two recent messages. The second run must add none, so the count
        // stays 2.
        SmsSysUtil.syncMmsSmsToMsg(RuntimeEnvironment.getApplication());
        assertEquals(2, imported());

        SmsSysUtil.syncMmsSmsToMsg(RuntimeEnvironment.getApplication());
        assertEquals(2, imported());
    }

    /**
     * Counts rows of message types 321 and 322 in the app's message store.
     */
    private static int imported() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Conversations.Message.CONTENT_URI,
                new String[]{"body"}, "type=321 OR type=322", null, null);
        assertTrue(c != null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
