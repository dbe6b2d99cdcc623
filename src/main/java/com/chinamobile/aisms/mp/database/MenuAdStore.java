/*
 * Keeps a click counter for each (port, link) pair in the table UploadPortMenuAdDb, through one
 * process-wide store that takes its database handle from TemplateDbHelper when it is first
 * created. recordClick looks up the row for a pair and either raises its count by one or inserts
 * it with count 1. recordLinks applies that to every link in a list for one port. queryAll reads
 * all rows back as MenuAdItem objects, and clear deletes them all. Each database call goes through
 * the instrumented wrapper whenever the handle is a SQLiteDatabase, and through the plain handle
 * otherwise.
 */
package com.chinamobile.aisms.mp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.mp.model.MenuAdItem;
import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.util.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MenuAdStore {

    /**
     * Set by getInstance on its first call; the Context passed then decides which database every
     * later caller uses.
     */
    public static MenuAdStore instance = null;
    private SQLiteDatabase db = null;
    private static final String MENU_TABLE = "UploadPortMenuAdDb";//上报端口广告

    private MenuAdStore(Context context) {
        db = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * Synchronized so that concurrent first calls still create a single store; once it exists, the
     * context argument is ignored.
     */
    public static synchronized MenuAdStore getInstance(Context context) {
        if (instance == null) {
            instance = new MenuAdStore(context);
        }
        return instance;
    }

    /**
     * links must not be null; each element is counted on its own, so a link listed twice is
     * counted twice, and the per-link results of recordClick are dropped.
     */
    public void recordLinks(Context context, String port, List<String> links) {
        for (String link : links) {
            recordClick(context, port, link);
        }
    }

    /**
     * Returns 1 when an existing row was updated or a new row was inserted, and 0 when nothing
     * changed or an exception was caught and logged. Example: the first call for ("10086", "a")
     * inserts count 1, and a second call reads 1 and writes 2.
     */
    public int recordClick(Context context, String port, String link) {
        int result = 0;
        Cursor cursor = null;
        // The same two arguments bind the lookup and, on the update path, the update's where
        // clause.
        String[] clause = {port, link};
        try {
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(
                        db, MENU_TABLE, null, "port=? and link=?", clause, null,
                        null, null);
            } else {
                cursor = db.query(MENU_TABLE, null, "port=? and link=?", clause, null, null, null);
            }
            // Only the first matching row's count is read; it is the base for the incremented
            // value written back.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("count", count + 1);
                int updateRows;
                if (db instanceof SQLiteDatabase) {
                    updateRows = NBSSQLiteInstrumentation.update(
                            db, MENU_TABLE, contentvalues, "port=? and link=?", clause);
                } else {
                    updateRows = db.update(MENU_TABLE, contentvalues, "port=? and link=?", clause);
                }
                result = updateRows > 0 ? 1 : 0;
            } else {
                // No row for this pair yet, so the pair starts at one click.
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("port", port);
                contentvalues.put("link", link);
                contentvalues.put("count", 1);
                int insertId;
                if (db instanceof SQLiteDatabase) {
                    insertId = (int) NBSSQLiteInstrumentation.insert(
                            this.db, "UploadPortMenuAdDb", null, contentvalues);
                } else {
                    insertId = (int) this.db.insert(MENU_TABLE, null, contentvalues);
                }
                result = (insertId != 0)?1:0;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            // The cursor is handed to DeviceInfo.closeCursor on every path, including after an
            // exception.
            DeviceInfo.closeCursor(cursor, context);
        }
        return result;
    }

    /**
     * Removes every row, because the where clause is null; it does nothing when the handle is
     * closed, and database errors are not caught here.
     */
    public void clear() {
        if (db.isOpen()) {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete(
                        db, MENU_TABLE, null, null);
            } else {
                db.delete(MENU_TABLE, null, null);
            }
        }
    }

    /**
     * Returns a new list that is empty when the table has no rows. If reading fails, the stack
     * trace is printed and the rows read before the failure are still returned.
     */
    public List<MenuAdItem> queryAll(Context context) {
        Cursor cursor = null;
        List<MenuAdItem> items = new ArrayList<MenuAdItem>();
        try {
            if (db instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(
                        db, MENU_TABLE, null, null, null, null, null, null);
            } else {
                cursor = db.query(MENU_TABLE, null, null, null, null, null, null);
            }
            while (cursor.moveToNext()) {
                MenuAdItem item = new MenuAdItem();
                item.setPort(cursor.getString(cursor.getColumnIndex("port")));
                item.setLink(cursor.getString(cursor.getColumnIndex("link")));
                item.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceInfo.closeCursor(cursor, context);
        }
        return items;
    }
}
