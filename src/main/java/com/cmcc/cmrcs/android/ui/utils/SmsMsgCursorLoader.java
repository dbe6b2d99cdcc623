/*
 * Loads message rows in the background by querying each configured content URI, joining the
 * results into one MergeCursor and wrapping it in MsgSortCursor, which shows only rows dated at or
 * after the load time, sorted by date. The three timestamps given to the constructor go into an
 * ExtraDataHelper built on the first load. The sort wrapper reads those times from the helper and
 * writes back three results: how many rows are newer or older than the given bounds, and a sorted
 * position to scroll to. Callers read these through getExtraDataHelper once loading is done.
 * Cancellation is checked under a lock before any query runs, and the cancellation signal is set
 * only while the queries run.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;

import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SmsMsgCursorLoader extends MulitCursorLoader {
    private static final String TAG = "MessageCursorLoader";
    private ExtraDataHelper mHelper;
    private long mLoadTime = 0; //没有消息提醒标题的加载时间
    private long mLastTime = 0; //当前会话最早消息时间
    private long mLastMsgTime = 0; //当前会话最晚消息时间

    /**
     * The three timestamps reach the helper only when it is first created, so later loads on the
     * same loader keep using them.
     */
    public SmsMsgCursorLoader(Context context, boolean isDateDesc, long loadTime, long lastTime, long lastMsgTime) {
        super(context, isDateDesc);
        mLoadTime = loadTime;
        mLastTime = lastTime;
        mLastMsgTime = lastMsgTime;
    }

    @Override
    public Cursor loadInBackground() {
        long startTime = System.currentTimeMillis();
        LogF.d(TAG, "-----开始后台查询时间-----" + startTime);
        //没有创建
        synchronized (SmsMsgCursorLoader.class) {
            if (isLoadInBackgroundCanceled()) {
                LogF.d(TAG, "-----抛出异常-----1");
                throw new OperationCanceledException();
            }

            // The helper is kept across loads, and each load overwrites its add, load-more and
            // position results.
            if (mHelper == null) {
                mHelper = new ExtraDataHelper(getContext());
                mHelper.setLastMsgTime(mLastMsgTime);
                mHelper.setLoadTime(mLoadTime);
                mHelper.setLastTime(mLastTime);
            }
        }
        long afterTime = System.currentTimeMillis();
        LogF.d(TAG, "-----生成额外数据时间-----" + (afterTime - startTime));
        Cursor cursor = loadAndMergeData(mHelper);
        long endTime = System.currentTimeMillis();
        LogF.d(TAG, "-----查询数据库并排序消耗时间-----" + (endTime - afterTime));
        return cursor;
    }

    public ExtraDataHelper getExtraDataHelper() {
        return mHelper;
    }

    private Cursor loadAndMergeData(ExtraDataHelper extraDataHelper) {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            // query 接口的异步操作
            mCancellationSignal = new CancellationSignal();
        }
        // Create the Cursor for pulling data out of the ContentProvider.
        Cursor dataCursor;
        // There is one slot per Data entry, filled in list order, so the MergeCursor concatenates
        // the results in that same order.
        Cursor[] cursors = new Cursor[dataList.size()];
        // Query each Cursor separately.
        int i = 0;
        LogF.d(TAG, "loadInBackground: size : " + dataList.size());
        try {
            // This cursor is what allows our CursorAdapter to populate itself from a ContentProvider
            for (Data data : dataList) {
                cursors[i] = ContentResolverCompat.query(getContext().getContentResolver(), data.uri, data.projection, data.selection, data.selectionArgs, data.sortOrder, mCancellationSignal);
                LogF.d(TAG, "loadInBackground: datelist : " + data.uri.toString() + " project : " + Arrays.toString(data.projection));
                i++;
            }
            // The constructor walks, filters and sorts the merged rows right away and stores its
            // results in extraDataHelper before this line returns.
            dataCursor = new MsgSortCursor(new MergeCursor(cursors), isDateDesc, extraDataHelper);
            if (dataCursor != null) {
                try {
                    // Ensure the cursor window is filled.
                    dataCursor.getCount();
                    if (isMonitor) {
                        //注册监听者
                        dataCursor.registerContentObserver(mObserver);
                    }
                } catch (RuntimeException ex) {
                    dataCursor.close();
                    throw ex;
                }
            }
            LogF.d(TAG, "loadInBackground: end");
        } catch (Exception ex) {
            LogF.e(TAG, "loadInBackground: exception = " + ex);
            // Cursors opened before the failure are closed so their windows are released.
            for (Cursor opened : cursors) {
                // Slots after a failed query are still null, and any cursor that is already closed
                // is skipped.
                if (opened != null && !opened.isClosed()) {
                    opened.close();
                }
            }
            throw ex;
        } finally {
            LogF.d(TAG, "loadInBackground: finally");

            synchronized (this) {
                mCancellationSignal = null;
            }
        }
        return dataCursor;
    }


    /**
     * 合并的cursor
     * 通过 结构体 排序后通过映射指向原有的 cursor来进行 读取数据
     */
    public static class MsgSortCursor extends ABSCursorWrapper implements Comparator<MulitCursorLoader.SortEntry> {
        /**
         * Holds one entry per kept row, in sorted order; each entry's order field is that row's
         * index in the merged cursor.
         */
        ArrayList<MulitCursorLoader.SortEntry> sortList = new ArrayList<MulitCursorLoader.SortEntry>();
        boolean sIsDateDesc;

        public MsgSortCursor(Cursor cursor, boolean isDateDesc, ExtraDataHelper extraDataHelper) {
            super(cursor);
            long loadTime = extraDataHelper.getLoadTime();
            long lastMsgTime = extraDataHelper.getLastMsgTime();
            long lastTime = extraDataHelper.getLastTime();
            int addNum = 0;
            int loadMoreNum = 0;
            int sugPos = -1;
            long begin = SystemClock.currentThreadTimeMillis();
            sIsDateDesc = isDateDesc;
            try {
                mCursor = cursor;

                // A null, closed or empty cursor leaves the list empty, so the helper gets 0 new,
                // 0 load-more and a position of -1.
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) {
                    int count = 0;
                    // If the date or type column is missing, this throws, and the catch below logs
                    // it; the list stays empty and the helper is not updated.
                    int dateColumn = cursor.getColumnIndexOrThrow("date");
                    int typeColums = cursor.getColumnIndexOrThrow("type");
                    // 遍历Cursor
                    for (mCursor.moveToFirst(); !mCursor.isClosed() && !mCursor.isAfterLast(); mCursor.moveToNext(), count++) {
                        SortEntry se = new SortEntry();
                        se.date = cursor.getLong(dateColumn);
                        int type = cursor.getInt(typeColums);
                        //秒级时间戳转换为毫秒
                        if (se.date < Integer.MAX_VALUE) {
                            se.date *= 1000;
                        }
                        //提取符合时间条件的数据
                        if (se.date >= loadTime) {
                            //收到的消息位置
                            if ((type & 1) > 0) {
                                sugPos = count;
                            }
                            //比最早消息更早的条数
                            if (se.date < lastTime) {
                                loadMoreNum++;
                            }
                            //比最晚消息更晚的条数
                            if (se.date > lastMsgTime) {
                                addNum++;
                            }
                            // moveToPosition maps back to the merged row through order; pos gets
                            // the same index.
                            se.order = count;
                            se.pos = count;
                            sortList.add(se);
                        }
                    }
                }
                // Collections.sort is stable, so rows with equal dates keep their merged order.
                Collections.sort(sortList, this);
                // Turns sugPos from a merged index into a sorted index. For example, kept dates
                // 30, 10 and 20 sorted ascending give orders 1, 2, 0, so a sugPos of 0 becomes 2.
                // Order values are unique, so at most one entry matches.
                if (0 <= sugPos) {
                    for (int i = sortList.size() - 1; i >= 0; i--) {
                        if (sortList.get(i).order == sugPos) {
                            sugPos = i;
                            break;
                        }
                    }
                }
                // sugPos is still -1 here when no kept row had the low type bit set.
                extraDataHelper.setAddNum(addNum);
                extraDataHelper.setLoadMoreNum(loadMoreNum);
                extraDataHelper.setSugPos(sugPos);
            } catch (Exception e) {
                LogF.e(TAG, "---sortList error---------", e);
            }

            Log.w(TAG, "SortCursor.sort finish time: (" + (SystemClock.currentThreadTimeMillis() - begin) + " ms)");
        }

        /*
        Date Comparator
         */
        @Override
        public int compare(MulitCursorLoader.SortEntry a, MulitCursorLoader.SortEntry b) {
            // Descending order swaps the operands. Comparing Long values avoids the overflow that
            // subtracting dates could cause.
            return sIsDateDesc ? Long.valueOf(b.date).compareTo(Long.valueOf(a.date)) : Long.valueOf(a.date).compareTo(Long.valueOf(b.date));
        }

        @Override
        public boolean moveToPosition(int position) {
            // A sorted position is turned into a move to the merged row stored in that entry's
            // order.
            if (0 <= position && position < sortList.size()) {
                mPos = position;
                int origpos = sortList.get(position).order;
                return MulitCursorLoader.moveToPosition(mCursor, origpos);
            } else if (position < 0) {
                mPos = -1;
            } else if (position >= sortList.size()) {
                return false;
            }
            return MulitCursorLoader.moveToPosition(mCursor, position);
        }

        @Override
        public int getCount() {
            // Gives the number of kept rows, which is smaller than the merged cursor's count when
            // the time filter drops rows.
            return sortList.size();
        }

    }

    /**
     * Holds the loader's three input times and the three values that MsgSortCursor works out on
     * each load; sSugPos stays 0 until the first sort sets it.
     */
    public static class ExtraDataHelper {
        private long sLoadTime = 0; //没有消息提醒标题的加载时间
        private long sLastTime = 0; //当前会话最早消息时间
        private long sLastMsgTime = 0; //当前会话最晚消息时间
        private int sAddNum = 0; //新增消息数目
        private int sLoadMoreNum = 0; //上拉加载更多条数
        private int sSugPos = 0; //定位Position
        private Context sContext;

        public ExtraDataHelper(Context context) {
            sContext = context;
        }

        public void setLoadTime(long loadTime) {
            this.sLoadTime = loadTime;
        }

        public void setLastMsgTime(long lastMsgTime) {
            this.sLastMsgTime = lastMsgTime;
        }

        public void setLastTime(long lastTime) {
            this.sLastTime = lastTime;
        }

        public void setAddNum(int addNum) {
            this.sAddNum = addNum;
        }

        public void setLoadMoreNum(int loadMoreNum) {
            this.sLoadMoreNum = loadMoreNum;
        }

        public void setSugPos(int sugPos) {
            this.sSugPos = sugPos;
        }

        public long getLoadTime() {
            return sLoadTime;
        }

        public long getLastMsgTime() {
            return sLastMsgTime;
        }

        public long getLastTime() {
            return sLastTime;
        }

        public int getAddNum() {
            return sAddNum;
        }

        public int getLoadMoreNum() {
            return sLoadMoreNum;
        }

        public int getSugPos() {
            return sSugPos;
        }
    }
}
