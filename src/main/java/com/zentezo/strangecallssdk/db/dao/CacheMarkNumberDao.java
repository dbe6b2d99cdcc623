/*
 * Stores and reads a local cache of marked phone numbers in the cacheMarkNumber table. saveData
 * turns a MarkNumber into column values and writes them with a replace inside a transaction.
 * queryNumber reads the rows for one number back into a MarkNumber and uses the row's source to
 * decide whether it counts as a user mark or a local mark. Every database access takes the lock on
 * DBOpenHelper.sObj, which MarkNumberDao also uses, so work on both tables is serialized across
 * the two classes. Each public read or write closes the database it opened before returning.
 */
package com.zentezo.strangecallssdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.DBOpenHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 功能:缓存标记的号码信息
 *
 */
@NBSInstrumented
public class CacheMarkNumberDao {
    private DBOpenHelper dbOpenHelper;

    public CacheMarkNumberDao(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * Opens a writable or read-only handle depending on the flag. Callers in this class already
     * hold the same lock, and Java monitors are reentrant, so the nested synchronized block does
     * not block.
     */
    public SQLiteDatabase getDb(boolean writeable) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db =
                    writeable ? dbOpenHelper.getWritableDatabase()
                            : dbOpenHelper.getReadableDatabase();
            return db;
        }
    }

    /**
     * Returns true only when the replace ran without throwing. On any exception the transaction
     * ends without being marked successful, so SQLite rolls back the write, and the database is
     * closed in either case.
     */
    public boolean saveData(MarkNumber markNumber) {
        boolean isSuccess = false;
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            if (db == null) {
                return isSuccess;
            }
            try {
                db.beginTransaction();
                ContentValues values = markNumberToContentValues(markNumber);
                // A SQLite replace inserts the row, and if it clashes with a unique or primary key
                // of an existing row, that row is removed first.
                NBSSQLiteInstrumentation.replace(db,"cacheMarkNumber",null,values);
                db.setTransactionSuccessful();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                db.endTransaction();
                if (db != null) {
                    db.close();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Maps bean fields to the table's column names: markContent goes to tag, markTotal to count
     * and markSource to source. queryNumber reads the same names back.
     */
    private ContentValues markNumberToContentValues(MarkNumber bean) {
        ContentValues cv = new ContentValues();
        cv.put("number", bean.number);
        cv.put("tag", bean.markContent);
        cv.put("count", bean.markTotal);
        cv.put("source", bean.markSource);
        cv.put("logo",bean.logo);
        return cv;
    }

    /**
     * 判断数据库能否打开，能打开时返回true
     */
    public boolean isDBNull() {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(false);
            return db != null;
        }
    }

    /**
     * 查询号码
     *
     * @param number 电话号码
     */
    public MarkNumber queryNumber(String number) {
        synchronized (DBOpenHelper.sObj) {
            MarkNumber markNumber = null;
            String selection = "number= ?";
            String[] selectionArgs = { number };
            SQLiteDatabase db = getDb(false);
            // Returns null when the database cannot be opened. It also returns null when no row
            // matches, and on an exception it returns whatever was built before the failure.
            if (db == null) {
                return markNumber;
            }
            Cursor cursor = null;
            try {
                cursor = NBSSQLiteInstrumentation.query(db,"cacheMarkNumber",null,selection,selectionArgs,null,null,null);
                if (cursor != null) {
                    // If several rows share the number, each pass builds a new object, so the last
                    // row read is the one returned.
                    while (cursor.moveToNext()) {
                        markNumber = new MarkNumber();
                        markNumber.number = cursor.getString(cursor.getColumnIndex("number"));
                        markNumber.markContent =
                                cursor.getString(cursor.getColumnIndex("tag"));
                        markNumber.markTotal = cursor.getInt(cursor.getColumnIndex("count"));
                        markNumber.logo = cursor.getString(cursor.getColumnIndex("logo"));
                        String markSource = cursor.getString(cursor.getColumnIndex("source"));
                        markNumber.markSource=markSource;
                        // Only a source equal to MarkNumber.SOURCE_CLIENT gives USER_MARK; a null,
                        // empty or any other source gives LOCAL_MARK.
                        if (!TextUtils.isEmpty(markSource)
                                && markSource.equals(MarkNumber.SOURCE_CLIENT)) {
                            markNumber.type = MarkNumber.USER_MARK;
                        } else {
                            markNumber.type = MarkNumber.LOCAL_MARK;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return markNumber;
        }
    }


}
