/*
 * Records which names belong to which port in the table SmsSign and answers whether a given pair
 * is present, using a process-wide store whose database handle comes from TemplateDbHelper.
 * insertSigns writes one row per name inside a single transaction. hasSign runs a query limited to
 * one row and reports whether anything matched.
 */
package com.chinamobile.aisms.mp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashSet;
import java.util.Iterator;

@NBSInstrumented
public class SmsSignStore implements BaseColumns {
	private SQLiteDatabase db = null;
	/**
	 * Created by the first getInstance call; the Context given then decides the database for every
	 * later caller.
	 */
	public static SmsSignStore instance = null;

	private SmsSignStore(Context context) {
		this.db = TemplateDbHelper.obtainDatabase(context);
	}

	public static synchronized SmsSignStore getInstance(Context context) {
		if (instance == null)
			instance = new SmsSignStore(context);
		return instance;
	}

	/**
	 * setTransactionSuccessful is reached only if every row was written without an exception, so a
	 * failure part way through, or a null set that throws inside the try, makes endTransaction
	 * roll back all rows from this call.
	 */
	public void insertSigns(String port, HashSet<String> names) {
		try {
			this.db.beginTransaction();
			Iterator iterator = names.iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				ContentValues values = new ContentValues();
				values.put("port", port);
				values.put("name", name);
				SQLiteDatabase database = this.db;
				if ((database instanceof SQLiteDatabase)) {
					NBSSQLiteInstrumentation.insert(
							database, "SmsSign",
							null, values);
					// Skips the plain insert below so that each name is inserted once.
					continue;
				}
				database.insert("SmsSign", null,
						values);
			}
			this.db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs after this return and ends the transaction without it
			// being marked successful.
			return;
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * True when at least one row has exactly this port and name. It is false on any exception, and
	 * a null port or name makes the argument binding throw, so it is false as well.
	 */
	public boolean hasSign(String port, String name) {
		SQLiteDatabase database;
		Cursor cursor=null;
		try {
			boolean found;
			database = this.db;
			String[] columns = new String[2];
			columns[0] = "port";
			columns[1] = "name";
			String[] selectionArgs = new String[2];
			selectionArgs[0] = port;
			selectionArgs[1] = name;
			if ((database instanceof SQLiteDatabase))
			
				cursor = NBSSQLiteInstrumentation.query(
						database, "SmsSign",
						columns, "port=? AND name=?", selectionArgs,
						null, null, null, "1");
			else cursor = database.query("SmsSign",
					columns, "port=? AND name=?", selectionArgs, null,
					null, null, "1");
			found = cursor.moveToNext();
			return found;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on both returns above, so the cursor is closed whether the query succeeded or
			// not.
			if (cursor != null)
				cursor.close();
		}
	}
}
