/*
 * Defines the SQLite schema for the SDK's mark-number data. On first creation it builds the mark
 * table and the mark cache table. On upgrade it replays each version step between the old and new
 * version. Every statement is routed through NBSSQLiteInstrumentation so the NetworkBench agent
 * records it.
 */
package com.zentezo.strangecallssdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.strangecallssdk.db.table.CacheMarkNumberTable;
import com.zentezo.strangecallssdk.db.table.MarkNumberTable;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = DBOpenHelper.class.getSimpleName();
	// 数据库版本
	private static final int VERSION = 2;

	private static String DBNAME = "mystrangCalls.db";

	public static final Object sObj = new Object();

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StrangeLog.e(TAG, "create database");
		createAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StrangeLog.e(TAG, "update database");
		// Steps run one version at a time, so a database at version 1 opened with VERSION 2 runs
		// only case 2, which adds the cache table. A fresh install never reaches this method,
		// because onCreate already builds both tables.
		for (int i = oldVersion + 1; i <= newVersion; ++i) {
			switch (i) {
				case 2:
					StrangeLog.i(TAG, "update database 2");
					String mMarkTable = CacheMarkNumberTable.getCreateSQL();
					if (!(db instanceof SQLiteDatabase)) {
						db.execSQL(mMarkTable);
					} else {
						NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, mMarkTable);
					}
					break;
				default:
					break;
			}
		}
	}

	private static void createAllTables(SQLiteDatabase db) {
		// create mark number table
		String mCreateSQL = MarkNumberTable.getCreateSQL();
		// For any non-null db the instanceof test is true, so the instrumented execSQL branch is
		// the one taken.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(mCreateSQL);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,mCreateSQL);
		}

		// create mark number cache table
		String mCacheCreateSQL = CacheMarkNumberTable.getCreateSQL();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(mCacheCreateSQL);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,mCacheCreateSQL);
		}
	}

	private static void dropAllTables(SQLiteDatabase db) {
		String mDropSQL = MarkNumberTable.getDropSQL();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(mDropSQL);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,mDropSQL);
		}

		String mCacheDropSQL = CacheMarkNumberTable.getDropSQL();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(mCacheDropSQL);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db,mCacheDropSQL);
		}

	}

}
