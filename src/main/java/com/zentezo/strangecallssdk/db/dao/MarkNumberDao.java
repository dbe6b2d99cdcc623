/*
 * Keeps the user's own phone-number marks in the markNumber table, with a soft-delete flag
 * alongside a hard delete. saveData inserts a new row with delete_status 0. changeDeleteData sets
 * that flag, updateData rewrites tag and status and clears the flag, and updateStatusData changes
 * only the status. The readers treat the flag differently: queryData matches a given
 * delete_status, queryData2 ignores it, and queryUnMark lists rows with a given status whose flag
 * is "0". Each method locks DBOpenHelper.sObj, which it shares with CacheMarkNumberDao, and closes
 * the database before returning.
 */
package com.zentezo.strangecallssdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.DBOpenHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:标记号码操作
 *
 */
@NBSInstrumented
public class MarkNumberDao {
    private DBOpenHelper dbOpenHelper;

    public MarkNumberDao(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }

    /**
     * Hands out the helper's writable database under the shared lock; the calling method closes it
     * when done.
     */
    public SQLiteDatabase getDb(boolean writeable) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            return db;
        }
    }

    /**
     * The return inside catch still runs finally, which ends the transaction without the success
     * mark, so the insert is rolled back. True is returned only after the transaction was marked
     * successful.
     */
    public boolean saveData(MarkNumber markNumber) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            db.beginTransaction();
            try {
                ContentValues values = markNumberToContentValues(markNumber);
                NBSSQLiteInstrumentation.insert(db,"markNumber",null,values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
                if (db != null)
                    db.close();
            }
            return true;
        }
    }

    private ContentValues markNumberToContentValues(MarkNumber bean) {
        ContentValues cv = new ContentValues();
        cv.put("number", bean.number);
        cv.put("tag", bean.markContent);
        cv.put("mark_time", bean.mark_time);
        cv.put("status", bean.markStatus);
        // New rows start visible: delete_status 0 is the value queryUnMark filters on and
        // updateData restores.
        cv.put("delete_status", 0);
        return cv;
    }

    /**
     * Removes every row for the number outright and without a transaction, unlike
     * changeDeleteData, which keeps the row and only changes its flag.
     */
    public boolean deleteData(String number) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                String sql = "delete from markNumber where number=?";
                String[] args = new String[] { number };
                NBSSQLiteInstrumentation.execSQL(db,sql,args);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                db.close();
                return false;
            }
            return true;
        }
    }

    /**
     * Sets the flag on all rows with this number. It returns true even when none matched, because
     * an update of zero rows does not throw.
     */
    public boolean changeDeleteData(String number, String deleteStatus) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("delete_status", deleteStatus);
                String whereClause = "number = ?";
                String[] whereArgs = new String[] { number };
                NBSSQLiteInstrumentation.update(db,"markNumber",cv,whereClause,whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
    }

    /**
     * Only rows whose delete_status equals the given string match, so passing "0" finds live
     * marks. Returns the first match with its tag, mark time and type USER_MARK, or null when
     * nothing matches or the query throws.
     */
    public MarkNumber queryData(String number, String deleteStatus) {
        synchronized (DBOpenHelper.sObj) {
            String sql =
                    "select tag,mark_time from markNumber where number = ? and delete_status = ?";
            String[] args = new String[] { number, deleteStatus };
            SQLiteDatabase db = null;
            MarkNumber bean = new MarkNumber();
            Cursor cursor = null;
            try {
                db = getDb(false);
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql,args);
                if (!cursor.moveToNext()) {
                    return null;
                }
                // Indexes 0 and 1 follow the column order of the select, tag then mark_time.
                bean.markContent = cursor.getString(0);
                bean.mark_time = cursor.getString(1);
                bean.type = MarkNumber.USER_MARK;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return bean;
        }
    }

    /**
     * Works like queryData but without the delete_status condition, so a soft-deleted mark is
     * still found.
     */
    public MarkNumber queryData2(String number) {
        synchronized (DBOpenHelper.sObj) {
            String sql =
                    "select tag,mark_time from markNumber where number = ?";
            String[] args = new String[] { number };
            SQLiteDatabase db = null;
            MarkNumber bean = new MarkNumber();
            Cursor cursor = null;
            try {
                db = getDb(false);
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql,args);
                if (!cursor.moveToNext()) {
                    return null;
                }
                bean.markContent = cursor.getString(0);
                bean.mark_time = cursor.getString(1);
                bean.type = MarkNumber.USER_MARK;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return bean;
        }
    }

    /**
     * Collects the tag and number of each row whose status equals mark and whose delete_status is
     * "0". The list is empty when nothing matches, and if an error occurs partway it holds the
     * rows read so far.
     */
    public List<MarkNumber> queryUnMark(String mark) {
        synchronized (DBOpenHelper.sObj) {
            String sql =
                    "select tag,number from markNumber where status = ? and delete_status = ?";
            String[] args = new String[] { mark, "0" };
            SQLiteDatabase db = null;
            Cursor cursor = null;
            List<MarkNumber> mList = new ArrayList<MarkNumber>();
            try {
                db = getDb(false);
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql,args);
                while (cursor.moveToNext()) {
                    MarkNumber bean = new MarkNumber();
                    bean.markContent = cursor.getString(0);
                    bean.number = cursor.getString(1);
                    mList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return mList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return mList;
        }
    }

    /**
     * Setting delete_status back to "0" makes a soft-deleted row visible again to queryUnMark and
     * to queryData with "0". Returns false on any exception, and the transaction is then rolled
     * back.
     */
    public boolean updateData(String number, String tag, String markStatus) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("tag", tag);
                cv.put("status", markStatus);
                cv.put("delete_status", "0");
                String whereClause = "number = ?";
                String[] whereArgs = new String[] { number };
                NBSSQLiteInstrumentation.update(db,"markNumber",cv,whereClause,whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
    }

    /**
     * Changes only the status column. Failures are printed and not reported to the caller, since
     * the method returns nothing.
     */
    public void updateStatusData(String number, String status) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("status", status);
                String whereClause = "number = ?";
                String[] whereArgs = new String[] { number };
                NBSSQLiteInstrumentation.update(db,"markNumber",cv,whereClause,whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
