/*
 * Builds a search-result view over a conversation cursor that drops some rows, folds SMS rows into
 * earlier conversation rows with the same address, and orders the rest newest first. The
 * constructor does all the work in one pass, building three pieces of state: the list of sort
 * entries, a map from address to merge entry, and a map from SMS number to chatbot address. Later
 * positioning calls only look up the raw cursor row through the sorted list. Merging works only
 * when the single-chat or chatbot row comes before its SMS row in the cursor.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own comparator so the constructor can sort entries with this; getCount and
 * moveToPosition show the sorted, merged view instead of the raw cursor.
 */
public class ConvSearchSortCursor extends ABSCursorWrapper implements Comparator<ConvSearchSortCursor.ConvSearchSortEntry> {
    public static final String TAG = "ConvSearchSortCursor";
    /**
     * Static and shared by every instance; SMS rows whose thread id is in this set are dropped
     * from every cursor built afterwards.
     */
    public static final Set<Long> MASS_ID_CACHE = new HashSet();

    /**
     * Holds one entry per visible row; before sorting, an entry's list index is what merge entries
     * point at.
     */
    ArrayList<ConvSearchSortEntry> sortList = new ArrayList();

    /**
     * Maps a conversation address to its merge entry so that later SMS rows for the same address
     * update that row's date instead of adding a new one.
     */
    Map<String, ConvSearchMergeEntry> singleConvs = new HashMap();

    /**
     * Maps a chatbot's SMS number (column 7) to its chatbot address so SMS rows from that number
     * merge into the chatbot conversation.
     */
    Map<String, String> chatbotMap = new HashMap<>();

    public ConvSearchSortCursor(Cursor cursor, HashMap<String, SmsConvSearchItem> fillMap) {
        super(cursor);
        Log.w(TAG, "SortCursor.sort count: " + cursor.getCount());
        long btime = SystemClock.currentThreadTimeMillis();
        try {
            this.mCursor = cursor;
            // A null, closed or empty cursor leaves sortList empty, so getCount returns 0.
            if ((this.mCursor != null) && (!this.mCursor.isClosed()) && (this.mCursor.getCount() > 0)) {
                int start = 0;

                this.mCursor.moveToFirst();
                while ((!this.mCursor.isClosed()) && (!this.mCursor.isAfterLast())) {
                    // Skipped rows still advance the cursor below
                    sortEntry:
                    {
                        long date;
                        // Column 4 picks the path: 1024 marks an SMS row that may be dropped or
                        // merged, 1 registers a single chat, and 8388608 registers a chatbot. Any
                        // other value is only added as a sort entry.
                        int boxType = cursor.getInt(4);
                        if (boxType == 1024) {

                            long threadId = cursor.getLong(5);
                            if (MASS_ID_CACHE.contains(threadId)) {
                                LogF.e(TAG, "SMS ERROR: thread is mass");
                                break sortEntry;
                            }

                            String address = cursor.getString(0);
                            // Normalized here because lookups in singleConvs and chatbotMap use
                            // the normalized form.
                            address = NumberUtils.formatToUseFast(address);
                            date = cursor.getLong(2);
                            if (TextUtils.isEmpty(address)) {
                                LogF.e(TAG, "SMS ERROR: address is empty");
                                break sortEntry;
                            }

                            if (chatbotMap.containsKey(address)) {
                                address = chatbotMap.get(address);
                            }

                            // A matching row was registered earlier in this pass, so old.index is
                            // still a valid sortList index; the list is only sorted after the
                            // loop. fillMap records this SMS thread under the address, and a later
                            // row for the same address replaces it.
                            if (this.singleConvs.containsKey(address)) {
                                SmsConvSearchItem item = SmsConvSearchItem.create(cursor.getLong(cursor.getColumnIndex("thread_id")), date, cursor.getInt(cursor.getColumnIndex("count")));
                                fillMap.put(address, item);

                                ConvSearchMergeEntry old = this.singleConvs.get(address);
                                long dateOld = old.date;
                                if (dateOld < date) {
                                    old.date = date;
                                    this.sortList.get(old.index).date = date < Integer.MAX_VALUE ? date * 1000L : date;
                                }
                                break sortEntry;
                            }

                        } else {

                            date = cursor.getLong(2);
                            ConvSearchMergeEntry entry;
                            if (boxType == 1) {
                                entry = new ConvSearchMergeEntry();
                                entry.date = date;
                                // Records the index this row's sort entry will get when it is
                                // added below.
                                entry.index = this.sortList.size();
                                // Keyed by the raw column-0 address, so an SMS address merges only
                                // if its normalized form matches this key exactly.
                                this.singleConvs.put(cursor.getString(0), entry);
                            } else if (boxType == 8388608) {
                                String smsNum = cursor.getString(7);
                                String address = cursor.getString(0);
                                // A chatbot row without an SMS number is still listed but cannot
                                // take in SMS rows.
                                if (!TextUtils.isEmpty(smsNum)) {
                                    this.chatbotMap.put(smsNum, address);

                                    entry = new ConvSearchMergeEntry();
                                    entry.date = date;
                                    entry.index = this.sortList.size();
                                    this.singleConvs.put(address, entry);
                                }
                            }
                        }

                        ConvSearchSortEntry sortKey = new ConvSearchSortEntry();
                        sortKey.date = date;
                        // Dates below Integer.MAX_VALUE are multiplied by 1000 so they compare on
                        // the same scale as larger values. For example, 1500000000 becomes
                        // 1500000000000, while 1500000000000 stays the same.
                        if (sortKey.date < Integer.MAX_VALUE) {
                            sortKey.date *= 1000L;
                        }
                        // start counts every raw row, including dropped ones, so order is always
                        // the raw cursor position that moveToPosition seeks to.
                        sortKey.order = start;
                        sortKey.pos = start;

                        this.sortList.add(sortKey);
                    }
                    this.mCursor.moveToNext();
                    start++;
                }
            }
            // If any row throws, this sort is skipped: sortList keeps only the rows read so far,
            // in cursor order, and the error is only logged.
            Collections.sort(this.sortList, this);
        } catch (Exception e) {
            LogF.e(TAG, "---sortList error---------", e);
        }
        Log.w(TAG, "SortCursor.sort finish time: (" + (SystemClock.currentThreadTimeMillis() - btime) + " ms)");
    }

