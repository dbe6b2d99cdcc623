/*
 * A process-wide cache of unread counts. init creates the single instance, refresh rebuilds the
 * whole map from the SMS inbox, and getUnreadCount reads it. Both instance methods lock the
 * instance, so a reader waits for a running refresh instead of seeing a half-built map. Before the
 * first refresh every count is 0.
 */
package com.melnozo.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.ixvono.common.utils.LogF;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread message counts of the system SMS conversations, by thread id. Made once by init and
 * read again by refresh.
 */
public class ConvsUnreadCountCache {

    private static final String TAG = "ConvsUnreadCountCache";
    private static ConvsUnreadCountCache sInstance;

    private final Context mContext;
    private final Map<Long, Integer> mUnreadCounts = new HashMap<>();

    private ConvsUnreadCountCache(Context context) {
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ConvsUnreadCountCache(context);
        }
    }

    public static synchronized ConvsUnreadCountCache getInstance() {
        return sInstance;
    }

    /** Reads the unread inbox messages of the system provider again and counts them per thread. */
    public synchronized void refresh() {
        // Cleared first, so a failed query leaves counts missing (read as 0) instead of stale.
        mUnreadCounts.clear();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[]{Telephony.Sms.THREAD_ID}, Telephony.Sms.READ + "=?", new String[]{"0"}, null);
            while (cursor != null && cursor.moveToNext()) {
                long threadId = cursor.getLong(0);
                Integer count = mUnreadCounts.get(threadId);
                // Rows for threads 5, 5 and 9 give {5: 2, 9: 1}.
                mUnreadCounts.put(threadId, count == null ? 1 : count + 1);
            }
        } catch (Exception e) {
            LogF.e(TAG, "refresh failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized int getUnreadCount(long threadId) {
        Integer count = mUnreadCounts.get(threadId);
        // Threads absent from the map, including every thread before refresh, report 0.
        return count == null ? 0 : count;
    }
}
