/*
 * Exposes one SQLite table of app records (_id, _package, _sdkversion) through a ContentProvider
 * that answers two URI shapes: the whole table, and one row addressed by a numeric id. The static
 * block at the bottom builds the UriMatcher, projection map, database name and CREATE statement
 * when the class loads, so they exist before onCreate makes the DBHelper. Each query, insert,
 * update and delete first takes a database handle from that helper and then dispatches on the
 * matched URI code. Reads go through SQLiteQueryBuilder and register the cursor for change
 * notification; writes go through the NBSSQLiteInstrumentation wrappers and then call
 * notifyChange. A URI that matches neither shape ends in UnsupportedOperationException.
 */
package com.chinamobile.precall.common.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;

/**
 * 数据共享,现在暂定时候使用
 *
 */
@Deprecated
@NBSInstrumented
public class ShareDataProvider extends ContentProvider {
    public ShareDataProvider() {
    }

    /**
     * UriMatcher codes: LIST is the bare appinfo path, ITEM is appinfo followed by a numeric id
     * segment.
     */
    private static final int APPINFO_LIST = 0;         //匹配content://com.chinamobile.precall.sharedataprovider1/appinfo URI
    private static final int APPINFO_ITEM = 1;         // 匹配content://com.chinamobile.precall.sharedataprovider1/appinfo/* URI
    /**
     * These statics are filled once by the static initializer; SQL_CREATE can be final only
     * because that block assigns it exactly once.
     */
    private static UriMatcher mUriMatcher;
    private static HashMap<String, String> mProjectionMap;
    private static String DB_NAME;
    private static String DB_TABLE;
    private static final String SQL_CREATE;
    private ContentResolver mContentResolver;
    private DBHelper mDBHelper;
    /**
     * Reassigned from mDBHelper at the start of every operation, so it only ever holds the handle
     * of the most recent call.
     */
    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mContentResolver = context.getContentResolver();
        // SQLiteOpenHelper does not open or create the file here; that happens on the first
        // getReadableDatabase or getWritableDatabase call. Version 1 is passed, and raising it
        // would run onUpgrade, which drops the table.
        mDBHelper = new DBHelper(context, DB_NAME, null, 1);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // The list URI yields the dir MIME type and appinfo/5 yields the item type; an unmatched
        // URI throws rather than returning null.
        switch (mUriMatcher.match(uri)) {
            case APPINFO_LIST:
                type = "vnd.android.cursor.dir/vnd.chinamobile.appinfo";
                break;
            case APPINFO_ITEM:
                type = "vnd.android.cursor.item/vnd.chinamobile.appinfo";
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        mDatabase = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (mUriMatcher.match(uri)) {
            case APPINFO_ITEM:
                // For appinfo/5, parseId reads 5, and SQLiteQueryBuilder ANDs the appended _id = 5
                // with any selection the caller passes.
                String id = ContentUris.parseId(uri) + "";
                sqLiteQueryBuilder.setTables(DB_TABLE);
                // Requested column names are resolved through mProjectionMap; with a null
                // projection the builder returns the mapped columns.
                sqLiteQueryBuilder.setProjectionMap(mProjectionMap);
                sqLiteQueryBuilder.appendWhere("_id" + " = " + id);
                break;
            case APPINFO_LIST:
                sqLiteQueryBuilder.setTables(DB_TABLE);
                sqLiteQueryBuilder.setProjectionMap(mProjectionMap);
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        // the caller's sort order is ignored; results are always newest SDK version first
        sortOrder = "_sdkversion DESC";
        Cursor cursor = sqLiteQueryBuilder.query(mDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI so that observers are told to refresh when a later
        // notifyChange fires on it.
        cursor.setNotificationUri(mContentResolver, uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        Uri mNewUri = null;
        mDatabase = mDBHelper.getReadableDatabase();
        switch (mUriMatcher.match(uri)) {
            case APPINFO_ITEM:
                throw new IllegalArgumentException("Error Uri: " + uri);
            case APPINFO_LIST:
                rowId = NBSSQLiteInstrumentation.insert(mDatabase, DB_TABLE, null, values);
                // The insert call returns -1 on failure, so only a positive row id counts as
                // success. For example, row 7 gives back appinfo/7, while observers are notified
                // on the table URI.
                if (rowId > 0) {
                    mNewUri = ContentUris.withAppendedId(uri, rowId);
                    mContentResolver.notifyChange(uri, null);
                } else {
                    throw new SQLiteException("Unable to insert");
                }
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return mNewUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result_delete = 0;
        mDatabase = mDBHelper.getWritableDatabase();
        switch (mUriMatcher.match(uri)) {
            case APPINFO_LIST:
                result_delete = NBSSQLiteInstrumentation.delete(mDatabase, DB_TABLE, selection, selectionArgs);
                break;
            case APPINFO_ITEM:
                String id = ContentUris.parseId(uri) + "";
                // For appinfo/5 with selection _package=? this becomes _id = 5 AND (_package=?);
                // the parentheses stop an OR in the caller's clause from escaping the id filter.
                selection = "_id" + " = " + id
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                result_delete = NBSSQLiteInstrumentation.delete(mDatabase, DB_TABLE, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        // Observers are notified whatever the deleted count is, zero included.
        mContentResolver.notifyChange(uri, null);
        return result_delete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result_update = 0;
        mDatabase = mDBHelper.getWritableDatabase();
        switch (mUriMatcher.match(uri)) {
            case APPINFO_LIST:
                result_update = NBSSQLiteInstrumentation.update(mDatabase, DB_TABLE, values, selection, selectionArgs);
                break;
            case APPINFO_ITEM:
                String id = ContentUris.parseId(uri) + "";
                // Builds the same id-plus-caller clause as delete, so an item update touches at
                // most the row with that id.
                selection = "_id" + " = " + id
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                result_update = NBSSQLiteInstrumentation.update(mDatabase, DB_TABLE, values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        mContentResolver.notifyChange(uri, null);
        return result_update;
    }

    @NBSInstrumented
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            NBSSQLiteInstrumentation.execSQL(db, SQL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards every stored row: the table is dropped and then recreated by
            // onCreate.
            String drop_table = "drop table if exists " + DB_TABLE;
            NBSSQLiteInstrumentation.execSQL(db, drop_table);
            onCreate(db);
        }
    }

    static {
        // The # wildcard matches digits only, so a path such as appinfo/abc gets NO_MATCH and
        // reaches the default branch.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI("com.chinamobile.precall.sharedataprovider1", "appinfo", APPINFO_LIST);
        mUriMatcher.addURI("com.chinamobile.precall.sharedataprovider1", "appinfo/#", APPINFO_ITEM);
        mProjectionMap = new HashMap<String, String>();
        mProjectionMap.put("_id", "_id");
        mProjectionMap.put("_package", "_package");
        mProjectionMap.put("_sdkversion", "_sdkversion");

        DB_NAME = "appinfo.db";
        DB_TABLE = "appinfo";
        // With _id declared integer primary key, SQLite assigns the id itself when the inserted
        // values leave it out; both text columns reject null.
        SQL_CREATE = "create table " + DB_TABLE + " ( "
                + "_id" + " integer primary key, "
                + "_package" + " text not null, "
                + "_sdkversion" + " text not null)";
    }
}
