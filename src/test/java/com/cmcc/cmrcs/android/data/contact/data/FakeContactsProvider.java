/*
 * Tests seed this provider directly through addContact, while app code reaches it through query,
 * insert, delete and update, which choose a table or view from the URI path. The data and contacts
 * views join and filter raw_contacts, so reads see the derived name fields without their being
 * stored twice. Every write through the provider calls changed(), which lets an observing cache
 * reload. addContact and clear write the database directly and notify nobody.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Test fixture: the device's contacts provider (com.android.contacts) over an in-memory SQLite database, with the
 * tables and columns the app reads and writes: raw_contacts, contacts (one per raw contact) and data (phones, names,
 * companies, emails), the data rows seen joined with their contact; the user's profile is empty. A structured-name
 * row sets the contact's display name, sort key ("ZHANG 张 SAN 三" in a Chinese locale) and index letter, as the
 * platform does. Writes notify Contacts.CONTENT_URI.
 */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Created in onCreate, so every other method needs onCreate to have run first.
     */
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        // The bucket default of 27 is the value insertDataRow gives names that do not start with a
        // letter, so a raw contact without a name row buckets with them.
        mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, starred INTEGER DEFAULT 0,"
                + " sort_key TEXT, phonebook_label TEXT, phonebook_bucket INTEGER DEFAULT 27, deleted INTEGER DEFAULT 0,"
                + " account_type TEXT, account_name TEXT, account_type_and_data_set TEXT)");
        mDb.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT)");
        // contact_id and lookup both reuse the raw contact id, so each raw contact is its own
        // contact; the photo is always NULL.
        mDb.execSQL("CREATE VIEW data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, d.mimetype AS mimetype,"
                + " d.data1 AS data1, d.data2 AS data2, d.data3 AS data3, d.data4 AS data4, r.display_name AS display_name,"
                + " r.starred AS starred, r.sort_key AS sort_key, r.phonebook_label AS phonebook_label,"
                + " r.phonebook_bucket AS phonebook_bucket, r.account_type_and_data_set AS account_type_and_data_set,"
                + " r._id AS contact_id, NULL AS photo_thumb_uri, r._id AS lookup"
                + " FROM data_rows d JOIN raw_contacts r ON d.raw_contact_id = r._id");
        // Only this view hides raw contacts flagged deleted; the data view still shows their rows.
        mDb.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, phonebook_label, NULL AS photo_thumb_uri, sort_key"
                + " FROM raw_contacts WHERE deleted = 0");
        return true;
    }

    /** Removes every contact. */
    public void clear() {
        // Deletes through the database directly, without a change notification.
        mDb.execSQL("DELETE FROM data_rows");
        mDb.execSQL("DELETE FROM raw_contacts");
    }

    /** Adds a contact with one phone number; returns its raw contact id. */
    public long addContact(String name, String number, boolean starred) {
        ContentValues raw = new ContentValues();
        raw.put("starred", starred ? 1 : 0);
        // Only the starred flag is stored here; the name fields are filled by the structured-name
        // row that follows.
        long rawId = mDb.insert("raw_contacts", null, raw);
        insertData(rawId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name);
        insertData(rawId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number);
        return rawId;
    }

    private void insertData(long rawId, String mimetype, String data1) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawId);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        insertDataRow(values);
    }

    private long insertDataRow(ContentValues values) {
        long id = mDb.insert("data_rows", null, values);
        // Only structured-name rows update the raw contact's display name, sort key and index, and
        // a later name row overwrites an earlier one.
        if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            String name = values.getAsString("data1");
            ContentValues raw = new ContentValues();
            raw.put("display_name", name);
            StringBuilder sortKey = new StringBuilder();
            // Each Chinese character appends its pinyin, a space, the character and a space; any
            // other character is appended as it is, so a Latin name keys as itself. A null name
            // gives an empty key.
            for (char c : (name == null ? "" : name).toCharArray()) {
                if (Pinyin.isChinese(c)) {
                    sortKey.append(Pinyin.toPinyin(c)).append(' ').append(c).append(' ');
                } else {
                    sortKey.append(c);
                }
            }
            // trim drops the space left after the last Chinese character.
            raw.put("sort_key", sortKey.toString().trim());
            // The index letter is the key's first character, upper-cased. A Latin name starting
            // with A gives label A and bucket 1; a pinyin key starting with Z gives Z and bucket
            // 'Z'-'A'+1 = 26; an empty key or one starting with a digit gives # and 27.
            char first = sortKey.length() > 0 ? Character.toUpperCase(sortKey.charAt(0)) : '#';
            boolean letter = first >= 'A' && first <= 'Z';
            raw.put("phonebook_label", letter ? String.valueOf(first) : "#");
            raw.put("phonebook_bucket", letter ? first - 'A' + 1 : 27);
            // The raw contact id is read back as a string for the where argument.
            mDb.update("raw_contacts", raw, "_id=?", new String[]{values.getAsString("raw_contact_id")});
        }
        return id;
    }

    private static boolean isRaw(Uri uri) {
        // A prefix match, so a path with an id after raw_contacts also goes to the raw table.
        return uri.getPath() != null && uri.getPath().startsWith("/raw_contacts");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        // The profile always answers with an empty cursor that has these columns.
        if (path.startsWith("/profile")) {
            return new MatrixCursor(new String[]{"_id", "display_name", "photo_uri"});
        }
        // Any other path, including the phones path, is served from the data view.
        String table = isRaw(uri) ? "raw_contacts" : path.startsWith("/contacts") ? "contacts" : "data";
        if (path.startsWith("/data/phones")) {
            String phones = "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
            // The caller's selection is wrapped in parentheses, so an OR inside it cannot escape
            // the phone filter.
            selection = selection == null ? phones : phones + " AND (" + selection + ")";
        }
        // Projection, selection and sort order go to SQLite as given, so any column they name must
        // exist in the chosen table or view.
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        if (isRaw(uri)) {
            // Raw inserts store the values as given, with no derived name fields.
            id = mDb.insert("raw_contacts", null, values);
        } else {
            // Data inserts go through insertDataRow, so a name row also updates its raw contact.
            id = insertDataRow(values);
        }
        changed();
        // The returned URI is the request URI with the new row id appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (isRaw(uri)) {
            count = mDb.delete("raw_contacts", selection, selectionArgs);
            // Data rows left without a raw contact are removed, as are rows that already had none.
            mDb.execSQL("DELETE FROM data_rows WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        } else {
            // The selection is evaluated against the data view, so callers may filter on joined
            // columns such as display_name or contact_id; the matching ids are then deleted from
            // data_rows.
            count = mDb.delete("data_rows", "_id IN (SELECT _id FROM data" + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        }
        changed();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates write the values as given; updating a name row does not recompute the display
        // name or sort key.
        int count = mDb.update(isRaw(uri) ? "raw_contacts" : "data_rows", values, selection, selectionArgs);
        changed();
        return count;
    }

    private void changed() {
        // Every write notifies Contacts.CONTENT_URI whatever URI it came through, so observers
        // must watch that URI.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
