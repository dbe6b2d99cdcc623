/*
 * Extends FakeContactsProvider with an in-memory SQLite groups table. Every URI whose path starts
 * with /groups goes to that table, and everything else goes to the parent. Group queries are
 * rebuilt as a MatrixCursor with only _id, title and the member count filled; the count comes from
 * querying the parent's data rows for group-membership entries. Non-group queries with no
 * projection are widened with extra data columns. onCreate must have run before insert or query
 * touch mGroups, and clear empties both stores.
 */
package com.galratec.module_contact.activitys;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cmcc.cmrcs.android.data.contact.data.FakeContactsProvider;

/**
 * Test fixture: the contacts provider of the contacts-cache tests plus the contact groups (labels):
 * groups rows, their summary with the member count, and group-membership data rows.
 */
public class LabelContactsProvider extends FakeContactsProvider {
    /**
     * In-memory database with just the groups table; contacts and data rows stay in the parent.
     */
    private SQLiteDatabase mGroups;

    @Override
    public boolean onCreate() {
        super.onCreate();
        // A null path makes an in-memory database, so groups never outlive the provider instance.
        mGroups = SQLiteDatabase.create(null);
        mGroups.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, deleted INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        // Null until onCreate has run; clear before then only empties the parent.
        if (mGroups != null) {
            mGroups.execSQL("DELETE FROM groups");
        }
    }

    private static boolean isGroups(Uri uri) {
        // Prefix match, so /groups, /groups/7 and /groups_summary all go to the groups table.
        return uri.getPath() != null && uri.getPath().startsWith("/groups");
    }

    /** Puts a contact into a label. */
    public void addMember(long groupId, long rawContactId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        // GROUP_ROW_ID is the data1 column, which memberCount matches on.
        values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
        insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isGroups(uri)) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Only a query of all columns (null projection) is widened; an explicit projection
            // gets the parent's cursor unchanged.
            return projection == null && cursor != null ? withAllDataColumns(cursor) : cursor;
        }
        // The caller's selection and sort go straight to the groups table, so they may only name
        // _id, title and deleted.
        Cursor groups = mGroups.query("groups", new String[]{"_id", "title", "deleted"}, selection, selectionArgs, null, null, sortOrder);
        // Without a projection the result has _id, title and summ_count.
        String[] columns = projection != null ? projection : new String[]{"_id", "title", "summ_count"};
        MatrixCursor result = new MatrixCursor(columns);
        while (groups.moveToNext()) {
            Object[] row = new Object[columns.length];
            // Columns other than these three stay null. For example, a group with id 5 and two
            // membership rows gives _id 5, its title and summ_count 2.
            for (int i = 0; i < columns.length; i++) {
                if (ContactsContract.Groups._ID.equals(columns[i])) {
                    row[i] = groups.getLong(0);
                } else if (ContactsContract.Groups.TITLE.equals(columns[i])) {
                    row[i] = groups.getString(1);
                } else if (ContactsContract.Groups.SUMMARY_COUNT.equals(columns[i])) {
                    row[i] = memberCount(groups.getLong(0));
                }
            }
            result.addRow(row);
        }
        groups.close();
        return result;
    }

    /**
     * A query of every column gets data5 .. data15 and group_sourceid too (empty), as the
     * platform's data rows have them.
     */
    private static Cursor withAllDataColumns(Cursor cursor) {
        // Twelve names appended after the parent's own columns; they are never filled, so every
        // row has null there.
        String[] extra = {"data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13",
                "data14", "data15", "group_sourceid"};
        String[] base = cursor.getColumnNames();
        String[] columns = new String[base.length + extra.length];
        System.arraycopy(base, 0, columns, 0, base.length);
        System.arraycopy(extra, 0, columns, base.length, extra.length);
        MatrixCursor result = new MatrixCursor(columns);
        while (cursor.moveToNext()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < base.length; i++) {
                // Integer columns are copied as Long; every other type is read with getString.
                row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
            }
            result.addRow(row);
        }
        // The parent's cursor is closed here, and the caller only ever sees the copy.
        cursor.close();
        return result;
    }

    private int memberCount(long groupId) {
        // Queries the parent directly, so the groups branch of this class's query is never
        // re-entered; a null cursor counts as 0 members.
        try (Cursor c = super.query(ContactsContract.Data.CONTENT_URI, new String[]{"_id"},
                "mimetype=? AND data1=?", new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(groupId)}, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isGroups(uri)) {
            // Values are stored as given, so their keys must be columns of the groups table; the
            // returned URI is Groups.CONTENT_URI with the new row id appended.
            long id = mGroups.insert("groups", null, values);
            return ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
        }
        return super.insert(uri, values);
    }
}
