/*
 * A content provider backed by one static in-memory SQLite database, with tables threads,
 * canonical_addresses, sms and pdu. install() builds the empty tables and registers the provider
 * under the three authorities; receive() then seeds one received SMS at a time. Every query,
 * insert, delete and update is routed to a table by table(uri), so all three authorities share the
 * one database. install() must run before receive() or any provider call, because until then the
 * database field is null.
 */
package com.galratec.module_message;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's SMS store for tests (Telephony's "mms-sms", "sms" and "mms" authorities), on an
 * in-memory database shaped like Android's: threads name their numbers by recipient ids into
 * canonical_addresses (and, as the app's notification-SMS selection expects of the phone's thread
 * store, carry the number as address too); sms and pdu hold the messages.
 */
public class SystemSmsStore extends ContentProvider {
    /**
     * Static, so install(), receive() and every registered provider instance use the same
     * database; only a new install() replaces it.
     */
    private static SQLiteDatabase sDb;

    /** Registers an empty store. */
    public static void install() {
        // A null path gives an in-memory database, which disappears with the object, so each
        // install() starts empty.
        sDb = SQLiteDatabase.create(null);
        sDb.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER, address TEXT, recipient_ids TEXT, message_count INTEGER,"
                + " snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
        sDb.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
        sDb.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER,"
                + " read INTEGER, seen INTEGER DEFAULT 0, type INTEGER DEFAULT 1)");
        sDb.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, read INTEGER, seen INTEGER DEFAULT 0)");
        for (String authority : new String[]{"mms-sms", "sms", "mms"}) {
            Robolectric.setupContentProvider(SystemSmsStore.class, authority);
        }
    }

    /** An SMS received from number in its own thread; the thread and its recipient take the id. */
    public static void receive(long id, String number, String body, long date, boolean read) {
        // The id serves as both the canonical address id and the thread id, and recipient_ids
        // holds it as text. For example, receive(7, ...) gives address row 7 and thread 7 with
        // recipient_ids "7". A second call with the same id breaks the primary key, and execSQL
        // throws.
        sDb.execSQL("INSERT INTO canonical_addresses VALUES (?,?)", new Object[]{id, number});
        sDb.execSQL("INSERT INTO threads (_id, date, address, recipient_ids, message_count, snippet, read) VALUES (?,?,?,?,1,?,?)",
                new Object[]{id, date, number, String.valueOf(id), body, read ? 1 : 0});
        // The sms _id is left out, so SQLite assigns it; only thread_id ties the message to its
        // thread.
        sDb.execSQL("INSERT INTO sms (thread_id, address, body, date, read) VALUES (?,?,?,?,?)",
                new Object[]{id, number, body, date, read ? 1 : 0});
    }

    private static String table(Uri uri) {
        if ("sms".equals(uri.getAuthority())) {
            return "sms";
        }
        if ("mms".equals(uri.getAuthority())) {
            return "pdu";
        }
        return uri.getPath().startsWith("/canonical-address") ? "canonical_addresses" : "threads";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // as Android's SMS provider, through a query builder: the selection stands in parentheses in the WHERE
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table(uri));
        // The uri's path and ids are not applied as filters; only the caller's selection and args
        // restrict the rows.
        return qb.query(sDb, projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is appended to the uri either way.
        return ContentUris.withAppendedId(uri, sDb.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return sDb.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return sDb.update(table(uri), values, selection, args);
    }
}
