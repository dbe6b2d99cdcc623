/*
 * Stores monitoring-log entries in a local SQLite table and reads them back, either as JSON arrays
 * of parsed entries or as a single raw string. One shared instance opens a writable database once
 * in its constructor, and every method reuses that handle. The inner DBHelper defines the
 * nine-column table, and addLogData fills it positionally in the same column order. Most reads and
 * deletes run inside a transaction that is marked successful only after the statement finishes, so
 * a failure rolls it back and is printed. Each database call goes through
 * NBSSQLiteInstrumentation, because the instanceof test on a non-null database is always true.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志存储表操作
 */
@NBSInstrumented
public class MLDBManager {

    /**
     * The same file name is used by MLogDbHelper, which works on a different table, M_LOG.
     */
    private static final String M_LOG_DB_NAME = "icloud_backup_log.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The table name is also written literally into the subquery in deleteLogDataByNum, so the two
     * must change together.
     */
    private static final String DATABASE_TABLE = "M_LOG_TABLE";

    public static final String KEY_ID = "_id"; //主键id
    public static final String KEY_USER_ID = "user_id"; //用户id
    /**
     * Holds "Y" or "N"; deleteLogDataByIsWhiteList maps its boolean onto these two strings.
     */
    public static final String KEY_ISWHITELIST = "log_isWhiteList";  //白名单标识位(Y、N)
    public static final String KEY_LOGDATA = "log_data";  //日志内容
    public static final String KEY_EXTRA_ONE = "extra_one";  //待扩展
    public static final String KEY_EXTRA_TWO = "extra_two";  //待扩展
    public static final String KEY_EXTRA_THREE = "extra_three";  //待扩展
    public static final String KEY_EXTRA_FOUR = "extra_four";  //待扩展
    public static final String KEY_EXTRA_FIVE = "extra_five";  //待扩展


    private Context mContext;
    private DBHelper mHelper;
    /**
     * Opened once in the constructor and held for the life of the singleton; no method here closes
     * it.
     */
    private SQLiteDatabase mDb;

    /**
     * Created on the first getInstance call and reused afterwards, so the context passed first is
     * the one kept.
     */
    private static MLDBManager mInstance;//私有变量

    /**
     * getWritableDatabase runs DBHelper.onCreate or onUpgrade here when the file is new or older
     * than DATABASE_VERSION.
     */
    private MLDBManager(Context context) {
        mContext = context;
        mHelper = new DBHelper(mContext);
        mDb = mHelper.getWritableDatabase();
    }

