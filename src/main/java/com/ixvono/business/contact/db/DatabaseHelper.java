/*
 * Opens the on-device database icloud.db, which holds one table, the phone-intercept log, through
 * a process-wide singleton. init creates the helper from a Context, getInstance falls back to the
 * application context when init was not called, and getDatabase hands a writable handle to query
 * code such as PhoneInterceptDBManager. The table's columns come from the PhoneIntercept
 * constants. Any version change, up or down, drops the table and recreates it empty.
 */
package com.ixvono.business.contact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.cmrcs.android.ui.App;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Single helper shared by the process, created by init or on first use by getInstance.
     */
    private static DatabaseHelper instance;
    /**
     * When non-null, getDatabase returns it instead of asking the helper for a writable database.
     */
    private static SQLiteDatabase mDatabase;

    public static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            init(App.getAppContext());
        }
        return instance;
    }

    /**
     * Changing this makes onUpgrade or onDowngrade run on the next open, which discards all stored
     * intercept rows.
     */
    private final static int DATABASE_VERSION = 12;

    private final static String DATABASE_NAME = "icloud.db";

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from PhoneIntercept, so the schema and the queries use the same names.
        // _id autoincrements, net_phone defaults to 0, and the other columns accept null.
        String CREATE_TABLE_PHONEINTERCEPT =
                "CREATE TABLE " + PhoneInterceptDBManager.PhoneIntercept.TABLE_NAME + "("
                        + PhoneInterceptDBManager.PhoneIntercept._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + PhoneInterceptDBManager.PhoneIntercept._COUNT + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.NUMBER + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.DATE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.DURATION + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.NAME + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.NUMBERTYPE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.NUMBERLABEL + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.NETPHONE + " INTEGER DEFAULT 0,"
                        + PhoneInterceptDBManager.PhoneIntercept.RAW_CONTACT_ID + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.NEW + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.MOLD + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE_ONE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE_TWO + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE_THREE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE_FOUR + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.TYPE_FIVE + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.CALL_ID + " INTEGER,"
                        + PhoneInterceptDBManager.PhoneIntercept.STR_ONE + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.STR_TWO + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.STR_THREE + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.STR_FOUR + " TEXT,"
                        + PhoneInterceptDBManager.PhoneIntercept.STR_FIVE + " TEXT" + ");";

        // For any non-null db the instanceof test holds, so the statement goes through the NBS
        // execSQL wrapper; the same applies in onUpgrade and onDowngrade.
        if (!(db instanceof SQLiteDatabase))//plain call unless routed through NBS instrumentation
            db.execSQL(CREATE_TABLE_PHONEINTERCEPT);
        else
            NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_PHONEINTERCEPT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: the table is dropped and rebuilt by onCreate, so every existing
        // row is lost.
        String dropTableSql = "DROP TABLE IF EXISTS " + PhoneInterceptDBManager.PhoneIntercept.TABLE_NAME;
        if (!(db instanceof SQLiteDatabase))//plain call unless routed through NBS instrumentation
            db.execSQL(dropTableSql);
        else
            NBSSQLiteInstrumentation.execSQL(db, dropTableSql);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws; this override instead resets the table
        // the same way as an upgrade.
        String dropTableSql = "DROP TABLE IF EXISTS " + PhoneInterceptDBManager.PhoneIntercept.TABLE_NAME;
        if (!(db instanceof SQLiteDatabase))//plain call unless routed through NBS instrumentation
            db.execSQL(dropTableSql);
        else
            NBSSQLiteInstrumentation.execSQL(db, dropTableSql);
        onCreate(db);
    }

    /**
     * Synchronized on the class. The first open may run onCreate, onUpgrade or onDowngrade before
     * the handle is returned.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }
        return getInstance().getWritableDatabase();
    }
}
