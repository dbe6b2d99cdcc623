/*
 * Keeps a single SQLiteOpenHelper for the log database file and hands out a writable
 * SQLiteDatabase to the rest of the log code. init must run first, because getInstance only
 * returns the static field, and that field stays null until init sets it. The first open of the
 * file runs onCreate, which builds the one log table. onUpgrade is empty, so a version change
 * leaves the table untouched.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.icloud.im.log.mode.LogSqlKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * SqliteOpenHelper 的继承类 用于对sqlite的管理 等操作 非thread safe
 */
@NBSInstrumented
public class LogDataBaseHelper extends SQLiteOpenHelper {

	/** database name */
	private final static String DATA_LOG_NAME = "icloud_cache_log.db";

	/** database version */
	private final static int TABLE_VERSION = 1;

	/** single instance */
	private static LogDataBaseHelper instance = null;

	/**
	 * getDatabase returns this when it is non-null and otherwise asks the helper for a writable
	 * database.
	 */
	private static SQLiteDatabase mDatabase = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            定义的访问类
	 */
	private LogDataBaseHelper(Context context) {
		// Fixed file name and version 1; the null factory means the default cursor type is used.
		super(context, DATA_LOG_NAME, null, TABLE_VERSION);
	}

	/**
	 * Constructor 继承父类的构造函数
	 */
	public LogDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * get SQLite database reference
	 * 
	 * @return database
	 */
	public synchronized static SQLiteDatabase getDatabase() {
		if (mDatabase != null) {
			return mDatabase;
		} else {
			// getWritableDatabase opens or creates the file and calls onCreate the first time; a
			// NullPointerException follows if init has not run.
			return LogDataBaseHelper.getInstance().getWritableDatabase();
		}
	}

	public static LogDataBaseHelper getInstance() {
		return instance;
	}

	/**
	 * init DataBaseHelper
	 * 
	 * @param context
	 *            使用该类的普通对象
	 */
	public static void init(Context context) {

		// Only the first call builds the helper and later contexts are ignored; the application
		// context keeps the helper from holding on to an activity.
		if (instance == null) {
			instance = new LogDataBaseHelper(context.getApplicationContext());
		}

	}

	// 当第一次使用数据库时该方法被调用进行建表
	public void onCreate(SQLiteDatabase db) {

		// The statement reads CREATE TABLE <table> (<id> INTEGER PRIMARY KEY
		// autoincrement,<mode_type> TEXT, …,<status> INTEGER ), with the names taken from
		// LogSqlKey.
		StringBuffer sqlBuf = new StringBuffer();

		sqlBuf.append("CREATE TABLE ");
		sqlBuf.append(LogSqlKey.table_name);
		sqlBuf.append(" (");
		sqlBuf.append(LogSqlKey.id).append(" INTEGER PRIMARY KEY autoincrement,");
		sqlBuf.append(LogSqlKey.mode_type).append(" TEXT,");
		sqlBuf.append(LogSqlKey.mode_name).append(" TEXT,");
		sqlBuf.append(LogSqlKey.operate_type).append(" TEXT,");
		sqlBuf.append(LogSqlKey.erro_msg).append(" TEXT,");
		sqlBuf.append(LogSqlKey.erro_code).append(" TEXT,");
		sqlBuf.append(LogSqlKey.reserve).append(" TEXT,");
		sqlBuf.append(LogSqlKey.status).append(" INTEGER");

		sqlBuf.append(" )");
		String sql = sqlBuf.toString();
		if(db instanceof SQLiteDatabase){
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}else{
			db.execSQL(sql);
		}
	}

	// 当数据库需要修改的时候执行该方法
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
