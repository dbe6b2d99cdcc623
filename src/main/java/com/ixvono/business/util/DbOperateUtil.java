/*
 * Low-level helpers on the database returned by MessageDao.getDbHelper: a batched insert inside
 * one transaction, a raw query, and escaping of text for LIKE patterns. Inserts and queries go
 * through NBSSQLiteInstrumentation rather than calling SQLiteDatabase directly.
 */
package com.ixvono.business.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.common.utils.LogF;

import java.util.List;

@NBSInstrumented
public class DbOperateUtil {
	public static final String TAG = "DbOperateUtil";
	/**
	 * 数据库插入bean，在一个事务中逐条插入
	 */
	public static void insertBean(String uri, List<ContentValues> valuesList) {
		LogF.d("DbOperateUtilksbk performance", "insertBean: start : " + valuesList.size() + "  : " + System.currentTimeMillis());
		SQLiteDatabase db = MessageDao.getDbHelper(MyApplication.getAppContext()).getWritableDatabase();
		// All rows share one transaction, and uri is passed as the table name. If any insert
		// throws, endTransaction runs without setTransactionSuccessful and none of the rows are
		// kept.
		db.beginTransaction();
		try {
			for (ContentValues values : valuesList) {
				NBSSQLiteInstrumentation.insert(db, uri, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		LogF.d("DbOperateUtilksbk performance", "insertBean: end : " + System.currentTimeMillis());
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor query(Context context, String query, String[] selectionArgs) {
		SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
		return NBSSQLiteInstrumentation.rawQuery(db, query, selectionArgs);
	}

	//针对sqlite通用转义方式
	public static String sqliteEscape(CharSequence keyWord){
		if(TextUtils.isEmpty(keyWord)) {
			return "";
		} else {
			String keyWordStr = keyWord.toString();
			// '/' is doubled first so the escape marks added below are not doubled again; for
			// example, "50%" gives "50/%" rather than "50//%". Quotes are doubled for string
			// literals, and the result matches literally only where the pattern names '/' as its
			// ESCAPE character.
			keyWordStr = keyWordStr.replace("/", "//");
			keyWordStr = keyWordStr.replace("'", "''");
			keyWordStr = keyWordStr.replace("[", "/[");
			keyWordStr = keyWordStr.replace("]", "/]");
			keyWordStr = keyWordStr.replace("%", "/%");
			keyWordStr = keyWordStr.replace("&", "/&");
			keyWordStr = keyWordStr.replace("_", "/_");
			keyWordStr = keyWordStr.replace("(", "/(");
			keyWordStr = keyWordStr.replace(")", "/)");
			return keyWordStr;
		}
	}
}
