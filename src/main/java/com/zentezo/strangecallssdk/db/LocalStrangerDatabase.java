/*
 * Wraps a standalone SQLite file in the app's files directory that holds one row per phone number
 * in the localMark table. The single shared instance opens a fresh connection through getDb for
 * every operation and closes it before returning. All reads and writes hold the same instance
 * lock, so only one runs at a time. Writes open read-write and create the file and table on
 * demand, while reads open read-only and get null when the file is absent.
 */
package com.zentezo.strangecallssdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.List;

/**
 * 
 * description: 单机库数据库操作封装
 */
@NBSInstrumented
public class LocalStrangerDatabase {

    /**
     * The file lives under the app's files directory. getDb opens it for reading without a create
     * flag, so until it is downloaded or first written a read gets null.
     */
    public static final String DB_NAME = "StrangeCalls.db";

	/**
	 * Static, so it is resolved once from the files directory of the first context passed in and
	 * shared afterwards.
	 */
	private static String path;

	private Context mContext;

	private static LocalStrangerDatabase instance;
	public static final String TABLE_NAME = "localMark";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_TAG = "tag";
    public static final String KEY_COUNT = "count";
    public static final String KEY_LOGO = "logo";
	public static final String KEY_SOURCE = "source";

    //创建对象
    private LocalStrangerDatabase(Context ctx) {
        mContext = ctx;
        if (TextUtils.isEmpty(path)) {
            File dbPath = new File(mContext.getFilesDir(), DB_NAME);
			path = dbPath.getAbsolutePath();
        }
    }

	/**
	 * Lazily creates the one instance; later calls ignore their context, so the first caller's
	 * context is the one kept.
	 */
	public static synchronized LocalStrangerDatabase getInstance(Context ctx) {
		if(instance == null) {
			instance = new LocalStrangerDatabase(ctx);
		}
		return instance;
	}

	public SQLiteDatabase getDb(boolean write) {
		SQLiteDatabase db = null;
		try {
			// Java monitors are reentrant, so the public methods that already hold this lock can
			// call getDb without blocking themselves.
			synchronized (object) {
				if (write) {
					// a write (the marks of an update) creates the offline database when none was downloaded
					db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
					// number is the primary key, so a later replace with the same number
					// overwrites the earlier row instead of adding a second one.
					db.execSQL("create table if not exists " + TABLE_NAME + "(" + KEY_NUMBER + " text primary key,"
							+ KEY_TAG + " text," + KEY_COUNT + " integer," + KEY_SOURCE + " text," + KEY_LOGO + " text)");
				} else {
					db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return db;
	}

	private Object object = new Object();

	public MarkNumber queryNumber(String number) {
		synchronized (object) {
			Cursor cursor = null;
			MarkNumber data = null;
			String conditions = "number= ?";
			String[] selections = new String[] { number };
			SQLiteDatabase db = getDb(false);
			if (db == null) {
				return data;
			}
			try {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query(TABLE_NAME, null, conditions, selections,
                            null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, TABLE_NAME, null, conditions, selections,
                            null, null,  null);
                }
                if (cursor != null) {
					// Because number is the primary key at most one row matches; if none does,
					// data stays null.
					while (cursor.moveToNext()) {
						data = new MarkNumber();
                        data.number = cursor.getString(cursor
                                .getColumnIndex(KEY_NUMBER));
                        data.markContent = cursor.getString(cursor
                                .getColumnIndex(KEY_TAG));
						data.markTotal = cursor.getInt(cursor
                                .getColumnIndex(KEY_COUNT));
						data.logo = cursor.getString(cursor
                                .getColumnIndex(KEY_LOGO));
						String source = cursor.getString(cursor
                                .getColumnIndex(KEY_SOURCE));
						data.markSource = source;
						// A source equal to MarkNumber.SOURCE_CLIENT makes the row the user's own
						// mark; a null, empty or any other source is treated as a local mark.
						if(!TextUtils.isEmpty(source) && source.equals(MarkNumber.SOURCE_CLIENT)) {
							data.type = MarkNumber.USER_MARK;
						}else{
							data.type = MarkNumber.LOCAL_MARK;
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
			return data;
		}
	}


	/**
	 * Replaces the whole table with the given list in one transaction. If any row fails, for
	 * example because bindString throws on a null field, the transaction ends without being marked
	 * successful. The delete is then rolled back too, so the old rows remain and false is
	 * returned. An empty list clears the table and returns true.
	 */
	public boolean batchSaveData(List<MarkNumber> list) {
		synchronized (object) {
			SQLiteDatabase db = getDb(true);
			if (db == null) {
				return false;
			}
			boolean isSuccess = false;
			try {
				db.beginTransaction();

				String sql = "delete from " + TABLE_NAME + " where 1=1";
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql, new Object[0]);
				} else {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,sql, new Object[0]);
				}
				String insert = "replace into " + TABLE_NAME + "(" + KEY_NUMBER
						+ "," + KEY_TAG + "," + KEY_COUNT + "," + KEY_SOURCE
						+ "," + KEY_LOGO + ")" + "values(?,?,?,?,?)";
				SQLiteStatement stat = db.compileStatement(insert);
				for (MarkNumber number : list) {
					stat.bindString(1, number.number);
					stat.bindString(2, number.markContent);
					// The count is bound as text, e.g. "12"; the column's integer affinity stores
					// it as the number 12.
					stat.bindString(3, "" + number.markTotal);
					stat.bindString(4, number.markSource);
					stat.bindString(5, number.logo);
					stat.executeInsert();
				}
				db.setTransactionSuccessful();
				isSuccess = true;
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
			return isSuccess;
		}
	}

	/**
	 * Inserts or overwrites one row keyed by number; unlike the batch path, ContentValues accepts
	 * null fields.
	 */
	public boolean saveData(MarkNumber number) {
		synchronized (object) {
			boolean isSuccess = false;
			SQLiteDatabase db = getDb(true);
			if (db == null) {
				return isSuccess;
			}
			db.beginTransaction();
			try {
				ContentValues cv = markNumberToContentValues(number);
				if (!(db instanceof SQLiteDatabase)) {
					db.replace(TABLE_NAME, null, cv);
				} else {
					NBSSQLiteInstrumentation.replace((SQLiteDatabase)db, TABLE_NAME, null, cv);
				}
				db.setTransactionSuccessful();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
			return isSuccess;
		}

	}

	private ContentValues markNumberToContentValues(MarkNumber number) {
        ContentValues cv = new ContentValues();
		cv.put(KEY_SOURCE, number.markSource);
		cv.put(KEY_COUNT, number.markTotal);
		cv.put(KEY_LOGO, number.logo);
		cv.put(KEY_NUMBER, number.number);
		cv.put(KEY_TAG, number.markContent);
		return cv;
	}

	/**
	 * Because it opens in write mode, this also creates the file and an empty table if they did
	 * not exist yet.
	 */
	public boolean deleteAllData() {
		synchronized (object) {
			SQLiteDatabase db = getDb(true);
			boolean isSuccess = false;
			if (db == null) {
				return isSuccess;
			}
			db.beginTransaction();
			try {
				String delete = "delete from " + TABLE_NAME + " where 1=1";
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(delete, new Object[0]);
				} else {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, delete, new Object[0]);
				}
				db.setTransactionSuccessful();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
			return isSuccess;
		}
	}
}
