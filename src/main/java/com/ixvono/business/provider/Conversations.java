/*
 * A content provider that turns the first path segment of a uri into a table name through sTables
 * and runs queries and writes on the database MessageDao's helper opens. A second segment narrows
 * the call to one row: an address for Conv, an _id for every other path. After an insert, update
 * or delete on Message or GroupChat, refresh recomputes the Conversation row of every address
 * touched. An insert into SysMsg also refreshes the notices row. Every successful write then
 * signals the written uri and both conversation uris. On Conv, three fixed selection names skip
 * the table query and run the SmsConvCache union query.
 */
package com.ixvono.business.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.ixvono.business.db.dao.MessageDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider over the message database (the greenDAO schema, opened through MessageDao.getDbHelper):
 * one path per table, named after the contract classes below. Writes to the Message and GroupChat tables
 * refresh the conversation list row of the addresses they touch.
 */
public class Conversations extends ContentProvider {

    /**
     * Every content uri below is built on this authority, with the path that sTables maps to a
     * table.
     */
    public static final String AUTHORITY = "com.cmic.chatbotapp.business.provider.Conversations";

    /** The system SMS/MMS providers (watched and imported, not served here). */
    public static final class SMS {
        /**
         * These uris are not keys of sTables, so handing them to this provider makes table()
         * throw.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://sms");
        public static final Uri CONTENT_URI_MMS = Uri.parse("content://mms");
        public static final Uri CONTENT_URI_CONVERSATION = Uri.parse("content://mms-sms/conversations");
    }

    /** The conversation list (rows of the Conversation table); getUri narrows it to one address. */
    public static final class Conv {
        /**
         * Same table as Conversation below. Under this path a second segment is an address rather
         * than an _id, and the named list queries are served.
         */
        public static final String TABLE = "Conversation";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Conv");

        public static Uri getUri(String address) {
            // A null address becomes "", so the uri always has a second segment. Encoding keeps
            // the whole address in that one segment: "a/b" becomes "a%2Fb", and getPathSegments
            // gives "a/b" back.
            return Uri.withAppendedPath(CONTENT_URI, Uri.encode(address == null ? "" : address));
        }
    }

    public static final class Message {
        public static final String TABLE = "Message";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Message");
    }

    public static final class Group {
        public static final String TABLE = "GroupChat";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Group");
    }

    public static final class GroupInfo {
        public static final String TABLE = "GroupInfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GroupInfo");
    }

    public static final class GroupMember {
        public static final String TABLE = "GroupMember";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GroupMember");
    }

    public static final class Platform {
        public static final String TABLE = "Platform";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Platform");
    }

    public static final class SysMsg {
        public static final String TABLE = "SysMsg";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/SysMsg");
    }