    @Override
    public int compare(ConvSearchSortEntry con1, ConvSearchSortEntry con2) {
        Long item1 = con1.date;
        Long item2 = con2.date;

        return item2.compareTo(item1);
    }

    @Override
    public boolean moveToPosition(int position) {
        // An in-range position is turned into the raw row saved in its sort entry. A negative
        // position resets mPos to -1 and is passed on unchanged. A position at or beyond getCount
        // returns false without moving the cursor.
        boolean flag_row;
        if ((position >= 0) && (position < this.sortList.size())) {
            this.mPos = position;
            int order = this.sortList.get(position).order;
            flag_row = MulitCursorLoader.moveToPosition(this.mCursor, order);
        } else {
            if (position < 0) {
                this.mPos = -1;
            } else if (position >= this.sortList.size()) {
                return false;
            }
            flag_row = MulitCursorLoader.moveToPosition(this.mCursor, position);
        }

        return flag_row;
    }

    @Override
    public int getCount() {
        return this.sortList.size();
    }

    /**
     * Links one visible row to its raw cursor row (order) and its sort key in milliseconds (date).
     */
    static class ConvSearchSortEntry {
        public int order;
        public long date;
        public int pos;
        public ConvSearchSortEntry() {
        }
    }

    /**
     * date is the raw, unscaled date of the newest row merged so far; index points at the row's
     * entry in sortList.
     */
    static class ConvSearchMergeEntry {
        public long date;
        public int index;

        public ConvSearchMergeEntry() {
        }
    }

    /**
     * Per-address SMS details passed back to the caller through fillMap; create leaves body unset.
     */
    public static class SmsConvSearchItem {

        public long threadId;
        public String body;
        public long date;

        public int count;

        public static SmsConvSearchItem create(long threadId, long date, int count){
            SmsConvSearchItem item = new SmsConvSearchItem();
            item.threadId = threadId;
            item.date = date;
            item.count = count;

            return item;
        }
    }
}
