/*
 * Wraps ContentResolver calls to the Conversations provider, all keyed by the conversation
 * address. Message-table operations go through messages(), which picks the group table for box
 * type 8. Deletes remove the messages first and then the list row. The per-address flags form a
 * small upsert store: setFlag updates the ConvFlag row or inserts one, and flag reads it back as 0
 * when absent, so callers test flags with > 0.
 */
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
 * (top_date, slient_date, notify_date, no_answer_call_notify_date; 0 = not set), as the list loaders read them.
 */
public class ConversationUtils {

    /**
     * Box type 8 selects the group message table; every other type, chatbot types included,
     * selects Message.
     */
    private static Uri messages(int boxType) {
        return boxType == 8 ? Conversations.Group.CONTENT_URI : Conversations.Message.CONTENT_URI;
    }

    public static void insert(Context context, Conversation conv) {
        context.getContentResolver().insert(Conversations.Conversation.CONTENT_URI, BeanUtils.fillContentValuesForInsert(conv));
    }

    public static void update(Context context, String address, ContentValues values) {
        context.getContentResolver().update(Conversations.Conversation.CONTENT_URI, values, "address=?", new String[]{address});
    }

    /**
     * Narrows the update to the rows of one box type, for addresses that have rows of several
     * types.
     */
    public static void update(Context context, String address, ContentValues values, int boxType) {
        context.getContentResolver().update(Conversations.Conversation.CONTENT_URI, values, "address=? AND box_type=?",
                new String[]{address, String.valueOf(boxType)});
    }

    /** Deletes the conversation and its messages. */
    public static void delete(Context context, int boxType, String address, Object extra, boolean keepLocked) {
        // With keepLocked, messages whose locked column is not 0 are kept, while the conversation
        // row is still deleted.
        String where = keepLocked ? "address=? AND locked=0" : "address=?";
        context.getContentResolver().delete(messages(boxType), where, new String[]{address});
        deleteConvOnly(context, boxType, address);
    }

    /** Deletes the conversation row and leaves its messages. */
    public static void deleteConvOnly(Context context, int boxType, String address) {
        // Matches on address only, so rows of every box type for that address are removed.
        context.getContentResolver().delete(Conversations.Conversation.CONTENT_URI, "address=?", new String[]{address});
    }

    public static void deleteChatBotConv(Context context, String address) {
        // Chatbot messages are removed from Message by box type 0x800000, which leaves the
        // address's other messages in place.
        context.getContentResolver().delete(Conversations.Message.CONTENT_URI, "address=? AND box_type=?",
                new String[]{address, String.valueOf(0x800000)});
        deleteConvOnly(context, 0x800000, address);
    }

    /** Marks every message of the conversation seen and read. */
    public static void updateSeen(Context context, int boxType, String address, String extra) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        values.put("read", 1);
        // The seen=0 OR read=0 filter skips rows that are already marked, so only rows that change
        // are written.
        context.getContentResolver().update(messages(boxType), values, "address=? AND (seen=0 OR read=0)", new String[]{address});
    }

    /** Marks the conversation's messages up to {@code date} seen and read (read on another device). */
    public static void updateSyncSeen(Context context, int boxType, String address, long date) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        values.put("read", 1);
        // date<=? includes the boundary: with date 1000, messages dated 1000 and earlier are
        // marked, and later ones stay unread.
        context.getContentResolver().update(messages(boxType), values, "address=? AND date<=? AND (seen=0 OR read=0)",
                new String[]{address, String.valueOf(date)});
    }

    /** The conversation's notice date (the group "@me"/notice marker); -1 clears it. */
    public static void updateNotify(Context context, String address, long date) {
        setFlag(context, address, "notify_date", date);
    }

    public static void setNotify(Context context, String address, long date) {
        updateNotify(context, address, date);
    }

    /** The flag column of the address's ConvFlag row; 0 when not set or there is no row. */
    private static long flag(Context context, String address, String column) {
        // Asks for the one column only; if several rows match the address, the first one is read.
        Cursor c = context.getContentResolver().query(Conversations.ConvFlag.CONTENT_URI, new String[]{column},
                "address=?", new String[]{address}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            // Closed in finally so the cursor is released even when getLong throws.
            c.close();
        }
    }

    /** Sets the flag column to {@code value}; a negative value clears it (0). */
    private static boolean setFlag(Context context, String address, String column, long value) {
        ContentValues values = new ContentValues();
        // Negative values are stored as 0, the not-set value: setTop(ctx, a, -1) writes 0, and
        // isTop then returns false.
        values.put(column, value < 0 ? 0 : value);
        String[] args = {address};
        // Tries an update first; only when no row exists for the address is one inserted, with the
        // address added, so each address keeps a single ConvFlag row.
        if (context.getContentResolver().update(Conversations.ConvFlag.CONTENT_URI, values, "address=?", args) > 0) {
            return true;
        }
        values.put("address", address);
        // Returns true when the update touched a row or the insert returned a Uri.
        return context.getContentResolver().insert(Conversations.ConvFlag.CONTENT_URI, values) != null;
    }

    /** Pins the conversation to the top from {@code time} on; -1 unpins it. */
    public static boolean setTop(Context context, String address, long time) {
        return setFlag(context, address, "top_date", time);
    }

    public static boolean isTop(Context context, String address) {
        // A positive top_date means the conversation is pinned.
        return flag(context, address, "top_date") > 0;
    }

    /** Silences the conversation (from now on) or lets it notify again. */
    public static void setSlient(Context context, String address, Boolean silent) {
        // A null silent counts as false and clears the flag; true stores the current time.
        setFlag(context, address, "slient_date", Boolean.TRUE.equals(silent) ? System.currentTimeMillis() : -1);
    }

    public static boolean isSlient(Context context, String address) {
        return flag(context, address, "slient_date") > 0;
    }

    /** Records the conversation's missed-call notice; -1 clears it. */
    public static void setCallNotify(Context context, String address, int kind) {
        setFlag(context, address, "no_answer_call_notify_date", kind);
    }
}
