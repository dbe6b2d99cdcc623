/*
 * Stores phone ports with the request time at which each was last fetched, in the InitPortDb
 * table. The data lives in the database returned by TemplateDbHelper. One shared instance is
 * created on the first getInstance call, and every method goes through its database handle.
 * savePorts writes a whole batch inside one transaction and calls hasPort for each port to choose
 * between an update and an insert. getReqTime reads back the stored time for a single port.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.util.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class InitPortDao {
    private SQLiteDatabase database = null;
    /**
     * Public and mutable, so code outside this class can replace or clear the shared instance.
     */
    public static InitPortDao instance = null;

    private InitPortDao(Context context) {
        this.database = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two DAOs. Only the Context from the
     * first call is used; later contexts are ignored.
     */
    public synchronized static InitPortDao getInstance(Context context) {
        if (instance == null) {
            instance = new InitPortDao(context);
        }
        return instance;
    }


    /**
     * An empty or null array counts as success and returns 1. Otherwise the return value depends
     * only on the last port that was processed. For example, with ["10086","95588"], where 10086
     * already exists and 95588 is new, the insert's row id (say 7) is nonzero, so the method
     * returns 1.
     */
    public int savePorts(JSONArray array, String reqTime) {
        if (array == null || array.length() == 0) {
            return 1;
        }
        // All writes share one transaction. Any runtime exception skips setTransactionSuccessful,
        // so endTransaction rolls back the entire batch.
        this.database.beginTransaction();
        int result = 1;
        try {

        for (int i = 0; i < array.length(); i++) {
            String port;

            try {
                port = array.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                // An element that cannot be read as a string is skipped without aborting the
                // batch.
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("port", port);
            cv.put("reqTime", reqTime);
            // The existence check runs on the same connection inside the open transaction, so it
            // sees rows added earlier in this loop. A duplicate port in the array is therefore
            // updated rather than inserted twice.
            if (hasPort(port)) {
                result = NBSSQLiteInstrumentation.update(this.database, "InitPortDb", cv,
                        "port= ?", new String[]{port});
            } else {
                long rowId = NBSSQLiteInstrumentation.insert(this.database, "InitPortDb", null, cv);
                result = (int) rowId;
            }
        }
        this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        // Collapses the row count or row id into a 1/0 flag.
        return result != 0 ?1:0;
    }

    /**
     * 获取数据上一次查询的时间
     */
    public String getReqTime(String port) {
        // Stays null when no row matches the port or the query throws.
        String reqTime = null;
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(
                    this.database,                        // The database to query
                    "InitPortDb",                // The table to query
                    new String[]{
                            "reqTime"
                    },                         // The columns to return
                    "port= ?",                         // The columns for the where clause
                    new String[]{port},                         // The values for the where clause
                    null,                         // don't group the rows
                    null,                         // don't filter by row groups
                    null                         // The sort order
            );
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                reqTime = cursor.getString(cursor.getColumnIndex("reqTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceInfo.closeCursor(cursor, null);
        }
        return reqTime;
    }

    /**
     * Returns true if at least one row has this port. A query exception is printed and reported as
     * false.
     */
    public boolean hasPort(String port) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(
                    this.database,                        // The database to query
                    "InitPortDb",                // The table to query
                    null,                         // The columns to return
                    "port= ?",                         // The columns for the where clause
                    new String[]{port},                         // The values for the where clause
                    null,                         // don't group the rows
                    null,                         // don't filter by row groups
                    null                         // The sort order
            );
            result = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
