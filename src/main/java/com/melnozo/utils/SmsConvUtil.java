/*
 * Static helpers over the system Telephony provider. Each one catches any failure, logs it and
 * returns a neutral value (nothing, 0 or -1) instead of throwing. The mark methods share
 * readValues, which sets read and seen to 1 together.
 */
package com.melnozo.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.ixvono.common.utils.LogF;

import java.util.Collections;

/**
 * System SMS/MMS conversations: marks them read (and seen), deletes a thread, finds or makes the thread of a
 * number. The blocking calls run on the caller's thread.
 */
public class SmsConvUtil {
    private static final String TAG = "SmsConvUtil";

    /**
     * Builds a fresh object on each call, so no caller can alter another caller's values.
     */
    private static ContentValues readValues() {
        ContentValues values = new ContentValues(2);
        values.put("read", 1);
        values.put("seen", 1);
        return values;
    }

    /** Marks every unread SMS and MMS of the thread read and seen. */
    public static void blockingMarkMessagesAsSeenByThreadId(Context context, long threadId) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = {String.valueOf(threadId)};
        try {
            // The brackets keep the thread filter on both read and seen; without them, every
            // unseen message in any thread would match. SMS and MMS are separate tables, hence two
            // updates.
            resolver.update(Telephony.Sms.CONTENT_URI, readValues(), "thread_id=? AND (read=0 OR seen=0)", args);
            resolver.update(Telephony.Mms.CONTENT_URI, readValues(), "thread_id=? AND (read=0 OR seen=0)", args);
        } catch (Exception e) {
            LogF.e(TAG, "mark thread " + threadId + " read", e);
        }
    }

    public static void blockingMarkAllSmsMessagesAsSeen(Context context) {
        try {
            // Only inbox SMS are touched; sent and draft rows are left alone.
            context.getContentResolver().update(Telephony.Sms.Inbox.CONTENT_URI, readValues(), "read=0 OR seen=0", null);
        } catch (Exception e) {
            LogF.e(TAG, "mark all sms read", e);
        }
    }

    public static void blockingMarkAllMmsMessagesAsSeen(Context context) {
        try {
            context.getContentResolver().update(Telephony.Mms.Inbox.CONTENT_URI, readValues(), "read=0 OR seen=0", null);
        } catch (Exception e) {
            LogF.e(TAG, "mark all mms read", e);
        }
    }

    /** Deletes the thread with all its messages; returns the rows deleted. */
    public static int deleteSmsConvById(Context context, long threadId) {
        Uri uri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId);
        try {
            // Deleting the thread Uri removes the thread along with its messages. A failure
            // returns 0, the same as nothing deleted.
            return context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogF.e(TAG, "delete thread " + threadId, e);
            return 0;
        }
    }

    public static long getOrCreateThreadId(Context context, String number) {
        try {
            // A set of one number asks for that number's own thread; -1 marks a failure.
            return Telephony.Threads.getOrCreateThreadId(context, Collections.singleton(number));
        } catch (Exception e) {
            LogF.e(TAG, "getOrCreateThreadId " + number, e);
            return -1;
        }
    }
}
