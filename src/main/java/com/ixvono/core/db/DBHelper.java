/*
 * Keeps app settings as key/value rows in one SQLite table of login.db, reached through the shared
 * helper that getInstance returns. The Android framework calls onCreate to build the table, and
 * calls onUpgrade when the stored schema version is older than the one passed to the constructor.
 * An upgrade runs in a fixed order. It reads the saved user, password and SIM details from the old
 * table into three instance fields, drops the table, recreates it, and then writes those values
 * back as fresh rows. For a non-null database, each statement goes through the
 * NBSSQLiteInstrumentation wrapper, which takes the database as its first argument.
 */
package com.ixvono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;

/**
 * Single key/value table: each setting is its own row, with the name in login_key and the text in
 * login_value.
 */
@NBSInstrumented
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Shared instance, created lazily in getInstance; because that method is synchronized, two
	 * threads cannot build two helpers.
	 */
	private static DBHelper intance;
	private static String TAG = "DBHelper";
	/**
	 * Raising this makes onUpgrade drop and recreate the login table, carrying over only the user,
	 * the password and the SIM rows.
	 */
	private static final int version = 6;
	/**
	 * Database file name handed to SQLiteOpenHelper, which places the file in the app's database
	 * directory.
	 */
	public static final String DB_NAME = "login.db";
	public static final String TABLE_NAME = "login";

	/**
	 * Only LOGIN_ID, LOGIN_KEY and LOGIN_VALUE are column names; the shown code stores LOGIN_USER,
	 * LOGIN_PASSWORD and the SIM_ keys as login_key values, not as columns.
	 */
	public static final String LOGIN_ID = "login_id";
	public static final String LOGIN_KEY = "login_key";
	public static final String LOGIN_VALUE = "login_value";
	public static final String LOGIN_STATE = "login_state";
	public static final String LOGIN_USER = "login_user";
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String LOGIN_IS_FIRST = "login_is_first";
	public static final String IS_START_DOUBLE = "is_start_double";
	public static final String IS_START_SINGLE = "is_start_single";
	public static final String DM_PROFILE_SERVICE_ADDRES = "dm_profileServiceAddres"; //联系人服务地址	
	public static final String DM_PROFILE_SERVICE_PORT = "dm_profileServicePort";  //联系人服务端口
	public static final String DM_PA_SERVICE_ADDRES = "dm_paServiceAddres";  //标准语音服务地址
	public static final String DM_PA_SERVICE_PORT = "dm_paServicePort";    //标准语音服务端口
	public static final String DM_QR_CARD_HOST = "dm_qrcardHost"; //二维码名片信息查询Host
	public static final String DM_QR_CARD_PORT= "dm_qrcardPort";  //二维码名片信息查询端口
	public static final String DM_IAP_SERVICE_ADDRES= "dm_iapServiceAddres";  // RCS-IAP服务（家庭设置）地址
	public static final String DM_USER_MANGER_SERV_ADDR= "dm_userMangerServAddr";

	public static final String DM_ENRICHE_CALL_SERVICE_ADDRES="dm_enricheCalldServiceAddres";//智能拨号服务地址
    public static final String DM_ONLINE_ADDR_SERVICE_ADDRES="dm_onlineAddrServiceAddres";// 在线客服服务地址
	
	//注意，这里添加了新字段后。需要对数据库版本进行控制
	//update version could delete all table in db
	public static final String SIM_SDK_VERSION = "sdk_version";
	public static final String SIM_COUNT = "sim_count";
	public static final String SIM_DEF_SIM_ID = "default_data_sim_id";
	public static final String SIM_ID_1 = "sim_id_1";
	public static final String SIM_ID_2 = "sim_id_2";
	public static final String SIM_OPERATOER_1 = "operator_1";
	public static final String SIM_OPERATOER_2 = "operator_2";
	public static final String SIM_IMSI_1 = "imsi_1";
	public static final String SIM_IMSI_2 = "imsi_2";
	public static final String SIM_LOGIN_SIM_ID = "login_sim_id";


	/**
	 * These hold the values read from the old table during onUpgrade until the new table exists,
	 * and the insert methods read them from here. They are not reset afterwards, so they keep the
	 * last upgrade's values for the life of the singleton.
	 */
	private String oldUser;
	private String oldPassword;
	private AuthSimInfo oldInfo;



	private DBHelper(Context context, SQLiteDatabase.CursorFactory factory) {

		// The file is not opened here: the first getReadableDatabase or getWritableDatabase call
		// opens it and runs onCreate or onUpgrade as the stored version requires.
		super(context, DB_NAME, factory, version);
		LogF.d(TAG, "DBHelper. version = " + version + "; name = " + DB_NAME);

	}

	public synchronized static DBHelper getInstance(Context context) {
		if (intance == null) {
			// The application context is kept, so the singleton holds no Activity. Later calls
			// ignore their context argument.
			intance = new DBHelper(context.getApplicationContext(), null);
		}
		return intance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs inside the framework's open transaction when login.db has no schema version yet,
		// and builds only the login table.
		LogF.e(TAG,"DBHelper.onCreate");
		createAllTable(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogF.e(TAG,"...onUpgrade...oldVersion="+oldVersion+"    newVersion:"+newVersion);

		// The framework calls onUpgrade only when the stored version is below 6, so this test
		// passes on every framework call; a direct call with equal versions does nothing.
		if(oldVersion != newVersion){
			//旧版本保存用户名/密码/保存的sim卡信息
			queryOldUserAndPassword(db);
			queryOldSimInfo(db);

			deleteAllTable(db); // 删除所有表
			onCreate(db);  //创建新表

			//将保存的用户名/密码/保存的sim卡信息存入新的数据表。
			if(!TextUtils.isEmpty(oldUser) && !TextUtils.isEmpty(oldPassword)){
				insertUserAndPassword(db);
			}
			// oldInfo is non-null once any single SIM key was read, so a table holding only
			// sim_count still has every SIM key written back, each with whatever AuthSimInfo holds
			// for it.
			if(oldInfo != null){
				insertSimInfo(db);
			}
		}
	}

	public void onDeleteDatabase(Context context){
		// Drop then create leaves an empty login table; the schema version is unchanged.
		SQLiteDatabase db = getReadableDatabase();
		deleteAllTable(db);
		createAllTable(db);
	}


	/**
	 * Drops only the login table. Any "simInfo" table is left as it is.
	 */
	private void deleteAllTable(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("DROP TABLE IF EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("");
		// db is declared as SQLiteDatabase, so any non-null db takes the instrumented branch.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sb.toString());
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sb.toString());
		}
	}

	private void createAllTable(SQLiteDatabase db){
		StringBuilder sb ;

		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(TABLE_NAME);
		sb.append("(");
		// AUTOINCREMENT keeps ids from being reused while the table exists. login_key has no
		// unique constraint, so one key can appear in several rows.
		sb.append(LOGIN_ID + " integer primary key autoincrement").append(",");
		sb.append(LOGIN_KEY + " varchar(60)").append(",");
		// SQLite does not enforce the 60 length, and the text affinity stores numbers as text.
		// Example: sim count 2 is kept as "2".
		sb.append(LOGIN_VALUE + " varchar(60)");
		sb.append(")");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sb.toString());
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sb.toString());
		}



	}



	private void insertUserAndPassword(SQLiteDatabase db){

		ContentValues values = new ContentValues();
		// The setting name goes into login_key and its text into login_value, so each saved item
		// is its own row.
		values.put(LOGIN_KEY, LOGIN_USER);
		values.put(LOGIN_VALUE, oldUser);
		// insert returns the new row id, or -1 if the row could not be written.
		long ret ;
		if (!(db instanceof SQLiteDatabase)) {
			ret = db.insert(TABLE_NAME, null, values);
		} else {
			ret = NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}


		LogF.e(TAG,"   user ret:"+ret);
		values = new ContentValues();
		values.put(LOGIN_KEY, LOGIN_PASSWORD);
		values.put(LOGIN_VALUE, oldPassword);
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}

		LogF.e(TAG,"  paw  ret:"+ret);
	}

	private void insertSimInfo(SQLiteDatabase db){
		// Only these nine SIM keys are written. num1, num2, the subIds and the login IMSI are not
		// carried over.
		ContentValues values = new ContentValues();
		// Number values are put as they are, and login_value's text affinity turns them into text,
		// which queryOldSimInfo reads back with getInt.
		values.put(LOGIN_KEY, SIM_COUNT);
		values.put(LOGIN_VALUE, oldInfo.getSimCount());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}


		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_SDK_VERSION);
		values.put(LOGIN_VALUE, oldInfo.getSdkVersion());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}

		
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_DEF_SIM_ID);
		values.put(LOGIN_VALUE, oldInfo.getDefaultDataSimId());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_ID_1);
		values.put(LOGIN_VALUE, oldInfo.getSimId1());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		
		
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_ID_2);
		values.put(LOGIN_VALUE, oldInfo.getSimId2());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_OPERATOER_1);
		values.put(LOGIN_VALUE, oldInfo.getOperator1());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		
		
		
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_OPERATOER_2);
		values.put(LOGIN_VALUE, oldInfo.getOperator2());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}

		// The login SIM id goes under login_sim_id, the key that queryOldSimInfo maps back to
		// setCrrentLoginSimId, so the key and value pairings in both methods must stay in step.
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_LOGIN_SIM_ID);
		values.put(LOGIN_VALUE, oldInfo.getCrrentLoginSimId());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}

		// The IMSIs are strings and are read back with getString, so no number conversion touches
		// them.
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_IMSI_1);
		values.put(LOGIN_VALUE, oldInfo.getImsi1());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		
		
		values = new ContentValues();
		values.put(LOGIN_KEY, SIM_IMSI_2);
		values.put(LOGIN_VALUE, oldInfo.getImsi2());
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(TABLE_NAME, null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
			
		// oldInfo is non-null here, because onUpgrade calls this method only after checking it.
		LogF.e(TAG,"    mInfo:"+oldInfo.toString());
	}


	private void queryOldUserAndPassword(SQLiteDatabase db){

		Cursor cursor = null;

		try {
			// Both columns are requested, so getColumnIndex below finds them and does not return
			// -1.
			String[] columns = new String[] { LOGIN_KEY, LOGIN_VALUE };

			if (!(db instanceof SQLiteDatabase)) {
				// With no selection or ordering, every row comes back in the table's natural order
				// and is filtered by key in Java.
				cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, columns, null, null, null, null, null);
			}

			LogF.e(TAG, "  queryLoginUser  cursor.count:"+cursor.getCount());

			// If a key appears in several rows, the last row's value is the one kept.
			while (cursor!= null && cursor.moveToNext()) {
				// A row whose key is neither the user nor the password leaves both fields as they
				// were.
				String key = cursor.getString(cursor.getColumnIndex(LOGIN_KEY));
				if (LOGIN_USER.equals(key)) {
					oldUser = cursor.getString(cursor.getColumnIndex(LOGIN_VALUE));
				} else if (LOGIN_PASSWORD.equals(key)) {
					oldPassword = cursor.getString(cursor.getColumnIndex(LOGIN_VALUE));
				}
				LogF.e(TAG,"    user:"+oldUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogF.e(TAG,"    e.message:"+e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception path.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void queryOldSimInfo(SQLiteDatabase db){
		Cursor cursor = null;

		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query(TABLE_NAME, new String[] { LOGIN_KEY, LOGIN_VALUE }, null, null, null, null, null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(db, TABLE_NAME, new String[] { LOGIN_KEY, LOGIN_VALUE }, null, null, null, null, null);
			}

			LogF.e(TAG, "  queryLoginUser  cursor.count:"+cursor.getCount());

			// Each SIM value is its own row of the login table, keyed as insertSimInfo writes it.
			// oldInfo stays null when no SIM row is found, and then no SIM rows are reinserted.
			while (cursor!= null && cursor.moveToNext()) {
				String key = cursor.getString(cursor.getColumnIndex(LOGIN_KEY));
				int valueIndex = cursor.getColumnIndex(LOGIN_VALUE);
				// One AuthSimInfo is created at the first SIM key and reused after that, so every
				// SIM row fills the same object.
				AuthSimInfo info = oldInfo != null ? oldInfo : new AuthSimInfo();
				if (SIM_COUNT.equals(key)) {
					// getInt converts the stored text back to a number: "2" gives 2, and text that
					// is not a number gives 0.
					info.setSimCount(cursor.getInt(valueIndex));
				} else if (SIM_SDK_VERSION.equals(key)) {
					info.setSdkVersion(cursor.getInt(valueIndex));
				} else if (SIM_DEF_SIM_ID.equals(key)) {
					info.setDefaultDataSimId(cursor.getInt(valueIndex));
				} else if (SIM_ID_1.equals(key)) {
					info.setSimId1(cursor.getInt(valueIndex));
				} else if (SIM_ID_2.equals(key)) {
					info.setSimId2(cursor.getInt(valueIndex));
				} else if (SIM_IMSI_1.equals(key)) {
					info.setImsi1(cursor.getString(valueIndex));
				} else if (SIM_IMSI_2.equals(key)) {
					info.setImsi2(cursor.getString(valueIndex));
				} else if (SIM_OPERATOER_1.equals(key)) {
					info.setOperator1(cursor.getString(valueIndex));
				} else if (SIM_OPERATOER_2.equals(key)) {
					info.setOperator2(cursor.getString(valueIndex));
				} else if (SIM_LOGIN_SIM_ID.equals(key)) {
					info.setCrrentLoginSimId(cursor.getInt(valueIndex));
				} else {
					// Non-SIM rows such as login_user go straight to the next row without touching
					// oldInfo.
					continue;
				}
				// The first SIM row publishes the new object here, and later rows assign the same
				// object again.
				oldInfo = info;
			}
			LogF.e(TAG,"   querySimInfo..mInfo.toString():"+oldInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
			LogF.e(TAG,"    e.message:"+e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
