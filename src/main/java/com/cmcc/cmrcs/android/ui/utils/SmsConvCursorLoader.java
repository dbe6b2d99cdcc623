/*
 * Loads the conversation list on top of MulitCursorLoader. loadInBackground first rebuilds the
 * unread counts in ExtraDataHelper, then lets the superclass load the combined cursor. It then
 * wraps that cursor in ConvSortCursor, which builds a sorted and filtered index of row positions
 * and fills the helper's thread-by-number cache while it scans. Folding is turned on only for type
 * 0. Callers reach the same helper through getExtraDataHelper, and createExtraData publishes its
 * counts together under the helper's lock.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.common.utils.LogF;
import com.melnozo.utils.RecipientIdCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the conversation list from the app's conversations and the system SMS/MMS threads
 * (rows of SmsConvCache.ALL_THREADS_PROJECTION, box_type 1024) together. With both sources a
 * thread whose number already has an app conversation is folded into that conversation: its row is
 * hidden, and its date, snippet and unread count are kept (ExtraDataHelper) for
 * SmsConvCache.fromMsg to merge in.
 */
public class SmsConvCursorLoader extends MulitCursorLoader {

    private static final String TAG = "SmsConvCursorLoader";
    /** box_type of the rows read from the system threads table. */
    static final int BOX_TYPE_SMS_THREAD = 1024;
    /**
     * box_type of chatbot conversation rows, whose number is read from the sms_num column.
     */
    static final int BOX_TYPE_CHATBOT = 8388608;

    /** 0: app conversations and system threads, 1: app conversations only, 2: system threads only. */
    private final int mType;
    /**
     * One helper per loader, reused on every load, so its thread cache keeps growing across
     * reloads.
     */
    private final ExtraDataHelper mExtraDataHelper;

    public SmsConvCursorLoader(Context context, boolean isDateDesc, int type) {
        super(context, isDateDesc);
        mType = type;
        mExtraDataHelper = new ExtraDataHelper(context);
    }

    public ExtraDataHelper getExtraDataHelper() {
        return mExtraDataHelper;
    }

    @Override
    public Cursor loadInBackground() {
        // Counts are taken before the rows load. Passing null makes the helper query the threads
        // table itself.
        mExtraDataHelper.createExtraData(mType, null);
        Cursor cursor = super.loadInBackground();
        // A null result from the superclass is passed on without a wrapper.
        if (cursor == null) {
            return null;
        }
        // Folding is on only for type 0, since types 1 and 2 each have a single source and nothing
        // to fold.
        return new ConvSortCursor(cursor, isDateDesc, mType == 0, mExtraDataHelper);
    }

    /**
     * What the list needs beside the rows: the system threads by number (for folding them into app
     * conversations), their unread counts by thread id, and the unread totals of the main list and
     * of the merged notification SMS entry.
     */
    public static class ExtraDataHelper {
        private final Context mContext;
        /**
         * Keyed by formatted number. An entry is replaced only by a newer thread and is never
         * cleared.
         */
        private final HashMap<String, SmsConvCache.SmsConvItem> mCacheSmsConv = new HashMap<>();
        /**
         * createExtraData replaces this map rather than changing it in place, so a map handed out
         * earlier never changes underneath its holder.
         */
        private HashMap<Long, Integer> mUnreadCountMap = new HashMap<>();
        private int mMainUnreadCount;
        private int mNotifyMergeUnreadCount;
        /**
         * Volatile so that the unsynchronized getDone sees the true written by another thread.
         */
        private volatile boolean mDone;

        public ExtraDataHelper(Context context) {
            mContext = context;
        }

