/*
 * Opens icloud_backup_log.db, the file MLDBManager also uses, and reads back the single mode_name
 * value stored in its M_LOG table. init must be called once with a context before getInstance,
 * getDatabase or queryAllLog, because until then the shared instance is null. onCreate builds
 * M_LOG with id, user_id and mode_name columns; onUpgrade does nothing.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class MLogDbHelper extends SQLiteOpenHelper {
    private static final int TABLE_VERSION = 1;
    /**
     * Set only by init; getInstance returns null until then.
     */
    private static MLogDbHelper instance;
    private int id;
    private final String userId = "user_id";
    /**
     * The Java name and the column name differ; the SQL column is mode_name.
     */
    private final String uploadData = "mode_name";
    private static SQLiteDatabase mDatabase;
    private static final String M_LOG_NAME = "icloud_backup_log.db";
    private static String mTABLE_NAME = "M_LOG";

    private MLogDbHelper(Context context) {
        super(context, M_LOG_NAME, null, TABLE_VERSION);
    }

    public MLogDbHelper(Context context, String Name, SQLiteDatabase.CursorFactory factory, int Version) {
        super(context, Name, factory, Version);
    }

    /**
     * Returns the cached mDatabase when it is set, otherwise asks the instance from init for its
     * writable database. It is synchronized on the class.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null)
            return mDatabase;
        return getInstance().getWritableDatabase();
    }

    public static MLogDbHelper getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, so the helper does not hold on to the context passed in;
     * later calls are ignored once an instance exists.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new MLogDbHelper(context.getApplicationContext());
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer modesql = new StringBuffer();
        modesql.append("CREATE TABLE ")
                .append(mTABLE_NAME)
                .append(" (")
                .append("id")
                .append(" INTEGER PRIMARY KEY autoincrement,")
                .append(this.userId)
                .append(" TEXT,")
                .append(this.uploadData)
                .append(" TEXT")
                .append(" )");
        String str = modesql.toString();
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, str);
        } else {
            db.execSQL(str);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Returns the mode_name of the last row in cursor order, "" when the table is empty, or null
     * when that column is NULL.
     */
    public String queryAllLog() {
        SQLiteDatabase database = getDatabase();
        Cursor cursor;
        if (database instanceof SQLiteDatabase) {
            cursor = NBSSQLiteInstrumentation.query(database, mTABLE_NAME, null, null, null, null, null, null);
        } else {
            cursor = database.query(mTABLE_NAME, null, null, null, null, null, null);
        }
        String result = "";
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // Every row overwrites result, so only the final row's value is returned.
                result = cursor.getString(cursor.getColumnIndex(uploadData));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
}
