/*
 * Looks up a phone number across one or more downloaded read-only SQLite files, each holding a
 * callerid table. The public query reads the list of files from the SDK settings and tries them in
 * order. The private query opens one file, reads the first matching row into a MarkNumber and
 * closes the file again. The label for a match comes from the file name when it contains a known
 * category keyword, and otherwise from the row's name column.
 */
package com.zentezo.strangecallssdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.utils.StrangeCallsSdkSetting;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;

/**
 * 
 * description: 查询缓存数据库操作封装
 */
@NBSInstrumented
public class NewCacheDatabase {

	/**
	 * Kept from the first getInstance call and used only to build the settings reader on each
	 * lookup.
	 */
	private Context mContext;
	private static NewCacheDatabase instance;
	public static final String TABLE_NAME = "callerid";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_TAG = "tag";
	public static final String KEY_NAME = "name";
	public static final String KEY_SOURCE = "source";

	// 类型区分
	public static final String YELLOW_PAGE = "yellowpage";
	public static final String FRAUD = "fraud";
	public static final String FINANCIAL = "financial";
	public static final String INTERMEDIARY = "intermediary";
	public static final String PROMOTE = "promote";
	public static final String EXPRESS = "express";
	public static final String TAKEOUT = "takeout";
	public static final String HEADHUNTER = "headhunter";
	public static final String OTHER = "other";

	// 类型中文描述
	public static final String FINANCIAL_TEXT = "保险理财";
	public static final String FRAUD_TEXT = "骚扰诈骗";
	public static final String INTERMEDIARY_TEXT = "房产中介";
	public static final String PROMOTE_TEXT = "广告推销";
	public static final String EXPRESS_TEXT = "快递";
	public static final String TAKEOUT_TEXT = "外卖";
	public static final String HEADHUNTER_TEXT = "招聘猎头";


	//创建对象
	private NewCacheDatabase(Context ctx) {
        mContext = ctx;
	}

	public static synchronized NewCacheDatabase getInstance(Context ctx) {
		if(instance == null) {
			instance = new NewCacheDatabase(ctx);
		}
		return instance;
	}
	private Object object = new Object();

	/**
	 * Searches each downloaded database file in the order given in the semicolon-separated
	 * "download_db_path" setting. The first file with a match wins. Null means no file matched or none is set.
	 */
	public MarkNumber queryNumber(String number) {
		// The setting is read on every call, so a changed file list takes effect on the next
		// lookup.
		StrangeCallsSdkSetting  appSetting = new StrangeCallsSdkSetting(mContext);
		String mPath = appSetting.getString("download_db_path");
		if (TextUtils.isEmpty(mPath)) {
			return null;
		}
		// Empty segments, e.g. the middle one in "a.db;;b.db", reach the private query and return
		// null, so the loop simply moves on.
		String[] path = mPath.split(";");
		MarkNumber markNumber = null;
		for(String filePath : path){
			markNumber = queryNumber(filePath,number);
			if(markNumber !=null){
				break;
			}
		}
		return markNumber;
	}

	private MarkNumber queryNumber(String path, String number) {
		String fileName = "";
		if(TextUtils.isEmpty(path)){
			return null;
		}else {
			File file = new File(path);
			fileName = file.getName();
		}
		// The lock serialises lookups on this instance, so only one downloaded file is open at a
		// time.
		synchronized (object){
			Cursor cursor = null;
			MarkNumber data = null;
			String conditions = "number= ?";
			String[] selections = new String[] { number };
			SQLiteDatabase db = null;
			try {
				// A missing or unreadable file throws here; the catch below turns that into a null
				// result, so the caller tries the next path.
				db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				if(db ==null){
					return data;
				}
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.query(TABLE_NAME, null, conditions, selections,
							null, null, null);
				} else {
					cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)db, TABLE_NAME, null, conditions, selections,
							null, null, null);
				}
                if(cursor !=null) {
					String markContent = getMarkContent(fileName);
					// only the first matching row is used
					if (cursor.moveToNext()) {
						data = new MarkNumber();

						if(TextUtils.isEmpty(markContent)) {
							data.markContent = cursor.getString(cursor
									.getColumnIndex(KEY_NAME));
						}else{
							data.markContent = markContent;
						}
						data.number= (cursor.getString(cursor
								.getColumnIndex(KEY_NUMBER)));
						// markTotal is read as an integer from the KEY_TAG column of this table.
						data.markTotal = (cursor.getInt(cursor
								.getColumnIndex(KEY_TAG)));
						data.markSource = cursor.getString(cursor
								.getColumnIndex(KEY_SOURCE));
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
	 * Tests keywords in a fixed order and returns the first hit, so a file named
	 * fraud_financial.db gets FINANCIAL_TEXT because financial is checked before fraud.
	 * YELLOW_PAGE and OTHER have no branch. Such files, like any without a keyword, yield the
	 * empty string, and the row's name column is used instead.
	 */
	private String getMarkContent(String fileName) {
		String markType = "";
		if(fileName.contains(FINANCIAL)){
			markType = FINANCIAL_TEXT;
		}else if(fileName.contains(FRAUD)){
			markType = FRAUD_TEXT;
		}else if(fileName.contains(INTERMEDIARY)){
			markType = INTERMEDIARY_TEXT;
		}else if(fileName.contains(PROMOTE)){
			markType = PROMOTE_TEXT;
		}else if(fileName.contains(EXPRESS)){
			markType = EXPRESS_TEXT;
		}else if(fileName.contains(TAKEOUT)){
			markType = TAKEOUT_TEXT;
		}else if(fileName.contains(HEADHUNTER)){
			markType = HEADHUNTER_TEXT;

		}

		return markType;
	}

}
