/*
 * from() takes one cursor row, builds a ColumnsMap from that cursor's column names, and reads the
 * fields of the row, choosing SMS or MMS columns by the msgType given. ColumnsMap starts from the
 * fixed indexes of PROJECTION and replaces each with the cursor's own index when the column name
 * is found. That way, cursors with other column orders still read the right columns. The read and
 * locked flags are looked up by name on each call and default to false when the column is absent.
 * The item has no setters; all its state comes from from().
 */
package com.cmcc.cmrcs.android.ui.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Telephony;

/**
 * One system SMS or MMS of a thread, read from the mms-sms conversation provider with PROJECTION (the
 * "transport_type" column tells "sms" from "mms"; SMS dates are in ms, MMS dates in s).
 */
public class MessageItem {
    /**
     * The columns asked of the conversation provider. Their order fixes the COLUMN_* indexes
     * below, so adding or moving an entry means renumbering those indexes.
     */
    public static final String[] PROJECTION = new String[]{
            Telephony.MmsSms.TYPE_DISCRIMINATOR_COLUMN,
            BaseColumns._ID,
            Telephony.Sms.THREAD_ID,
            Telephony.Sms.ADDRESS,
            Telephony.Sms.BODY,
            Telephony.Sms.DATE,
            Telephony.Sms.READ,
            Telephony.Sms.TYPE,
            Telephony.Sms.STATUS,
            Telephony.Sms.LOCKED,
            Telephony.Sms.ERROR_CODE,
            Telephony.Mms.SUBJECT,
            Telephony.Mms.SUBJECT_CHARSET,
            Telephony.Mms.MESSAGE_TYPE,
            Telephony.Mms.MESSAGE_BOX,
            Telephony.Mms.DELIVERY_REPORT,
            Telephony.Mms.READ_REPORT,
            Telephony.MmsSms.PendingMessages.ERROR_TYPE,
            Telephony.Mms.STATUS + " AS mms_status"
    };

    /**
     * Position of each column in PROJECTION, from 0 to 18.
     */
    static final int COLUMN_MSG_TYPE = 0;
    static final int COLUMN_ID = 1;
    static final int COLUMN_THREAD_ID = 2;
    static final int COLUMN_SMS_ADDRESS = 3;
    static final int COLUMN_SMS_BODY = 4;
    static final int COLUMN_SMS_DATE = 5;
    static final int COLUMN_SMS_READ = 6;
    static final int COLUMN_SMS_TYPE = 7;
    static final int COLUMN_SMS_STATUS = 8;
    static final int COLUMN_SMS_LOCKED = 9;
    static final int COLUMN_SMS_ERROR_CODE = 10;
    static final int COLUMN_MMS_SUBJECT = 11;
    static final int COLUMN_MMS_SUBJECT_CHARSET = 12;
    static final int COLUMN_MMS_MESSAGE_TYPE = 13;
    static final int COLUMN_MMS_MESSAGE_BOX = 14;
    static final int COLUMN_MMS_DELIVERY_REPORT = 15;
    static final int COLUMN_MMS_READ_REPORT = 16;
    static final int COLUMN_MMS_ERROR_TYPE = 17;
    static final int COLUMN_MMS_STATUS = 18;

    /** Column indexes of PROJECTION, or of the cursor's own columns when built from a cursor. */
    public static class ColumnsMap {
        public int mColumnMsgType;
        public int mColumnMsgId;
        public int mColumnThreadId;
        public int mColumnSmsAddress;
        public int mColumnSmsBody;
        public int mColumnSmsDate;
        public int mColumnSmsRead;
        public int mColumnSmsType;
        public int mColumnSmsStatus;
        public int mColumnSmsLocked;
        public int mColumnSmsErrorCode;
        public int mColumnMmsSubject;
        public int mColumnMmsSubjectCharset;
        public int mColumnMmsMessageType;
        public int mColumnMmsMessageBox;
        public int mColumnMmsDeliveryReport;
        public int mColumnMmsReadReport;
        public int mColumnMmsErrorType;
        public int mColumnMmsStatus;

        /**
         * Defaults equal to the PROJECTION positions, which are right for a cursor queried with
         * PROJECTION as it is.
         */
        public ColumnsMap() {
            mColumnMsgType = COLUMN_MSG_TYPE;
            mColumnMsgId = COLUMN_ID;
            mColumnThreadId = COLUMN_THREAD_ID;
            mColumnSmsAddress = COLUMN_SMS_ADDRESS;
            mColumnSmsBody = COLUMN_SMS_BODY;
            mColumnSmsDate = COLUMN_SMS_DATE;
            mColumnSmsRead = COLUMN_SMS_READ;
            mColumnSmsType = COLUMN_SMS_TYPE;
            mColumnSmsStatus = COLUMN_SMS_STATUS;
            mColumnSmsLocked = COLUMN_SMS_LOCKED;
            mColumnSmsErrorCode = COLUMN_SMS_ERROR_CODE;
            mColumnMmsSubject = COLUMN_MMS_SUBJECT;
            mColumnMmsSubjectCharset = COLUMN_MMS_SUBJECT_CHARSET;
            mColumnMmsMessageType = COLUMN_MMS_MESSAGE_TYPE;
            mColumnMmsMessageBox = COLUMN_MMS_MESSAGE_BOX;
            mColumnMmsDeliveryReport = COLUMN_MMS_DELIVERY_REPORT;
            mColumnMmsReadReport = COLUMN_MMS_READ_REPORT;
            mColumnMmsErrorType = COLUMN_MMS_ERROR_TYPE;
            mColumnMmsStatus = COLUMN_MMS_STATUS;
        }

