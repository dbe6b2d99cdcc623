package com.galratec.module_call.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.provider.Conversations;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own call records (VoIP voice/video, multiparty, multi-video calls) in the VoiceCallLog table, through
 * the app's provider (Conversations.VoiceCallLogConversation). Lists come newest first.
 */
public class VoiceCallLogDao {
    private static VoiceCallLogDao sInstance;

    private final Context mContext;

    private VoiceCallLogDao(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The records of context's application (a new application gets its own). */
    public static synchronized VoiceCallLogDao getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new VoiceCallLogDao(context);
        }
        return sInstance;
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /** Adds log; its id becomes the new row's. */
    public void insert(VoiceCallLog log) {
        if (log == null) {
            return;
        }
        android.net.Uri uri = resolver().insert(Conversations.VoiceCallLogConversation.CONTENT_URI, toValues(log));
        if (uri != null) {
            try {
                log.setId(Long.parseLong(uri.getLastPathSegment()));
            } catch (NumberFormatException e) {
                // the provider answered no row id
            }
        }
    }

    /**
     * Completes the record of a multiparty call that was saved when the call started (matched by its start date
     * insertDate): duration, type, read state and members.
     */
    public void updateMultiCallLog(VoiceCallLog log, long insertDate) {
        ContentValues v = toValues(log);
        v.remove(VoiceCallLog.COLUMN_NAME_DATE);
        int n = resolver().update(Conversations.VoiceCallLogConversation.CONTENT_URI, v,
                VoiceCallLog.COLUMN_NAME_DATE + " = ? AND " + VoiceCallLog.COLUMN_NAME_CALLMANNER + " = ?",
                new String[]{String.valueOf(insertDate), String.valueOf(log.getCallManner())});
        if (n == 0) {
            log.setDate(insertDate);
            insert(log);
        }
    }

    public List<VoiceCallLog> getAllVoiceLogBySelection(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, 0);
    }

    /** At most limit records (limit ≤ 0: all). */
    public List<VoiceCallLog> getAllVoiceLogBySelection(String selection, String[] selectionArgs, int limit) {
        return query(selection, selectionArgs, limit);
    }

    public List<VoiceCallLog> getAllVoiceLogByNum(String number) {
        return query(VoiceCallLog.COLUMN_NAME_NUMBER + " = ?", new String[]{number == null ? "" : number}, 0);
    }

    public List<VoiceCallLog> getAllMissedVoiceLog() {
        return query(VoiceCallLog.COLUMN_NAME_CALLTYPE + " = ?", new String[]{String.valueOf(VoiceCallLog.CALL_TYPE_MISSED)}, 0);
    }

    public void updateAllMissedCalltoRead() {
        ContentValues v = new ContentValues();
        v.put(VoiceCallLog.COLUMN_NAME_iSREAD, 1);
        resolver().update(Conversations.VoiceCallLogConversation.CONTENT_URI, v,
                VoiceCallLog.COLUMN_NAME_CALLTYPE + " = ? AND " + VoiceCallLog.COLUMN_NAME_iSREAD + " = ?",
                new String[]{String.valueOf(VoiceCallLog.CALL_TYPE_MISSED), "0"});
    }

    /** Deletes the records made with sub-number number. */
    public void deleteAllBySubordinateNumber(String number) {
        resolver().delete(Conversations.VoiceCallLogConversation.CONTENT_URI, VoiceCallLog.SUB_NUMBER + " = ?",
                new String[]{number == null ? "" : number});
    }

    public int delete(List<VoiceCallLog> logs) {
        if (logs == null || logs.isEmpty()) {
            return 0;
        }
        StringBuilder in = new StringBuilder();
        String[] args = new String[logs.size()];
        for (int i = 0; i < logs.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(logs.get(i).getId());
        }
        return resolver().delete(Conversations.VoiceCallLogConversation.CONTENT_URI,
                VoiceCallLog.COLUMN_NAME_ID + " IN (" + in + ")", args);
    }

    public void deleteAll() {
        resolver().delete(Conversations.VoiceCallLogConversation.CONTENT_URI, null, null);
    }

    private List<VoiceCallLog> query(String selection, String[] args, int limit) {
        List<VoiceCallLog> list = new ArrayList<VoiceCallLog>();
        String order = VoiceCallLog.COLUMN_NAME_DATE + " DESC" + (limit > 0 ? " LIMIT " + limit : "");
        Cursor c = resolver().query(Conversations.VoiceCallLogConversation.CONTENT_URI, null,
                TextUtils.isEmpty(selection) ? null : selection, args, order);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static VoiceCallLog fromCursor(Cursor c) {
        return new VoiceCallLog(
                c.getLong(c.getColumnIndexOrThrow(VoiceCallLog.COLUMN_NAME_ID)),
                getInt(c, VoiceCallLog.COLUMN_NAME_PHOTOID),
                getString(c, VoiceCallLog.COLUMN_NAME_NAME),
                getString(c, VoiceCallLog.COLUMN_NAME_NUMBER),
                getString(c, VoiceCallLog.SUB_NUMBER),
                getLong(c, VoiceCallLog.COLUMN_NAME_DURATION),
                getInt(c, VoiceCallLog.COLUMN_NAME_CALLTYPE),
                getInt(c, VoiceCallLog.COLUMN_NAME_CALLMANNER),
                getInt(c, VoiceCallLog.COLUMN_NAME_iSREAD),
                getLong(c, VoiceCallLog.COLUMN_NAME_DATE),
                getInt(c, "is_hide"));
    }

    private static int getInt(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static long getLong(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    private static String getString(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 ? null : c.getString(i);
    }

    private static ContentValues toValues(VoiceCallLog log) {
        ContentValues v = new ContentValues();
        v.put(VoiceCallLog.COLUMN_NAME_PHOTOID, log.getPhotoId());
        v.put(VoiceCallLog.COLUMN_NAME_NAME, log.getName());
        v.put(VoiceCallLog.COLUMN_NAME_NUMBER, log.getNumber());
        v.put(VoiceCallLog.SUB_NUMBER, log.getSubNumber());
        v.put(VoiceCallLog.COLUMN_NAME_DURATION, log.getDuration());
        v.put(VoiceCallLog.COLUMN_NAME_CALLTYPE, log.getCallType());
        v.put(VoiceCallLog.COLUMN_NAME_CALLMANNER, log.getCallManner());
        v.put(VoiceCallLog.COLUMN_NAME_iSREAD, log.getIsRead());
        v.put(VoiceCallLog.COLUMN_NAME_DATE, log.getDate());
        v.put("is_hide", log.getIsHide());
        return v;
    }
}