        /**
         * Counts the unread system SMS and MMS per thread (skipped for load type 1, where no system
         * thread is shown) and the totals of the main list and of notification numbers. The
         * threads are read from threadsCursor when one is given, else from the provider.
         */
        public synchronized void createExtraData(int loadType, Cursor threadsCursor) {
            // Results are built in locals and published at the end, so the getters never see
            // half-filled counts. Type 1 publishes an empty map and zero totals.
            HashMap<Long, Integer> unread = new HashMap<>();
            int main = 0;
            int notify = 0;
            if (loadType != 1) {
                // SMS and MMS are counted into the same map, so a thread with 2 unread SMS and 1
                // unread MMS gets 3.
                countUnread(Telephony.Sms.CONTENT_URI, unread);
                countUnread(Telephony.Mms.CONTENT_URI, unread);
                Cursor threads = threadsCursor;
                try {
                    if (threads == null) {
                        threads = mContext.getContentResolver().query(SmsConvCache.sAllThreadsUri,
                                SmsConvCache.ALL_THREADS_PROJECTION, SmsConvCache.ALL_THREADS_SELECTION_STRING,
                                null, "date DESC");
                    }
                    if (threads != null && threads.moveToFirst()) {
                        do {
                            Integer count = unread.get(threads.getLong(SmsConvCache.ID));
                            // Threads with no unread messages add nothing to either total.
                            if (count == null || count == 0) {
                                continue;
                            }
                            String number = numberOf(threads);
                            // Notification numbers count toward the merged notification entry.
                            // Empty or ordinary numbers count toward the main list.
                            if (!TextUtils.isEmpty(number) && SmsConvCache.isNotifyAddress(number)) {
                                notify += count;
                            } else {
                                main += count;
                            }
                        } while (threads.moveToNext());
                    }
                } catch (Exception e) {
                    // If a failure happens partway, the totals counted so far are still published
                    // below.
                    LogF.e(TAG, "createExtraData: " + e.getMessage());
                } finally {
                    // Closes only a cursor it opened itself; a cursor passed in stays open for its
                    // caller.
                    if (threads != null && threads != threadsCursor) {
                        threads.close();
                    }
                }
            }
            mUnreadCountMap = unread;
            mMainUnreadCount = main;
            mNotifyMergeUnreadCount = notify;
            mDone = true;
        }