    public static MLDBManager getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new MLDBManager(c);
        }
        return mInstance;
    }

    //所有数据全部清空(注意,主键id会自增1,不会重头计时)
    public void deleteLogAllData() {
        if (mDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete(mDb, DATABASE_TABLE, null, null);
        } else {
            mDb.delete(DATABASE_TABLE, null, null);
        }
    }

    //从主键id最大的维度删除numCount条数据
    public void deleteLogDataByNum(int numCount) {
        // numCount goes straight into the SQL text. With ids 1 to 10 and numCount 3, the subquery
        // picks 10, 9 and 8, which are then deleted; a negative LIMIT has no upper bound in
        // SQLite, so it would delete every row.
        String WHERE_CLAUSE = "_id in(select _id from M_LOG_TABLE order by _id desc limit " + numCount + ")";
        if (mDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete(mDb, DATABASE_TABLE, WHERE_CLAUSE, null);
        } else {
            mDb.delete(DATABASE_TABLE, WHERE_CLAUSE, null);
        }
    }

    //删除指定用户的监控日志
    public void deleteLogDataByUserId(String userId) {
        String WHERE_CLAUSE = "user_id=?";
        // Bound as an argument, so the id is matched as a value rather than spliced into SQL.
        String[] whereArgs = {userId};
        if (mDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete(mDb, DATABASE_TABLE, WHERE_CLAUSE, whereArgs);
        } else {
            mDb.delete(DATABASE_TABLE, WHERE_CLAUSE, whereArgs);
        }
    }

    //通过白名单标识位删除数据
    public void deleteLogDataByIsWhiteList(boolean isWhiteList) {

        mDb.beginTransaction();

        String WHERE_CLAUSE = "log_isWhiteList=?";
        // true deletes rows marked "Y" and false deletes rows marked "N"; rows with any other
        // value are never touched here.
        String[] whereArgs = {"Y"};
        String[] whereArgs2 = {"N"};
        try {
            if (mDb instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete(mDb, DATABASE_TABLE, WHERE_CLAUSE, isWhiteList ? whereArgs : whereArgs2);
            } else {
                mDb.delete(DATABASE_TABLE, WHERE_CLAUSE, isWhiteList ? whereArgs : whereArgs2);
            }
            // Skipped when delete throws, so endTransaction in finally rolls the delete back.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 查询最大id的条数的日志记录(按最新的时间来获取算法)
     */
    public JSONArray getTopNumLogData(int numCount) {
        // Returns the newest numCount entries, newest first. With ids 1 to 5 and numCount 2 the
        // array holds rows 5 then 4.
        JSONArray logJsonsArray = new JSONArray();

        mDb.beginTransaction();

        Cursor cursor = null;
        try {
            // query takes LIMIT as a string, hence the conversion.
            String numCountStr = numCount + "";
            if (mDb instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        null,
                        null, null, null, KEY_ID + " desc", numCountStr);
            } else {
                cursor = mDb.query(DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        null,
                        null, null, null, KEY_ID + " desc", numCountStr);
            }

            cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    // A stored value that is not valid JSON throws here; the catch then returns
                    // only the entries already added.
                    logJsonsArray.put(NBSJSONObjectInstrumentation.init(logData));
                }
            }

            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the transaction ends, on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return logJsonsArray;
    }

    /**
     * 查询数据库所有日志
     */
    public JSONArray getLogAllData() {
        // Same parsing and skipping of empty rows as getTopNumLogData, but with no LIMIT and no
        // ORDER BY, so the row order is whatever SQLite returns.
        JSONArray logJsonsArray = new JSONArray();
        mDb.beginTransaction();
        Cursor cursor = null;
        try {
            if (mDb instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA}, null, null, null, null, null);
            } else {
                cursor = mDb.query(DATABASE_TABLE, new String[]{KEY_LOGDATA}, null, null, null, null, null);
            }

            cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    logJsonsArray.put(NBSJSONObjectInstrumentation.init(logData));
                }
            }

            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return logJsonsArray;
    }

    /**
     * 通过用户id获取日志数据
     */
    public String getLogDataByUserId(String userId) {

        // Returns the log_data of the last matching row, "" when none match, or null when that
        // row's column is NULL.
        mDb.beginTransaction();
        String userLogData = "";
        String SELECTION_CLAUSE = "user_id=?";
        String[] whereArgs = {userId};
        Cursor cursor = null;
        try {
            if (mDb instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        SELECTION_CLAUSE, whereArgs, null, null, null);
            } else {
                cursor = mDb.query(DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        SELECTION_CLAUSE, whereArgs, null, null, null);
            }

            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
                // Each row overwrites the previous one, so only the final row's value survives the
                // loop.
                userLogData = logData;
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return userLogData;
    }

    /**
     * 查询白名单标识位日志
     *
     * @param isWhiteList 白名单标识位(Y、N)
     */
    public String getLogDataByIsWhiteList(String isWhiteList) {

        // Same single-value rule as getLogDataByUserId: the last matching row wins and "" means no
        // match.
        mDb.beginTransaction();

        String logData = "";
        String SELECTION_CLAUSE = "log_isWhiteList=?";
        String[] whereArgs = {isWhiteList};
        Cursor cursor = null;
        try {
            if (mDb instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        SELECTION_CLAUSE, whereArgs, null, null, null);
            } else {
                cursor = mDb.query(DATABASE_TABLE, new String[]{KEY_LOGDATA},
                        SELECTION_CLAUSE, whereArgs, null, null, null);
            }
            while (cursor.moveToNext()) {
                logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
            }

            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }

        return logData;
    }

    /**
     * 添加一条监控日志
     *
     * @param userId      用户id
     * @param isWhitelist 用户白名单标识位(Y、N)
     * @param logData     监控日志内容
     */
    public void addLogData(String userId, String isWhitelist, String logData) {

        // Empty or null content is dropped before any transaction starts.
        if (TextUtils.isEmpty(logData)) {
            return;
        }
        mDb.beginTransaction();
        try {
            JSONObject jsonLogData;
            String logDataStr;
            // Content containing a brace is stored exactly as given; other content is parsed as
            // JSON and stored re-serialized. If that parse throws, the catch below ends the
            // transaction without inserting anything.
            if (logData.indexOf("{") != -1) {
                logDataStr = logData;
            } else {
                jsonLogData = NBSJSONObjectInstrumentation.init(logData);
                logDataStr = jsonLogData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonLogData) : jsonLogData.toString();
            }


            // The VALUES list is positional and must match onCreate's nine columns: null lets
            // AUTOINCREMENT assign _id, the three placeholders fill user_id, log_isWhiteList and
            // log_data, and concatenating null writes the literal SQL NULL into the five extra
            // columns.
            String sql_data = "INSERT INTO " + DATABASE_TABLE
                    + " VALUES(null,?,?,?," + null + "," + null + "," + null + "," + null + "," + null + ")";

            if (mDb instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(mDb, sql_data, new Object[]{userId, isWhitelist, logDataStr});
            } else {
                mDb.execSQL(sql_data, new Object[]{userId, isWhitelist, logDataStr});
            }

            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

    }

    /**
     * 判断该表数据量是否已超过规定值,超过返回true,未超过返回false
     *
     * @return Boolean true:超过 false:没有超过
     */
    public boolean isExceedMaxNum(int maxNum) {
        // Counting is done by fetching every row's log_data and reading the cursor count.
        Cursor cursor;
        if (mDb instanceof SQLiteDatabase) {
            cursor = NBSSQLiteInstrumentation.query(mDb, DATABASE_TABLE, new String[]{KEY_LOGDATA},
                    null, null, null, null, null);
        } else {
            cursor = mDb.query(DATABASE_TABLE, new String[]{KEY_LOGDATA},
                    null, null, null, null, null);
        }

        int count = cursor.getCount();
        cursor.close();
        // The check is strict: with maxNum 100, a table of 100 rows returns false and 101 returns
        // true.
        if (count > maxNum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 构造一个content_uri
     */
    public Uri getDatabaseUri() {
        Uri mUri = Uri.parse("content://" + mContext.getDatabasePath(M_LOG_DB_NAME).getAbsolutePath());
        return mUri;
    }

    /**
     * 创建表
     */
    @NBSInstrumented
    public class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DBHelper(Context context) {
            // Uses the fixed file name and version, which are the values MLDBManager's constructor
            // relies on.
            super(context, M_LOG_DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // The column order here is the order addLogData's positional INSERT depends on. The
            // bracket quoting and IF NOT EXISTS leave an existing table untouched.
            String create_sql = new StringBuffer()
                    .append("CREATE TABLE IF NOT EXISTS [" + DATABASE_TABLE + "] (")
                    .append("[" + KEY_ID + "] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
                    .append("[" + KEY_USER_ID + "] TEXT,")
                    .append("[" + KEY_ISWHITELIST + "] TEXT,")
                    .append("[" + KEY_LOGDATA + "] TEXT,")
                    .append("[" + KEY_EXTRA_ONE + "] TEXT,")
                    .append("[" + KEY_EXTRA_TWO + "] TEXT,")
                    .append("[" + KEY_EXTRA_THREE + "] TEXT,")
                    .append("[" + KEY_EXTRA_FOUR + "] TEXT,")
                    .append("[" + KEY_EXTRA_FIVE + "] TEXT)").toString();
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, create_sql);
            } else {
                db.execSQL(create_sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table with all stored entries and rebuilds it empty through
            // onCreate.
            String drop_sql = "DROP TABLE IF EXISTS " + DATABASE_TABLE;
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, drop_sql);
            } else {
                db.execSQL(drop_sql);
            }
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }


}
