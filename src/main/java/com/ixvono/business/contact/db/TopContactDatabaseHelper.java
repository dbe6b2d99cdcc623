/*
 * Opens the SQLite database named contact at schema version 3 and keeps one helper per process,
 * built from the application context. The only table is top_contact. onCreate builds it, and any
 * version upgrade drops and rebuilds it, which discards the stored rows.
 */
package com.ixvono.business.contact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class TopContactDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Column order here does not matter to the DAO, which looks up every column by name with
     * getColumnIndex.
     */
    public final static String TOPC_CONTACT_TABLE_CREATE = "CREATE TABLE if not exists top_contact"
            + "(_id INTEGER, rawid varchar(255) , phone varchar(255), name varchar(255), status varchar(255));";
    /**
     * Raising this number makes onUpgrade run, which drops every stored top contact.
     */
    private static final int DATABASE_VERSION = 3;
    private static TopContactDatabaseHelper instance;

    /**
     * 取得数据库名
     */
    private static String getUserDatabaseName() {
        return "contact";
    }

    public TopContactDatabaseHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static TopContactDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TopContactDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除旧表后重新建表
        String sql = "DROP TABLE IF EXISTS top_contact";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        onCreate(db);
    }


    /**
     * 建立常用联系人表
     *
     * @param db
     */
    private void createAllTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(TOPC_CONTACT_TABLE_CREATE);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, TOPC_CONTACT_TABLE_CREATE);
        }
    }

    /**
     * Closes the database of the static singleton, which is not necessarily this object, and then
     * clears the reference so the next getInstance call builds a new helper. An exception while
     * opening or closing is printed, and the reference is cleared anyway.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