        private void countUnread(android.net.Uri uri, HashMap<Long, Integer> unread) {
            Cursor c = null;
            try {
                // Asks only for the thread_id of rows with read = 0, i.e. unread messages.
                c = mContext.getContentResolver().query(uri, new String[]{"thread_id"}, "read=?",
                        new String[]{"0"}, null);
                while (c != null && c.moveToNext()) {
                    long threadId = c.getLong(0);
                    Integer n = unread.get(threadId);
                    // Each unread row adds one to its thread's count.
                    unread.put(threadId, n == null ? 1 : n + 1);
                }
            } catch (Exception e) {
                LogF.e(TAG, "countUnread " + uri + ": " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        synchronized void putSmsConv(String number, SmsConvCache.SmsConvItem item) {
            SmsConvCache.SmsConvItem old = mCacheSmsConv.get(number);
            // Keeps the newest thread per number. Equal dates keep the item that arrived first.
            if (old == null || old.date < item.date) {
                mCacheSmsConv.put(number, item);
            }
        }

        public boolean getDone() {
            return mDone;
        }

        public synchronized HashMap<String, SmsConvCache.SmsConvItem> getCacheSmsConv() {
            // Returns the live map, not a copy. The lock covers only reading the reference.
            return mCacheSmsConv;
        }

        public synchronized HashMap<Long, Integer> getUnreadCountMap() {
            return mUnreadCountMap;
        }

        public synchronized int getMainUnreadCount() {
            return mMainUnreadCount;
        }

        public synchronized int getNotifyMergeUnreadCount() {
            return mNotifyMergeUnreadCount;
        }
    }

    /** The number of a system thread row: its address, or the numbers behind its recipient ids. */
    static String numberOf(Cursor threadRow) {
        // Both branches pass through formatToUse, so thread numbers match the conversation keys
        // built in ConvSortCursor.
        String address = threadRow.getString(SmsConvCache.ADDRESS);
        if (!TextUtils.isEmpty(address)) {
            return NumberUtils.formatToUse(address);
        }
        // A thread with several recipients gives a comma-joined key. It folds only into a
        // conversation whose formatted number is that same joined string.
        StringBuilder sb = new StringBuilder();
        for (RecipientIdCache.Entry entry : RecipientIdCache.getAddresses(threadRow.getString(SmsConvCache.RECIPIENT_IDS))) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(NumberUtils.formatToUse(entry.number));
        }
        return sb.toString();
    }

    /**
     * Shows a merged cursor of app conversations and system threads, pinned ones first, sorted by date. With merge on,
     * a thread whose number has an app conversation (address of a one-to-one conversation, sms_num
     * of a chatbot) is hidden and that conversation sorts by the newer of the two dates. Every
     * thread seen is kept in the helper (when one is given).
     */
    public static class ConvSortCursor extends ABSCursorWrapper {
        /**
         * Inner-cursor rows in display order. Folded threads are left out.
         */
        private final ArrayList<Entry> mEntries = new ArrayList<>();

        private static class Entry {
            /**
             * The row's original index in the inner cursor, used by moveToPosition.
             */
            int order;
            long date;
            /**
             * A value above 0 marks a pinned conversation.
             */
            long topDate;
            String number;
            boolean thread;
        }

        public ConvSortCursor(Cursor cursor, final boolean isDateDesc, boolean merge, ExtraDataHelper helper) {
            super(cursor);
            List<Entry> threads = new ArrayList<>();
            HashMap<String, Entry> convByNumber = new HashMap<>();
            try {
                // A null, closed or empty cursor leaves no entries, so getCount is 0.
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    int dateIndex = cursor.getColumnIndexOrThrow("date");
                    int boxIndex = cursor.getColumnIndexOrThrow("box_type");
                    int i = 0;
                    do {
                        Entry e = new Entry();
                        e.order = i++;
                        e.date = cursor.getLong(dateIndex);
                        // the sets' columns differ in place (MergeCursor names the current set's): asked per row
                        int topIndex = cursor.getColumnIndex("top_date");
                        e.topDate = topIndex < 0 ? 0 : cursor.getLong(topIndex);
                        int boxType = cursor.getInt(boxIndex);
                        // System thread rows are always listed and cached, whether or not merge is
                        // on.
                        if (boxType == BOX_TYPE_SMS_THREAD) {
                            e.thread = true;
                            e.number = numberOf(cursor);
                            threads.add(e);
                            if (helper != null && !TextUtils.isEmpty(e.number)) {
                                helper.putSmsConv(e.number, SmsConvCache.createConvItem(helper.mContext, cursor));
                            }
                        } else if (merge) {
                            String number = null;
                            // box_type 1 rows are one-to-one conversations whose number is in
                            // CONVERSATION_ADDRESS.
                            if (boxType == 1) {
                                number = cursor.getString(SmsConvCache.CONVERSATION_ADDRESS);
                            } else if (boxType == BOX_TYPE_CHATBOT && cursor.getColumnCount() > SmsConvCache.CONVERSATION_SMS_NUM) {
                                number = cursor.getString(cursor.getColumnIndex("sms_num"));
                            }
                            if (!TextUtils.isEmpty(number)) {
                                // When two conversations share a number, the later row overwrites
                                // the earlier, so only the later one absorbs a thread's date.
                                convByNumber.put(NumberUtils.formatToUse(number), e);
                            }
                        }
                        mEntries.add(e);
                    } while (cursor.moveToNext());
                }
                if (merge) {
                    Set<Entry> folded = new HashSet<>();
                    for (Entry t : threads) {
                        // Example: a thread dated 200 and a conversation dated 100 share a number.
                        // The thread row is removed and the conversation's date becomes 200, so it
                        // sorts by its newest message.
                        Entry conv = convByNumber.get(t.number);
                        if (conv != null) {
                            folded.add(t);
                            conv.date = Math.max(conv.date, t.date);
                        }
                    }
                    // Removes by identity, since Entry does not override equals.
                    mEntries.removeAll(folded);
                }
                Collections.sort(mEntries, new Comparator<Entry>() {
                    @Override
                    public int compare(Entry a, Entry b) {
                        // ConvCursorLoader's MyComparator: pinned first, by the later of pin date and date; then by date
                        int pinned = Boolean.compare(b.topDate > 0, a.topDate > 0);
                        int order = pinned != 0 ? pinned : Long.compare(key(b), key(a));
                        return isDateDesc ? order : -order;
                    }
                });
            } catch (Exception e) {
                // On a failure, the entries gathered so far stay in place, perhaps unsorted, and
                // are still shown.
                LogF.e(TAG, "ConvSortCursor: " + e.getMessage());
            }
        }

        private static long key(Entry e) {
            // A pinned entry sorts by the later of its pin date and its date. Unpinned entries
            // sort by date alone.
            return e.topDate > 0 ? Math.max(scaled(e.topDate), scaled(e.date)) : scaled(e.date);
        }

        /** Dates in seconds are brought to milliseconds, as in MulitCursorLoader.SortCursor. */
        private static long scaled(long date) {
            // Values below Integer.MAX_VALUE (2,147,483,647) are taken as seconds, e.g.
            // 1,600,000,000 becomes 1,600,000,000,000.
            return date < Integer.MAX_VALUE ? date * 1000 : date;
        }

        @Override
        public boolean moveToPosition(int position) {
            // Out-of-range positions park the wrapper before the first or after the last row and
            // return false, as a standard Cursor does.
            if (position < 0) {
                mPos = -1;
                return false;
            }
            if (position >= mEntries.size()) {
                mPos = mEntries.size();
                return false;
            }
            mPos = position;
            // Maps the display position to the inner cursor's row index, and
            // MulitCursorLoader.moveToPosition moves the inner cursor there.
            return MulitCursorLoader.moveToPosition(mCursor, mEntries.get(position).order);
        }

        @Override
        public int getCount() {
            // The filtered size, which is smaller than the inner cursor's count when threads have
            // been folded.
            return mEntries.size();
        }
    }
}
