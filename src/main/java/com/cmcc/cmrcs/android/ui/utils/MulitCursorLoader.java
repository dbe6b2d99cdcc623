/*
 * Runs several content-provider queries on a loader thread and joins their cursors with a
 * MergeCursor. It exposes the rows through SortCursor, which orders them by a "date" column
 * without copying row data. Callers add Data entries before the load starts, and loadInBackground
 * queries them in insertion order. deliverResult caches the newest cursor in mCursor and closes
 * the one it replaces, and onReset closes whatever is cached. When monitoring is on, the result is
 * registered with a ForceLoadContentObserver so later content changes trigger a reload.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MulitCursorLoader extends AsyncTaskLoader<Cursor> {
    public static final String TAG = "MulitCursorLoader";
    /**
     * Arguments for one ContentResolver query; the fields are public and mutable, so refreshData
     * can swap selectionArgs between loads.
     */
    public static class Data {

        public Uri uri;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String sortOrder;

        public Data(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            this.uri = uri;
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.sortOrder = sortOrder;
        }
    }
    /**
     * Returns false instead of throwing when the cursor is null or already closed, so the sorted
     * view can seek the wrapped cursor without checking it first.
     */
    static boolean moveToPosition(Cursor c, int position) {
        boolean flag = false;
        if (c != null && !c.isClosed()) {
            flag = c.moveToPosition(position);
        }
        return flag;
    }
    /**
     * Maps each position of this view to a row of the wrapped cursor through sortList: the entry
     * at view position p holds the original row index in order, so reads after moveToPosition come
     * from the wrapped row in date order.
     */
    public static class SortCursor extends ABSCursorWrapper implements Comparator<SortEntry> {
        ArrayList<SortEntry> sortList = new ArrayList<SortEntry>();
        boolean sIsDateDesc = false;

        public SortCursor(Cursor cursor, boolean isFirst) {
            this(cursor, isFirst, false);
        }

        /**
         * Reads the wrapped cursor once, building one SortEntry per row, then sorts the entries.
         * If the cursor has no "date" column, getColumnIndexOrThrow throws, the exception is
         * logged and the view reports zero rows.
         */
        public SortCursor(Cursor cursor, boolean isFirst, boolean isDateDesc) {
            super(cursor);
            long btime = SystemClock.currentThreadTimeMillis();
            sIsDateDesc = isDateDesc;
            try {
                mCursor = cursor;
                if (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) {
                    int i = 0;
                    int k = cursor.getColumnIndexOrThrow("date");
                    mCursor.moveToFirst();
                    while (!mCursor.isClosed() && !mCursor.isAfterLast()) {
                        SortEntry sortKey = new SortEntry();
                        sortKey.date = cursor.getLong(k);
                        // Values below Integer.MAX_VALUE are scaled by 1000 so second and
                        // millisecond timestamps compare on one scale: 1,600,000,000 becomes
                        // 1,600,000,000,000, while a larger value is left as it is.
                        if (sortKey.date < Integer.MAX_VALUE) {
                            sortKey.date = sortKey.date * 1000;
                        }
                        // order is the row's index in the merged cursor, which is what
                        // moveToPosition later seeks to.
                        sortKey.order = i;
                        sortKey.pos = i;
                        sortList.add(sortKey);
                        mCursor.moveToNext();
                        i++;
                    }
                }
                // Collections.sort is stable, so rows with equal dates keep the order of the
                // source queries and their order within each query.
                Collections.sort(sortList, this);
                // With isFirst, only the first 10 rows of the sorted order remain, e.g. 25 rows
                // become 10, and getCount reports 10.
                if (isFirst && sortList.size() > 10) {
                    // keep only the first 10 entries
                    sortList.subList(10, sortList.size()).clear();
                }
            } catch (Exception e) {
                LogF.e("MulitCursorLoaderksbk", "---sortList error---------", e);
            }
            Log.w(TAG, "SortCursor.sort finish time: (" + (SystemClock.currentThreadTimeMillis() - btime) + " ms)");
        }

        @Override
        public int compare(SortEntry object1, SortEntry object2) {
            if (sIsDateDesc) {
                return Long.valueOf(object2.date).compareTo(Long.valueOf(object1.date)); // date DESC
            } else {
                return Long.valueOf(object1.date).compareTo(Long.valueOf(object2.date)); // date ASC
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            if (position < 0 || position >= sortList.size()) {
                if (position < 0) {
                    mPos = -1;
                } else if (position >= sortList.size()) {
                    return false;
                }
                return MulitCursorLoader.moveToPosition(mCursor, position);
            }
            mPos = position;
            int order = sortList.get(position).order;
            return MulitCursorLoader.moveToPosition(mCursor, order);
        }

        @Override
        public int getCount() {
            return sortList.size();
        }
    }
    /**
     * Sort key for one row: date holds the normalized timestamp, and order and pos both hold the
     * row's index in the merged cursor.
     */
    static class SortEntry {

        public long date;
        public int order;
        public long topDate;
        public int pos;
    }

    /**
     * Queries to run, in the order added; loadInBackground allocates one cursor slot per entry.
     */
    protected ArrayList<Data> dataList = new ArrayList<Data>();

    /**
     * Registered on each loaded cursor when isMonitor is set, so a change notification makes the
     * loader reload.
     */
    protected final Loader<Cursor>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    /**
     * All three constructors set isFilter and isFirst to false; isMonitor is true unless passed
     * in.
     */
    protected final boolean isFilter;
    protected final boolean isFirst;
    protected final boolean isDateDesc;
    protected final boolean isMonitor;


    @Override
    protected void onForceLoad() {
        LogF.d("tigger-for-performance","-----每次force load时间-----" + System.currentTimeMillis());
        LogF.d("MulitCursorLoaderksbk", "onForceLoad: ");
        super.onForceLoad();
    }

    /**
     * Last cursor handed out by deliverResult; the loader closes it when it is replaced or on
     * reset.
     */
    Cursor mCursor;

    /**
     * Non-null only while a load is querying; guarded by this object's lock so
     * cancelLoadInBackground on another thread sees it.
     */
    CancellationSignal mCancellationSignal;


    @Override
    public Cursor loadInBackground() {
            LogF.d("MulitCursorLoaderksbk","loadInBackground: start");

            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            Cursor cursor = null;
            // The cancellation check and signal creation share the lock that
            // cancelLoadInBackground uses. A cancel issued before this point throws here, and one
            // issued after it reaches the queries through the signal.
            synchronized (this) {
                if (isLoadInBackgroundCanceled()) {
                    throw new OperationCanceledException();
                }
                mCancellationSignal = new CancellationSignal();
            }
        // If a query throws, the slots for queries not yet run stay null, and the cleanup loop
        // skips them.
        Cursor[] array = new Cursor[dataList.size()];
        int i = 0;
        LogF.d("MulitCursorLoaderksbk","loadInBackground: size : " + dataList.size());
        try {
            for (MulitCursorLoader.Data data : dataList) {
                array[i] = ContentResolverCompat.query(getContext().getContentResolver(), data.uri,
                        data.projection, data.selection, data.selectionArgs, data.sortOrder, mCancellationSignal);
                LogF.d("MulitCursorLoaderksbk","loadInBackground: datelist : "+data.uri.toString() + " project : " +Arrays.toString(data.projection));

                ++i;
            }
            // MergeCursor concatenates the results in dataList order, so merged row indexes run
            // through the first query's rows, then the second's.
            cursor = new SortCursor(new MergeCursor(array), isFirst, isDateDesc);

            if (cursor != null) {
                try {
                    // If counting or observer registration throws, the sorted cursor is closed and
                    // the exception is rethrown to the outer catch, which also closes the source
                    // cursors and returns null.
                    cursor.getCount();
                    if (isMonitor) {
                        cursor.registerContentObserver(mObserver);
                    }
                } catch (RuntimeException ex) {
                    cursor.close();
                    throw ex;
                }
            }
            LogF.d("MulitCursorLoaderksbk","loadInBackground: end");
        } catch(Exception e) {
            LogF.e(TAG, "loadInBackground: exception = " + e);
            for (Cursor c : array) {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            cursor = null;
        }finally {
            LogF.d("MulitCursorLoaderksbk","loadInBackground: finally");
            // Cleared under the lock so a late cancel does not reach a finished load's signal.
            synchronized (this) {
                mCancellationSignal = null;
            }
        }
            return cursor;
    }

    @Override
    public void cancelLoadInBackground() {
        synchronized (this) {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
            }
        }
    }

    /* Runs on the UI thread */
    @Override
    public void deliverResult(Cursor cursor) {
        LogF.d("MulitCursorLoaderksbk","deliverResult: start     " + SystemUtil.getProcessName(MyApplication.getAppContext()) + "     ");
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        // A null result from a failed load is dropped: mCursor keeps the previous cursor and no
        // callback runs.
        if (cursor == null) {return;}
        LogF.d("MulitCursorLoaderksbk","deliverResult: cursor size = " + cursor.getCount());
        mCursor = cursor;

        if (isStarted()) {
            LogF.d("MulitCursorLoaderksbk","deliverResult: start super.deliverResult");
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one has been delivered, so clients switch
        // before it closes; the identity check avoids closing a cursor delivered twice.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    public MulitCursorLoader(Context context) {
        super(context);
        isFilter = false;
        isFirst = false;
        isDateDesc = false;
        isMonitor = true;
    }

    public MulitCursorLoader(Context context, boolean isDateDesc) {
        super(context);
        isFilter = false;
        isFirst = false;
        this.isDateDesc = isDateDesc;
        isMonitor = true;
    }

    public MulitCursorLoader(Context context, boolean isDateDesc, boolean isMonitor) {
        super(context);
        isFilter = false;
        isFirst = false;
        this.isDateDesc = isDateDesc;
        this.isMonitor = isMonitor;
    }

    /**
     * Null entries are ignored; an added query is only run by a later load.
     */
    public void addData(Data data) {
        if (data != null) {
            dataList.add(data);
        }
    }

    /**
     * Pairs list entries with queries by index, so list needs at least as many entries as dataList
     * or get throws IndexOutOfBoundsException, and extra entries are ignored. Only the arguments
     * change; a reload must be triggered separately.
     */
    public void refreshData(ArrayList<String[]> list) {
        for (int i = 0; i < dataList.size(); ++i) {
            dataList.get(i).selectionArgs = list.get(i);
        }
    }

    /**
     * Starts an asynchronous load of the data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * <p>Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // Reloads when content changed while stopped or nothing has been loaded yet; otherwise
        // this method does not redeliver the cached cursor.
        if (takeContentChanged() || mCursor == null) {
            LogF.d("MulitCursorLoaderksbk","onStartLoading: forceload");
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Clearing the cached cursor makes the next start force a fresh load.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