        /**
         * Looks up by name every column that from() reads through the map; the other columns keep
         * their PROJECTION position.
         */
        public ColumnsMap(Cursor cursor) {
            this();
            int i;
            // getColumnIndex returns -1 for a missing name, so a missing column leaves the default
            // index in place; for example, a cursor without "thread_id" still reads index 2.
            if ((i = cursor.getColumnIndex(Telephony.MmsSms.TYPE_DISCRIMINATOR_COLUMN)) >= 0) mColumnMsgType = i;
            if ((i = cursor.getColumnIndex(BaseColumns._ID)) >= 0) mColumnMsgId = i;
            if ((i = cursor.getColumnIndex(Telephony.Sms.THREAD_ID)) >= 0) mColumnThreadId = i;
            if ((i = cursor.getColumnIndex(Telephony.Sms.ADDRESS)) >= 0) mColumnSmsAddress = i;
            if ((i = cursor.getColumnIndex(Telephony.Sms.BODY)) >= 0) mColumnSmsBody = i;
            if ((i = cursor.getColumnIndex(Telephony.Sms.DATE)) >= 0) mColumnSmsDate = i;
            if ((i = cursor.getColumnIndex(Telephony.Sms.TYPE)) >= 0) mColumnSmsType = i;
            if ((i = cursor.getColumnIndex(Telephony.Mms.SUBJECT)) >= 0) mColumnMmsSubject = i;
            if ((i = cursor.getColumnIndex(Telephony.Mms.MESSAGE_BOX)) >= 0) mColumnMmsMessageBox = i;
            if ((i = cursor.getColumnIndex(Telephony.Mms.MESSAGE_TYPE)) >= 0) mColumnMmsMessageType = i;
            // The MMS status is aliased in PROJECTION, so it is found here by the alias
            // "mms_status".
            if ((i = cursor.getColumnIndex("mms_status")) >= 0) mColumnMmsStatus = i;
        }
    }

    private String mType;
    private long mMsgId;
    private long mThreadId;
    private String mAddress;
    private String mBody;
    private long mDate;
    private int mBoxId;
    private boolean mRead;
    private boolean mLocked;
    private String mSubject;
    private int mMessageType;

    /** The row the cursor stands on; msgType is "sms" or "mms". */
    public static MessageItem from(Context context, Cursor cursor, String msgType) {
        // A new map is built on each call, from this cursor's column names.
        ColumnsMap map = new ColumnsMap(cursor);
        MessageItem item = new MessageItem();
        item.mType = msgType;
        item.mMsgId = cursor.getLong(map.mColumnMsgId);
        item.mThreadId = cursor.getLong(map.mColumnThreadId);
        // Any value other than "mms", null included, takes the SMS branch, while isSms() is true
        // only for "sms".
        if ("mms".equals(msgType)) {
            item.mSubject = cursor.getString(map.mColumnMmsSubject);
            // An MMS has no text body here, so its subject is used as the body, and its address
            // stays null.
            item.mBody = item.mSubject;
            // For an MMS the box comes from MESSAGE_BOX, and for an SMS (below) from the SMS type
            // column; both end up in mBoxId.
            item.mBoxId = cursor.getInt(map.mColumnMmsMessageBox);
            item.mMessageType = cursor.getInt(map.mColumnMmsMessageType);
            // MMS dates are scaled from seconds to ms, so 1,000 s becomes 1,000,000 ms; SMS dates
            // are used as read.
            item.mDate = cursor.getLong(map.mColumnSmsDate) * 1000L;
        } else {
            // For an SMS, mSubject stays null and mMessageType stays 0.
            item.mAddress = cursor.getString(map.mColumnSmsAddress);
            item.mBody = cursor.getString(map.mColumnSmsBody);
            item.mBoxId = cursor.getInt(map.mColumnSmsType);
            item.mDate = cursor.getLong(map.mColumnSmsDate);
        }
        int readIndex = cursor.getColumnIndex(Telephony.Sms.READ);
        // A missing column or a stored 0 gives false; any non-zero value gives true.
        item.mRead = readIndex >= 0 && cursor.getInt(readIndex) != 0;
        int lockedIndex = cursor.getColumnIndex(Telephony.Sms.LOCKED);
        item.mLocked = lockedIndex >= 0 && cursor.getInt(lockedIndex) != 0;
        return item;
    }

    /**
     * Compares mType exactly, so a null type, or one in another case, is neither SMS nor MMS.
     */
    public boolean isSms() {
        return "sms".equals(mType);
    }

    public boolean isMms() {
        return "mms".equals(mType);
    }

    public String getType() {
        return mType;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public long getThreadId() {
        return mThreadId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBody() {
        return mBody;
    }

    public long getDate() {
        return mDate;
    }

    public int getBoxId() {
        return mBoxId;
    }

    public boolean isRead() {
        return mRead;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public String getSubject() {
        return mSubject;
    }

    public int getMessageType() {
        return mMessageType;
    }
}
