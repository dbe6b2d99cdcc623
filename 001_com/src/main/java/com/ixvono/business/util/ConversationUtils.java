package com.ixvono.business.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixvono.business.model.Conversation;
import com.ixvono.business.provider.Conversations;

/**
 * Conversation-list operations through the Conversations provider: the list rows, their messages (group
 * chats, box type 8, in GroupChat; the rest in Message) and the per-address flags kept in ConvFlag
 * (pinned to top, silent, missed-call notice).
 */
public class ConversationUtils {

    static final int FLAG_TOP = 1;
    static final int FLAG_SILENT = 2;
    static final int FLAG_CALL_NOTIFY = 3;

    private static Uri messages(int boxType) {
        return boxType == 8 ? Conversations.Group.CONTENT_URI : Conversations.Message.CONTENT_URI;
    }

    public static void insert(Context context, Conversation conv) {
        context.getContentResolver().insert(Conversations.Conversation.CONTENT_URI, BeanUtils.fillContentValuesForInsert(conv));
    }

    public static void update(Context context, String address, ContentValues values) {
        context.getContentResolver().update(Conversations.Conversation.CONTENT_URI, values, "address=?", new String[]{address});
    }

    public static void update(Context context, String address, ContentValues values, int boxType) {
        context.getContentResolver().update(Conversations.Conversation.CONTENT_URI, values, "address=? AND box_type=?",
                new String[]{address, String.valueOf(boxType)});
    }

    /** Deletes the conversation and its messages. */
    public static void delete(Context context, int boxType, String address, Object extra, boolean keepLocked) {
        String where = keepLocked ? "address=? AND locked=0" : "address=?";
        context.getContentResolver().delete(messages(boxType), where, new String[]{address});
        deleteConvOnly(context, boxType, address);
    }

    /** Deletes the conversation row and leaves its messages. */
    public static void deleteConvOnly(Context context, int boxType, String address) {
        context.getContentResolver().delete(Conversations.Conversation.CONTENT_URI, "address=?", new String[]{address});
    }

    public static void deleteChatBotConv(Context context, String address) {
        context.getContentResolver().delete(Conversations.Message.CONTENT_URI, "address=? AND box_type=?",
                new String[]{address, String.valueOf(0x800000)});
        deleteConvOnly(context, 0x800000, address);
    }

    /** Marks every message of the conversation seen and read. */
    public static void updateSeen(Context context, int boxType, String address, String extra) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        values.put("read", 1);
        context.getContentResolver().update(messages(boxType), values, "address=? AND (seen=0 OR read=0)", new String[]{address});
    }

    /** Marks the conversation's messages up to {@code date} seen and read (read on another device). */
    public static void updateSyncSeen(Context context, int boxType, String address, long date) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        values.put("read", 1);
        context.getContentResolver().update(messages(boxType), values, "address=? AND date<=? AND (seen=0 OR read=0)",
                new String[]{address, String.valueOf(date)});
    }

    public static void updateNotify(Context context, String address, long date) {
        ContentValues values = new ContentValues();
        values.put("notify_date", date);
        update(context, address, values);
    }

    public static void setNotify(Context context, String address, long date) {
        updateNotify(context, address, date);
    }

    /** The flag row of the address and kind, or -1 when there is none; its date holds the flag's value. */
    private static long flag(Context context, String address, int kind) {
        Cursor c = context.getContentResolver().query(Conversations.ConvFlag.CONTENT_URI, new String[]{"date"},
                "address=? AND type=?", new String[]{address, String.valueOf(kind)}, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Sets the flag to {@code value}; a negative value clears it. */
    private static boolean setFlag(Context context, String address, int kind, long value) {
        String[] args = {address, String.valueOf(kind)};
        if (value < 0) {
            context.getContentResolver().delete(Conversations.ConvFlag.CONTENT_URI, "address=? AND type=?", args);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", kind);
        values.put("date", value);
        if (context.getContentResolver().update(Conversations.ConvFlag.CONTENT_URI, values, "address=? AND type=?", args) > 0) {
            return true;
        }
        return context.getContentResolver().insert(Conversations.ConvFlag.CONTENT_URI, values) != null;
    }

    /** Pins the conversation to the top from {@code time} on; -1 unpins it. */
    public static boolean setTop(Context context, String address, long time) {
        return setFlag(context, address, FLAG_TOP, time);
    }

    public static boolean isTop(Context context, String address) {
        return flag(context, address, FLAG_TOP) >= 0;
    }

    public static void setSlient(Context context, String address, Boolean silent) {
        setFlag(context, address, FLAG_SILENT, Boolean.TRUE.equals(silent) ? 1 : -1);
    }

    public static boolean isSlient(Context context, String address) {
        return flag(context, address, FLAG_SILENT) >= 0;
    }

    /** Records the missed-call notice kind of the conversation; -1 clears it. */
    public static void setCallNotify(Context context, String address, int kind) {
        setFlag(context, address, FLAG_CALL_NOTIFY, kind);
    }
}
