/*
 * Reads the phone-intercept table created by DatabaseHelper. PhoneIntercept names the table and
 * its columns, which sit beside the _id and _count from BaseColumns. getInterceptMapWithCallID
 * loads every row and builds a lookup from a call's id to the intercept row's _id.
 */
package com.ixvono.business.contact.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;

@NBSInstrumented
public class PhoneInterceptDBManager {

    public class PhoneIntercept implements BaseColumns {

        public static final String TABLE_NAME = "phone_intercept";

        public static final String NUMBER = "number";
        public static final String DATE = "date";
        public static final String DURATION = "duration";
        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String NUMBERTYPE = "numbertype";
        public static final String NUMBERLABEL = "numberlabel";
        public static final String NETPHONE = "net_phone";
        public static final String RAW_CONTACT_ID = "raw_contact_id";
        public static final String NEW = "new";
        public static final String MOLD = "mold";
        public static final String TYPE_ONE = "type_one";
        public static final String TYPE_TWO = "type_two";
        public static final String TYPE_THREE = "type_three";
        public static final String TYPE_FOUR = "type_four";
        public static final String TYPE_FIVE = "type_five";
        public static final String CALL_ID = "CALL_ID";

        public static final String STR_ONE = "str_one";
        public static final String STR_TWO = "str_two";
        public static final String STR_THREE = "str_three";
        public static final String STR_FOUR = "str_four";
        public static final String STR_FIVE = "str_five";

    }

    /**
     * 通过 CallID 查找拦截表中的数据
     */
    public static HashMap<Integer, Integer> getInterceptMapWithCallID() {
        // Rows are read newest _id first, and each put overwrites an earlier one with the same
        // call id, so the map keeps the smallest _id per call id. For example, rows with _id 7 and
        // _id 4 that both have CALL_ID 3 end as 3 -> 4. Rows where either value is -1 are skipped.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        Cursor cur = null;
        try {
            SQLiteDatabase database = DatabaseHelper.getDatabase();
            // No selection or column list is passed, so the query reads every column of every row.
            if (!(database instanceof SQLiteDatabase))//plain call unless routed through NBS instrumentation
                cur = database.query(PhoneInterceptDBManager.PhoneIntercept.TABLE_NAME, null, null, null, null, null, "_id DESC");
            else
                cur = NBSSQLiteInstrumentation.query(database,PhoneInterceptDBManager.PhoneIntercept.TABLE_NAME, null, null, null, null, null, "_id DESC");
            if (cur != null && cur.moveToFirst()) {
                do {
                    int _id = cur.getInt(cur.getColumnIndex(PhoneInterceptDBManager.PhoneIntercept._ID));
                    int call_id = cur.getInt(cur.getColumnIndex(PhoneInterceptDBManager.PhoneIntercept.CALL_ID));
                    if (_id != -1 && call_id != -1) {
                        map.put(call_id, _id);
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is printed and the map built so far is returned, so the method never
            // returns null.
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal and the failure path.
            if (cur != null) {
                cur.close();
            }
        }
        return map;
    }
}