    public static final class PlatformInfo {
        public static final String TABLE = "PlatformInfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PlatformInfo");
    }

    public static final class GroupNotify {
        public static final String TABLE = "GroupNotify";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GroupNotify");
    }

    public static final class VNetEmplpyee {
        public static final String TABLE = "VNetEmplpyee";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/VNetEmplpyee");
    }

    /**
     * Same table as Conv, but a second segment here is read as a row _id.
     */
    public static final class Conversation {
        public static final String TABLE = "Conversation";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Conversation");
    }

    public static final class SubCardMessage {
        public static final String TABLE = "SubCardMessage";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/SubCardMessage");
    }

    public static final class OAList {
        public static final String TABLE = "OAList";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/OAList");
    }

    public static final class MailOA {
        public static final String TABLE = "MailOA";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/MailOA");
    }

    public static final class Favorite {
        public static final String TABLE = "Favorite";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Favorite");
    }

    public static final class ChatBotInfo {
        public static final String TABLE = "ChatBotInfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ChatBotInfo");
    }

    public static final class TempMessage {
        public static final String TABLE = "TempMessage";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/TempMessage");
    }

    public static final class PlatformMenu {
        public static final String TABLE = "PlatformMenu";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PlatformMenu");
    }

    public static final class BlackListMessage {
        public static final String TABLE = "BlackListMessage";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/BlackListMessage");
    }

    public static final class EnterpriseCacheModel {
        public static final String TABLE = "EnterpriseCache";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/EnterpriseCacheModel");
    }

    public static final class DisplayContentInfo {
        public static final String TABLE = "DISPLAY_CONTENT_INFO";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/DisplayContentInfo");
    }

    public static final class VoiceCallLogConversation {
        public static final String TABLE = "VoiceCallLog";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/VoiceCallLogConversation");
    }

    public static final class PlatformDetailInfo {
        public static final String TABLE = "PlatformDetailInfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PlatformDetailInfo");
    }

    public static final class MailAssistant {
        public static final String TABLE = "MailAssistant";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/MailAssistant");
    }

    public static final class DisplayContent {
        public static final String TABLE = "DISPLAY_CONTENT";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/DisplayContent");
    }

    public static final class ConvFlag {
        public static final String TABLE = "ConvFlag";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ConvFlag");
    }

    /**
     * Shares the MailOA table with MailOA under its own path, so change notifications go to this
     * uri rather than MailOA's.
     */
    public static final class SyncMailOA {
        public static final String TABLE = "MailOA";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/SyncMailOA");
    }

    public static final class PlatformServiceInfo {
        public static final String TABLE = "PlatformServiceInfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PlatformServiceInfo");
    }

    public static final class MailOAConversation {
        public static final String TABLE = "MailOAConversation";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/MailOAConversation");
    }

    public static final class GroupInvite {
        public static final String TABLE = "GroupInvite";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/GroupInvite");
    }

    /**
     * Maps a uri's first path segment to its table; a segment missing from the map is rejected by
     * table(). Several keys can share a table, and a path can differ from its table name
     * (EnterpriseCacheModel to EnterpriseCache).
     */
    private static final Map<String, String> sTables = new HashMap<>();

    static {
        sTables.put("Conv", Conv.TABLE);
        sTables.put("Message", Message.TABLE);
        sTables.put("Group", Group.TABLE);
        sTables.put("GroupInfo", GroupInfo.TABLE);
        sTables.put("GroupMember", GroupMember.TABLE);
        sTables.put("Platform", Platform.TABLE);
        sTables.put("SysMsg", SysMsg.TABLE);
        sTables.put("PlatformInfo", PlatformInfo.TABLE);
        sTables.put("GroupNotify", GroupNotify.TABLE);
        sTables.put("VNetEmplpyee", VNetEmplpyee.TABLE);
        sTables.put("Conversation", Conversation.TABLE);
        sTables.put("SubCardMessage", SubCardMessage.TABLE);
        sTables.put("OAList", OAList.TABLE);
        sTables.put("MailOA", MailOA.TABLE);
        sTables.put("Favorite", Favorite.TABLE);
        sTables.put("ChatBotInfo", ChatBotInfo.TABLE);
        sTables.put("TempMessage", TempMessage.TABLE);
        sTables.put("PlatformMenu", PlatformMenu.TABLE);
        sTables.put("BlackListMessage", BlackListMessage.TABLE);
        sTables.put("EnterpriseCacheModel", EnterpriseCacheModel.TABLE);
        sTables.put("DisplayContentInfo", DisplayContentInfo.TABLE);
        sTables.put("VoiceCallLogConversation", VoiceCallLogConversation.TABLE);
        sTables.put("PlatformDetailInfo", PlatformDetailInfo.TABLE);
        sTables.put("MailAssistant", MailAssistant.TABLE);
        sTables.put("DisplayContent", DisplayContent.TABLE);
        sTables.put("ConvFlag", ConvFlag.TABLE);
        sTables.put("SyncMailOA", SyncMailOA.TABLE);
        sTables.put("PlatformServiceInfo", PlatformServiceInfo.TABLE);
        sTables.put("MailOAConversation", MailOAConversation.TABLE);
        sTables.put("GroupInvite", GroupInvite.TABLE);
    }

    private static Conversations sInstance;

    /**
     * Returns the provider the system created once onCreate has run. Before that it makes a bare
     * instance whose getContext() is null, so writes through it send no change notifications.
     */
    public static Conversations getInstance() {
        if (sInstance == null) {
            sInstance = new Conversations();
        }
        return sInstance;
    }

    /** The where clause that selects the rows of one address. */
    public static String buildWhereAddress(String address) {
        // String.valueOf turns null into the text "null", which matches only that literal text.
        // The value is quoted and escaped inline, so a where built here needs no arguments: "a'b"
        // gives address='a''b'.
        return String.format("%s=%s", "address", DatabaseUtils.sqlEscapeString(String.valueOf(address)));
    }

    @Override
    public boolean onCreate() {
        // Replaces any bare instance so that callers of getInstance reach the provider that has a
        // Context.
        sInstance = this;
        return true;
    }

    /**
     * Each call asks MessageDao for the helper of this provider's context; reads and writes pick
     * the matching database handle.
     */
    private SQLiteDatabase db(boolean write) {
        Context context = getContext();
        return write ? MessageDao.getDbHelper(context).getWritableDatabase()
                : MessageDao.getDbHelper(context).getReadableDatabase();
    }

    /**
     * Only the first segment chooses the table; narrow and narrowArgs handle the second. An empty
     * path or an unknown name throws IllegalArgumentException back to the resolver's caller.
     */
    private static String table(Uri uri) {
        List<String> segs = uri.getPathSegments();
        if (segs.isEmpty() || !sTables.containsKey(segs.get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return sTables.get(segs.get(0));
    }

    /**
     * The extra selection a uri carries: an address for Conv/&lt;address&gt;, a row id for Table/&lt;id&gt;; its value
     * is bound as the last argument (narrowArgs).
     */
    private static String narrow(Uri uri, String selection) {
        // Any uri with two or more segments gets the extra clause; segments past the second are
        // ignored here.
        List<String> segs = uri.getPathSegments();
        String extra = null;
        if (segs.size() > 1) {
            extra = "Conv".equals(segs.get(0)) ? "address=?" : "_id=?";
        }
        if (extra == null) {
            return selection;
        }
        // The caller's selection is parenthesised so an OR inside it cannot escape the AND. For
        // example, Message/42 with "read=0 OR read=2" gives "(read=0 OR read=2) AND _id=?".
        return selection == null || selection.length() == 0 ? extra : "(" + selection + ") AND " + extra;
    }

    /** The selection arguments with the value of the uri's extra selection (narrow) after them. */
    private static String[] narrowArgs(Uri uri, String[] selectionArgs) {
        List<String> segs = uri.getPathSegments();
        // This must test the same condition as narrow: a placeholder without its value, or a value
        // without its placeholder, breaks the bind.
        if (segs.size() < 2) {
            return selectionArgs;
        }
        // Arrays.copyOf makes a new, longer array, so the caller's array is not changed; the value
        // goes last because narrow puts its placeholder last. For example, Conv/abc with ["1"]
        // gives ["1", "abc"].
        String[] args = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        // For other paths parseId reads the last segment as a long, so a non-numeric id throws
        // NumberFormatException.
        args[args.length - 1] = "Conv".equals(segs.get(0)) ? segs.get(1) : String.valueOf(ContentUris.parseId(uri));
        return args;
    }

    /**
     * The conversation list as the list loaders ask for it on the Conv uri: a named selection instead of SQL.
     * "normal" the message list (one-to-one, group and chatbot conversations with their group, chatbot, flag
     * and last-sender columns, SmsConvCache's column order), "notify" the notification-conversation list,
     * "normal_before" the message list of the last three days (global search). Conv/&lt;address&gt; narrows
     * it to that conversation. Newest first.
     */
    private Cursor queryConvList(Uri uri, String named) {
        String projection;
        String from;
        String where;
        // Only the notify name picks the notification union; "normal" and "normal_before" share
        // the message-list projection, union and selection.
        if (SmsConvCache.NOTIFY_CONV_TYPE.equals(named)) {
            projection = SmsConvCache.ALL_NOTIFY_CONVERSATION_PROJECTION_STRING;
            from = SmsConvCache.ALL_NOTIFY_CONVERSATION_UNION_STRING;
            where = SmsConvCache.ALL_NOTIFY_CONVERSATION_SELECTION_STRING;
        } else {
            projection = SmsConvCache.ALL_CONVERSATION_PROJECTION_STRING;
            from = SmsConvCache.ALL_CONVERSATION_UNION_STRING;
            where = SmsConvCache.ALL_CONVERSATION_SELECTION_STRING;
        }
        java.util.List<String> args = new java.util.ArrayList<>();
        // The shared selection is wrapped in parentheses so that the ANDs appended after it apply
        // to all of it.
        StringBuilder sql = new StringBuilder("SELECT ").append(projection).append(" FROM ").append(from)
                .append(" WHERE (").append(where).append(")")
                // a conversation marked -100 is deleted (a left group's, GroupChatUtils.deleteGroupChat)
                .append(" AND Conversation.status IS NOT -100");
        // The three-day cut-off comes from TimeUtil and is bound as an argument, so it is added
        // before the address to match the placeholder order.
        if (SmsConvCache.NORMAL_CONV_BEFORE_TYPE.equals(named)) {
            sql.append(" AND Conversation.date>?");
            args.add(com.ixvono.core.util.TimeUtil.getTimeBefore(3));
        }
        List<String> segs = uri.getPathSegments();
        if (segs.size() > 1) {
            // The address is bound, not spliced into the SQL, so quotes in it need no escaping.
            sql.append(" AND Conversation.address=?");
            args.add(segs.get(1));
        }
        sql.append(" ORDER BY Conversation.date DESC");
        // Placeholders and args are appended in the same order: the date cut-off first if present,
        // then the address.
        return db(false).rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * True only on the Conv path, not Conversation, and only when the selection is exactly one of
     * the three names. Any other selection on Conv is run as an ordinary WHERE on the table.
     */
    private static boolean isNamedConvList(Uri uri, String selection) {
        List<String> segs = uri.getPathSegments();
        return !segs.isEmpty() && "Conv".equals(segs.get(0))
                && (SmsConvCache.NORMAL_CONV_TYPE.equals(selection) || SmsConvCache.NOTIFY_CONV_TYPE.equals(selection)
                || SmsConvCache.NORMAL_CONV_BEFORE_TYPE.equals(selection));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For a named list the caller's projection, selectionArgs and sortOrder are not used; the
        // SmsConvCache columns and newest-first order always apply.
        Cursor cursor = isNamedConvList(uri, selection) ? queryConvList(uri, selection)
                : db(false).query(table(uri), projection, narrow(uri, selection), narrowArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor watches the uri it was asked for, which notifyChange signals after each write
        // on that path.
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every path reports a directory type named after its table, even when the uri ends in a
        // row id.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    /** Per table, the NOT NULL columns without a default (greenDAO declares every primitive column so). */
    private static final Map<String, Map<String, String>> sRequired = new HashMap<>();

    /**
     * Gives the row a neutral value (0, or '' for text) in every NOT NULL column without a default that it
     * leaves out, as the app's partial inserts (e.g. imported system SMS) rely on.
     */
    private static ContentValues withRequired(SQLiteDatabase db, String table, ContentValues values) {
        Map<String, String> required;
        // The lock covers both the lookup and the fill, so two concurrent inserts do not both read
        // the schema or write the HashMap at once.
        synchronized (sRequired) {
            required = sRequired.get(db.getPath() + "/" + table);
            if (required == null) {
                required = new HashMap<>();
                Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
                try {
                    while (c.moveToNext()) {
                        String name = c.getString(c.getColumnIndexOrThrow("name"));
                        boolean notNull = c.getInt(c.getColumnIndexOrThrow("notnull")) != 0;
                        boolean hasDefault = !c.isNull(c.getColumnIndexOrThrow("dflt_value"));
                        boolean key = c.getInt(c.getColumnIndexOrThrow("pk")) != 0;
                        // Key columns are skipped so that _id is still assigned by SQLite when the
                        // row leaves it out.
                        if (notNull && !hasDefault && !key) {
                            required.put(name, c.getString(c.getColumnIndexOrThrow("type")));
                        }
                    }
                } finally {
                    c.close();
                }
                sRequired.put(db.getPath() + "/" + table, required);
            }
        }
        // Works on a copy, so the caller's ContentValues are never changed; a null argument
        // becomes an empty row.
        ContentValues out = values == null ? new ContentValues() : new ContentValues(values);
        for (Map.Entry<String, String> e : required.entrySet()) {
            // An explicit null is replaced as well as a missing key, since either would fail the
            // NOT NULL constraint.
            if (!out.containsKey(e.getKey()) || out.get(e.getKey()) == null) {
                // Any declared type containing TEXT gets "", and every other type gets 0. For
                // example, a TEXT body gets "" and an INTEGER read flag gets 0.
                if (e.getValue() != null && e.getValue().toUpperCase(java.util.Locale.US).contains("TEXT")) {
                    out.put(e.getKey(), "");
                } else {
                    out.put(e.getKey(), 0);
                }
            }
        }
        return out;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = db(true);
        // After this, values is a non-null copy holding every required column.
        values = withRequired(db, table, values);
        // a row given with its own _id (a failed message sent again under its id) takes that row's place
        long id = values.containsKey("_id") ? db.replace(table, null, values) : db.insert(table, null, values);
        // insert and replace both return -1 on failure; the caller then gets null, and no refresh
        // or notification happens.
        if (id < 0) {
            return null;
        }
        if (values != null && values.containsKey("address")) {
            // refresh returns at once for tables other than Message and GroupChat, so only those
            // rows update the conversation list.
            refresh(db, table, values.getAsString("address"));
        }
        if (SysMsg.TABLE.equals(table)) {
            refreshNotices(db);
        }
        notifyChange(uri);
        // The new row's uri, for example Message/42, which narrow reads back as _id=42.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Each row goes through insert on its own, with its own refresh and notification and no
        // shared transaction. The count covers only rows that were stored.
        int n = 0;
        for (ContentValues v : values) {
            if (insert(uri, v) != null) {
                n++;
            }
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = db(true);
        String where = narrow(uri, selection);
        selectionArgs = narrowArgs(uri, selectionArgs);
        // the addresses are read before the update too: a selection such as "read=0" no longer matches afterwards
        java.util.Set<String> addresses = new java.util.LinkedHashSet<>(java.util.Arrays.asList(addressesOf(db, table, where, selectionArgs)));
        int n = db.update(table, values, where, selectionArgs);
        if (n > 0) {
            // Reading the addresses again catches rows the update moved to a new address. For
            // example, rows moved from A to B refresh both A and B, and the set lists each address
            // once.
            addresses.addAll(java.util.Arrays.asList(addressesOf(db, table, where, selectionArgs)));
            for (String address : addresses) {
                refresh(db, table, address);
            }
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = db(true);
        String where = narrow(uri, selection);
        selectionArgs = narrowArgs(uri, selectionArgs);
        // Read before the delete, because the rows and their addresses are gone afterwards.
        // refresh then moves each conversation to its next newest message or removes it.
        String[] addresses = addressesOf(db, table, where, selectionArgs);
        int n = db.delete(table, where, selectionArgs);
        if (n > 0) {
            for (String address : addresses) {
                refresh(db, table, address);
            }
            notifyChange(uri);
        }
        return n;
    }

    /**
     * Both conversation uris are signalled on every write, because a refresh may have changed the
     * list even when another path was written.
     */
    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(Conversation.CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(Conv.CONTENT_URI, null);
        }
    }

    private static boolean feedsConversations(String table) {
        return Message.TABLE.equals(table) || Group.TABLE.equals(table);
    }

    private static String[] addressesOf(SQLiteDatabase db, String table, String where, String[] args) {
        // Only tables that feed the conversation list, and Conversation itself, are queried; any
        // other table yields an empty array without a query.
        if (!feedsConversations(table) && !Conversation.TABLE.equals(table)) {
            return new String[0];
        }
        // A DISTINCT query, so each address is returned once.
        Cursor c = db.query(true, table, new String[]{"address"}, where, args, null, null, null, null);
        try {
            String[] out = new String[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                out[i++] = c.getString(0);
            }
            return out;
        } finally {
            c.close();
        }
    }

    /**
     * Brings the conversation rows of the addresses that {@code where} selects in {@code table} up to date
     * with their newest message: body, date, type, box type, draft and the count of unread messages. An address
     * with no message left loses its conversation row.
     */
    public void onTrigger(SQLiteDatabase db, String table, int op, String where) {
        // where is run with no arguments, so it must carry its values inline, as buildWhereAddress
        // builds them. The op argument does not change the work done.
        if (!feedsConversations(table)) {
            return;
        }
        java.util.Set<String> addresses = new java.util.LinkedHashSet<>(java.util.Arrays.asList(addressesOf(db, table, where, null)));
        // Matching the same where against Conversation finds addresses whose messages are already
        // gone. For example, after every message of x is deleted, only this query yields x, and
        // refresh then removes its conversation row.
        addresses.addAll(java.util.Arrays.asList(addressesOf(db, Conversation.TABLE, where, null)));
        for (String address : addresses) {
            refresh(db, table, address);
        }
    }

    /** Brings the conversation row of one address up to date with its newest message in {@code table} (see onTrigger). */
    private void refresh(SQLiteDatabase db, String table, String address) {
        if (!feedsConversations(table)) {
            return;
        }
        String[] byAddress = {address};
        // Only the newest row by date is read, LIMIT 1; its columns are read below by position 0
        // to 6.
        Cursor last = db.query(table, new String[]{"body", "date", "type", "box_type", "msg_id", "send_address", "person"},
                "address=?", byAddress, null, null, "date DESC", "1");
        try {
            if (!last.moveToFirst()) {
                // No messages left: a group's row is kept but emptied, and any other address's row
                // is deleted.
                if (Group.TABLE.equals(table)) {
                    // a group stays listed as its creation left it (its conversation goes with ConversationUtils.delete)
                    ContentValues empty = new ContentValues();
                    empty.put("body", "");
                    empty.putNull("draft_msg");
                    empty.put("unread_count", 0);
                    db.update(Conversation.TABLE, empty, "address=?", byAddress);
                    return;
                }
                db.delete(Conversation.TABLE, "address=?", byAddress);
                return;
            }
            // The unread count covers every row of the address with read=0, not just the newest
            // one.
            long unread = DatabaseUtils.queryNumEntries(db, table, "address=? AND read=0", byAddress);
            ContentValues cv = new ContentValues();
            cv.put("address", address);
            cv.put("body", last.getString(0));
            cv.put("date", last.getLong(1));
            cv.put("type", last.getInt(2));
            // a message from the user's PC (box 256) keeps its conversation in the one-to-one box: the list
            // shows boxes 1, 8 and 8388608 and tells the "my PC" chat by its address "@pc"; a message stored
            // without a box (-1: locations, group texts) keeps its table's box, group 8 or one-to-one 1
            int box = last.getInt(3) == -1 ? (Group.TABLE.equals(table) ? 8 : 1) : last.getInt(3);
            // Worked cases: a GroupChat row with box -1 is stored as 8, a Message row with -1 as
            // 1, 256 as 1, and any other box as it stands.
            cv.put("box_type", box == 256 ? 1 : box);
            cv.put("msg_id", last.getString(4));
            cv.put("send_address", last.getString(5));
            // a picture or a draft carries no person: the conversation keeps its own (a group's name, which the
            // list and the group chat's title read from here)
            if (!TextUtils.isEmpty(last.getString(6))) {
                cv.put("person", last.getString(6));
            }
            // the draft (type 3) that opening the chat from its row puts back into the input
            cv.put("draft_msg", DatabaseUtils.stringForQuery(db, "SELECT max(body) FROM " + table + " WHERE address=? AND type=3", byAddress));
            cv.put("unread_count", unread);
            cv.put("update_time", System.currentTimeMillis());
            // Update first; only when no conversation row exists for the address is one inserted.
            if (db.update(Conversation.TABLE, cv, "address=?", byAddress) == 0) {
                if (Group.TABLE.equals(table) && !cv.containsKey("person")) {
                    // a joined group's first row (the "you joined" notice) names its new conversation after the group
                    cv.put("person", DatabaseUtils.stringForQuery(db, "SELECT max(person) FROM " + GroupInfo.TABLE + " WHERE address=?", byAddress));
                }
                db.insert(Conversation.TABLE, null, cv);
            }
        } finally {
            last.close();
        }
    }

    /**
     * The message list's notices row (box 0x10, which opens the notices list) follows the newest system notice
     * (group invitations and the like): its body and date.
     */
    private static void refreshNotices(SQLiteDatabase db) {
        // The newest SysMsg row by date. With no rows the existing notices row is left as it is.
        Cursor last = db.query(SysMsg.TABLE, new String[]{"body", "date"}, null, null, null, null, "date DESC", "1");
        try {
            if (!last.moveToFirst()) {
                return;
            }
            ContentValues cv = new ContentValues();
            // The table name serves as the row's address, which is the key the update below
            // matches on.
            cv.put("address", SysMsg.TABLE);
            cv.put("body", last.getString(0));
            cv.put("date", last.getLong(1));
            cv.put("box_type", 0x10);
            cv.put("update_time", System.currentTimeMillis());
            if (db.update(Conversation.TABLE, cv, "address=?", new String[]{SysMsg.TABLE}) == 0) {
                db.insert(Conversation.TABLE, null, cv);
            }
        } finally {
            last.close();
        }
    }

    /** Refreshes the conversation row of a platform (public account) address from its messages. */
    public void onTriggerPlatForm(SQLiteDatabase db, String address) {
        // Always reads the Message table, so a platform address's messages must be stored there.
        refresh(db, Message.TABLE, address);
    }
}
