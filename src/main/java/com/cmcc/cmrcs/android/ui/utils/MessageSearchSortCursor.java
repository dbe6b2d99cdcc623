/*
 * Wraps a message search cursor and presents its rows newest first by the date column, without
 * copying row data. The constructor reads every row's date once into sortList and sorts those
 * entries. moveToPosition then turns each sorted position into the original row index before
 * moving the wrapped cursor, so getCount and positions follow the sorted list.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消息搜索结果排序工具
 * 按照时间进行排序
 */
public class MessageSearchSortCursor extends ABSCursorWrapper implements Comparator<MessageSearchSortCursor.MessageSearchSortEntry> {
    public static final String TAG = "MessageSearchSortCursor";
    /**
     * Holds one entry per underlying row; the list index is the sorted position, and entry.order
     * is the original row.
     */
    private ArrayList<MessageSearchSortCursor.MessageSearchSortEntry> sortList = new ArrayList<MessageSearchSortCursor.MessageSearchSortEntry>();
    private boolean sIsDateDesc = true;

    public MessageSearchSortCursor(Cursor cursor) {
        super(cursor);
        long btime = SystemClock.currentThreadTimeMillis();
        try {
            mCursor = cursor;
            if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) {
                int order = 0;
                int date = cursor.getColumnIndexOrThrow("date");

                mCursor.moveToFirst();
                while (!mCursor.isClosed() && !mCursor.isAfterLast()) {
                    MessageSearchSortCursor.MessageSearchSortEntry sortKey = new MessageSearchSortCursor.MessageSearchSortEntry();
                    sortKey.date = cursor.getLong(date);
                    // 秒级时间转为毫秒
                    if (sortKey.date < Integer.MAX_VALUE) {
                        sortKey.date *= 1000;
                    }
                    sortKey.order = order++;
                    sortKey.pos = sortKey.order;// 初始化pos
                    sortList.add(sortKey);
                    mCursor.moveToNext();
                }
            }
            // Collections.sort is stable, so messages with equal dates keep their cursor order. If
            // reading throws, the sort is skipped and sortList keeps only the rows read so far.
            Collections.sort(sortList, this);
        } catch (Exception e) {
            LogF.e(TAG, "---sortList error---------", e);
        }
        Log.w(TAG, "SortCursor.sort finish time: ("
                + (SystemClock.currentThreadTimeMillis() - btime) + " ms)");
    }

    @Override
    public int compare(MessageSearchSortEntry object1, MessageSearchSortEntry object2) {
        return sIsDateDesc ? Long.valueOf(object2.date).compareTo(Long.valueOf(object1.date))
                : Long.valueOf(object1.date).compareTo(Long.valueOf(object2.date));
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        if ((newPosition >= 0) && (newPosition < sortList.size())) {
            mPos = newPosition;
            // E.g. sorted position 0 maps to original row 7 when row 7 holds the latest date.
            newPosition = sortList.get(newPosition).order;
            return MulitCursorLoader.moveToPosition(mCursor, newPosition);
        } else {
            // A negative position resets mPos to -1 and is passed on unchanged, while a position
            // past the end returns false without moving.
            if (newPosition < 0) {
                mPos = -1;
            } else if (newPosition >= sortList.size()) {
                return false;
            }
            return MulitCursorLoader.moveToPosition(mCursor, newPosition);
        }
    }

    @Override
    public int getCount() {
        return sortList.size();
    }
    static class MessageSearchSortEntry {
        public long date;// 消息日期，用于排序

        public int order; // 在原游标中的位置

        public int pos;   // 位置
    }
}
