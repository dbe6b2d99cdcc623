/*
 * Stores a flat list of contacts in the top_contact table, reached through a process-wide DAO
 * singleton over the shared TopContactDatabaseHelper. Both insert overloads first scan every row
 * with a full-table query and return without writing if a match exists, so they insert only when
 * the row is absent. Rows can be listed as rawid strings or BaseContact objects, updated by rawid,
 * deleted by name and phone, or all cleared at once. Every database call branches on instanceof
 * SQLiteDatabase; the handle is declared as that type, so any non-null handle goes through
 * NBSSQLiteInstrumentation.
 */
package com.ixvono.business.contact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TopContactDao {
    /**
     * The same name is hard-coded in each select * query and in the helper's CREATE TABLE, so
     * renaming the table means changing all of them.
     */
    public static final String TABLE_NAME = "top_contact";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PHONE = "phone";
    /**
     * delect reads _id back and uses it as the key of its per-row delete.
     */
    public static final String COLUMN_ID = "_id";
    //安卓数据库里的rawid数据
    public static final String COLUMN_RAWID = "rawid";
    public static final String COLUMN_STATUS = "status";
    /**
     * Created on the first getInstance call; later calls return it whatever Context they pass.
     */
    private static TopContactDao instance;
    private TopContactDatabaseHelper dbHelper;

    /**
     * Any DAO built with new still uses the helper singleton, so it works on the same database.
     */
    public TopContactDao(Context context) {
        dbHelper = TopContactDatabaseHelper.getInstance(context);
    }

    public static TopContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new TopContactDao(context);
        }
        return instance;
    }

    /**
     * 插入联系人
     */
    public void insert(String rawid, String name, String phone) {
        // A row counts as a duplicate only when rawid, name and phone all equal the stored values,
        // so the same rawid with a new phone is added as a second row. A null rawid throws
        // NullPointerException once the table holds any row.
        Cursor cursor;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        {
            String sql = "select * from top_contact";
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null) : NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if (db.isOpen()) {
            while (cursor.moveToNext()) {
                String rawid2 = cursor.getString(cursor.getColumnIndex(COLUMN_RAWID));
                String name2 = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String phone2 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
                // The comparison calls equals on the arguments, so a NULL stored column fails to
                // match instead of throwing.
                if (rawid.equals(rawid2) && name.equals(name2) && phone.equals(phone2)) {

                    // The cursor is closed before the early return so it does not leak when a
                    // duplicate is found.
                    cursor.close();
                    return;
                }
            }
            cursor.close();
        }

        // The write fetches a new handle; _id and status are not put, so they stay NULL in the new
        // row.
        SQLiteDatabase db2 = dbHelper.getReadableDatabase();
        if (db2.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_RAWID, rawid);
            values.put(COLUMN_PHONE, phone);
            values.put(COLUMN_NAME, name);
            if (!(db2 instanceof SQLiteDatabase)) {
                db2.insert(TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db2, TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 只插入rawid
     */
    public void insert(String rawid) {
        // Uses the same scan as the three-argument overload but matches on rawid alone, so a rawid
        // already stored with a name and phone blocks this insert. The new row holds only rawid,
        // and queryAllBaseContact returns it as a BaseContact whose name and number are null.
        Cursor cursor;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        {
            String sql = "select * from top_contact";
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null) : NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if (db.isOpen()) {
            while (cursor.moveToNext()) {
                String rawid2 = cursor.getString(cursor.getColumnIndex(COLUMN_RAWID));
                if (rawid.equals(rawid2)) {
                    cursor.close();
                    return;
                }
            }
            cursor.close();
        }

        SQLiteDatabase db2 = dbHelper.getReadableDatabase();
        if (db2.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_RAWID, rawid);
            if (!(db2 instanceof SQLiteDatabase)) {
                db2.insert(TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db2, TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 删除数据库中的联系人信息 根据姓名 和 号码删除
     */
    public void delect(String rawid, String name, String phone) {
        // A writable handle is opened because matching rows are deleted while the cursor is still
        // walking the same query's results.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            Cursor cursor;
            String sql_insert_name = "select * from top_contact";
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql_insert_name, null) : NBSSQLiteInstrumentation.rawQuery(db, sql_insert_name, null);

            // getCount() != 0 skips the loop on an empty table; the cursor is still closed below.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String rawid2 = cursor.getString(cursor.getColumnIndex(COLUMN_RAWID));
                    String name2 = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    String phone2 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
                    String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));

                    // Only name and phone decide a match, so every row with that pair is deleted
                    // whatever its rawid: rows (5, "A", "123") and (9, "A", "123") are both
                    // deleted by delect("5", "A", "123").
                    if (name.equals(name2) && phone.equals(phone2)) {
                        String[] arrayOfString = new String[1];
                        arrayOfString[0] = id;
                        if (!(db instanceof SQLiteDatabase)) {
                            db.delete(TABLE_NAME, COLUMN_ID + " = ?", arrayOfString);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, TABLE_NAME, COLUMN_ID + " = ?", arrayOfString);
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询sqlite中的所有rawid
     */
    public List<String> queryAllRawId() {
        // Returns one entry per row, and a NULL rawid column comes back as a null entry. If the
        // database is not open or the table is empty, the result is an empty list, never null.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<String> rawids = new ArrayList<String>();
        if (db.isOpen()) {
            Cursor cursor;
            String sql_insert_name = "select * from top_contact";
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql_insert_name, null) : NBSSQLiteInstrumentation.rawQuery(db, sql_insert_name, null);

            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String rawid = cursor.getString(cursor.getColumnIndex(COLUMN_RAWID));
                    rawids.add(rawid);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawids;
    }

    /**
     * 查询sqlite中的所有数据
     */
    public List<BaseContact> queryAllBaseContact() {
        // Each row becomes a BaseContact carrying only name and number; rawid is not copied, so
        // getRawId() on each result returns 0.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<BaseContact> baseContacts = new ArrayList<BaseContact>();
        if (db.isOpen()) {
            Cursor cursor;
            String sql_insert_name = "select * from top_contact";
            cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql_insert_name, null) : NBSSQLiteInstrumentation.rawQuery(db, sql_insert_name, null);
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    String phone = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
                    BaseContact baseContact = new BaseContact();
                    baseContact.setName(name);
                    baseContact.setNumber(phone);
                    baseContacts.add(baseContact);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return baseContacts;
    }

    /**
     * 根据rawid更新name和phone
     */
    public void updateNameAndPhone(String rawId, String name, String phone) {
        // Runs as two separate updateCol calls, name first and then phone, each issuing its own
        // UPDATE.
        updateCol(rawId, COLUMN_NAME, name);
        updateCol(rawId, COLUMN_PHONE, phone);
    }

    /**
     * 根据rawid更新name
     */
    public void updateName(String rawId, String name) {
        updateCol(rawId, COLUMN_NAME, name);
    }

    /**
     * 根据rawid更新phone
     */
    public void updatePhone(String rawId, String phone) {
        updateCol(rawId, COLUMN_PHONE, phone);
    }

    /**
     * 根据rawid更新指定列
     */
    public void updateCol(String rawId, String columnName, String value) {
        // Changes the column in every row whose rawid equals rawId, since rawid is not unique; if
        // no row matches, the table is unchanged. columnName becomes the ContentValues key, so it
        // must name a column of top_contact.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(columnName, value);
        String whereClause = "rawid=?";
        String[] whereArgscode = new String[]{rawId};
        if (!(db instanceof SQLiteDatabase))
            db.update(TABLE_NAME, cv, whereClause, whereArgscode);
        else
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, cv, whereClause, whereArgscode);
    }

    /**
     * 删除表中的所有数据
     */
    public void delectAllBaseContact() {
        // A null where clause deletes every row but leaves the table and its schema in place.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.delete(TABLE_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete(db, TABLE_NAME, null, null);
        }
    }
}
