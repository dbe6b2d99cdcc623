/*
 * Records which template each message was matched to, as one row per msgId in Sms2TemplateDb
 * holding templateId and templateTime. save looks the message up with exists and then calls update
 * or insert. queryTemplate reads a row back into an ElementInfo. Each database call uses the
 * instrumented wrapper whenever the handle is an SQLiteDatabase, which holds for every non-null
 * handle, and the plain call otherwise.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.aisms.netconfig.DbSchema;
import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.smsparsing.entity.ElementInfo;
import com.chinamobile.aisms.util.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class SmsTemplateDao extends DbSchema {
    /**
     * Created once under the class lock by getInstance; the first caller's Context opens the
     * database.
     */
    public static SmsTemplateDao instance = null;
    private SQLiteDatabase database = null;

    private SmsTemplateDao(Context context) {
        database = TemplateDbHelper.obtainDatabase(context);
    }

    public static synchronized SmsTemplateDao getInstance(Context context) {

        if (instance == null) {
            instance = new SmsTemplateDao(context);
        }

        return instance;

    }

    /**
     * Returns the first row for msgid as an ElementInfo whose name, value and unit carry msgId,
     * templateId and templateTime. Null means no row matched or the query failed.
     */
    public ElementInfo queryTemplate(Context context, String msgid) {
        ElementInfo variable = null;
        Cursor cursor = null;
        try {
            String[] sgSelectionArgs = new String[]{msgid};
            String selClause = "msgId=?";
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(database, "Sms2TemplateDb", null, selClause, sgSelectionArgs, null, null, null);
            } else {
                cursor = database.query("Sms2TemplateDb", null, selClause, sgSelectionArgs, null, null, null);
            }
            // moveToNext on a fresh cursor moves to the first row, so only that row is read.
            if (cursor.moveToNext()) {
                variable = new ElementInfo();
                variable.setName(cursor.getString(cursor.getColumnIndex("msgId")));
                variable.setValue(cursor.getString(cursor.getColumnIndex("templateId")));
                variable.setUnit(cursor.getString(cursor.getColumnIndex("templateTime")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            variable = null;
        } finally {
            DeviceInfo.closeCursor(cursor, context);
        }

        return variable;

    }

    /**
     * The id is matched against msgId as its decimal text, e.g. 42 becomes "42". A row counts only
     * if its _id reads as non-empty, and any failure reports false.
     */
    public boolean exists(long _id) {
        Cursor cursor = null;
        try {
            String where = "msgId= ?";
            String[] selectionArgs = new String[]{String.valueOf(_id)};
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(database, "Sms2TemplateDb", new String[]{"_id"}, where, selectionArgs, null, null, null);
            } else {
                cursor = database.query("Sms2TemplateDb", new String[]{"_id"}, where, selectionArgs, null, null, null);
            }
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(cursor.getColumnIndex("_id"));
                if (!TextUtils.isEmpty(msgId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Chooses update when exists finds the msgId and insert otherwise. Returns 1 when a row was
     * written and 0 when the chosen writer reports none.
     */
    public int save(long msgId, String templateId, String msgTime) {
        boolean isInsert = exists(msgId);
        if (isInsert) {
            return update(msgId, templateId, msgTime);
        } else {
            return insert(msgId, templateId, msgTime);
        }
    }

    /**
     * All three columns are rewritten for every row matching msgId. Any non-zero row count, e.g.
     * 2, is reported as 1.
     */
    public int update(long msgId, String templateId, String msgTime) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("templateId", templateId);
        values.put("templateTime", msgTime);
        String where = "msgId= ?";
        String[] selectionArgs = new String[]{String.valueOf(msgId)};
        int rowsEffected;
        if (database instanceof SQLiteDatabase) {
            rowsEffected = NBSSQLiteInstrumentation.update(database, "Sms2TemplateDb", values, where, selectionArgs);
        } else {
            rowsEffected = database.update("Sms2TemplateDb", values, where, selectionArgs);
        }
        if (rowsEffected == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The insert result is cast to int; only a value of 0 yields 0, and any other value yields 1.
     */
    public int insert(long msgId, String templateId, String msgTime) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("templateId", templateId);
        values.put("templateTime", msgTime);
        long result;
        if (database instanceof SQLiteDatabase) {
            result = NBSSQLiteInstrumentation.insert(database, "Sms2TemplateDb", null, values);
        } else {
            result = database.insert("Sms2TemplateDb", null, values);
        }
        if ((int) result == 0) {
            return 0;
        }
        return 1;
    }

}
