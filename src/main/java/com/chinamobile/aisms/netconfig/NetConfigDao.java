/*
 * A lazily created singleton reads and writes rows of the NetConfig table in the database obtained
 * from TemplateDbHelper. Rows are grouped by configNumber: replaceConfigs removes a group and then
 * inserts a new list, while getConfig and queryConfigs read back only rows whose status is the
 * string "1". Every operation catches its own exceptions, so callers get an empty result instead
 * of an error.
 */
package com.chinamobile.aisms.netconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.chinamobile.aisms.netconfig2.NetConfig;
import com.chinamobile.aisms.lib.logger.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NetConfigDao implements BaseColumns {
    /**
     * Created on the first getInstance call, so the database of the first Context passed in is
     * kept for the life of the process.
     */
    public static NetConfigDao instance = null;
    private SQLiteDatabase database = null;

    private NetConfigDao(Context context) {
        database = TemplateDbHelper.obtainDatabase(context);
    }

    public static synchronized NetConfigDao getInstance(Context ctx) {
        if (instance == null) {
            instance = new NetConfigDao(ctx);
        }
        return instance;
    }

    /**
     * A null list leaves the stored rows alone, while an empty list removes the group and inserts
     * nothing. Rows are deleted by the configNumber argument but inserted under each config's own
     * configNumber. The delete and the insert run outside one shared transaction, so if the insert
     * fails after a delete, that group ends up with no rows.
     */
    public void replaceConfigs(String configNumber, List<NetConfig> configs) {
        if (configs == null) {
            return;
        }
        if (hasConfig(configNumber)) {
            deleteConfigs(configNumber);
        }
        insertConfigs(configs);
    }

    /**
     * All rows go in within one transaction, and setTransactionSuccessful is reached only when
     * every insert has run. An exception part way through therefore skips it, and endTransaction
     * rolls the whole batch back.
     */
    private void insertConfigs(List<NetConfig> configs) {
        try {
            database.beginTransaction();
            for (NetConfig config : configs) {
                ContentValues cv = new ContentValues();
                cv.put("configNumber", config.configNumber);
                cv.put("status", config.status);
                cv.put("name", config.name);
                cv.put("paramName", config.paramName);
                cv.put("paramContent", config.paramContent);
                if (database instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.insert(database, "NetConfig", (String) null, cv);
                } else {
                    database.insert("NetConfig", (String) null, cv);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * True when at least one row has this configNumber. A query error is caught and gives false,
     * which makes replaceConfigs skip the delete.
     */
    private boolean hasConfig(String configNumber) {
        boolean hasConfig = false;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"configNumber"};
            String selection = "configNumber= ?";
            String[] selectionArgs = new String[]{configNumber};
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(database, "NetConfig", columns, selection, selectionArgs, (String) null, (String) null, (String) null);
            } else {
                cursor = database.query("NetConfig", columns, selection, selectionArgs, (String) null, (String) null, (String) null);
            }
            hasConfig = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasConfig;
    }

    /**
     * Never returns null. With an empty argument, no matching row, or a first row whose status is
     * not "1", it returns a NetConfig with unset fields. The limit of "1" means only the first
     * matching row is read, even when the pair appears more than once.
     */
    public NetConfig getConfig(String configNumber, String paramName) {
        Cursor cursor = null;
        NetConfig config = new NetConfig();
        if (TextUtils.isEmpty(configNumber) || TextUtils.isEmpty(paramName)) {
            return config;
        }
        try {
            String[] selectionArgs = new String[]{configNumber, paramName};
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(database, "NetConfig", (String[]) null, "configNumber = ? and paramName = ?", selectionArgs, (String) null, (String) null, (String) null, "1");
            } else {
                cursor = database.query("NetConfig", (String[]) null, "configNumber = ? and paramName = ?", selectionArgs, (String) null, (String) null, (String) null, "1");
            }
            if (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                // A null status throws here, which the catch below turns into the empty config.
                if (status.equals("1")) {
                    String paramName1 = cursor.getString(cursor.getColumnIndex("paramName"));
                    String configNumber1 = cursor.getString(cursor.getColumnIndex("configNumber"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String paramContent = cursor.getString(cursor.getColumnIndex("paramContent"));
                    config.configNumber = configNumber1;
                    config.status = status;
                    config.name = name;
                    config.paramName = paramName1;
                    config.paramContent = paramContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return config;
    }

    /**
     * Returns an empty list for an empty configNumber or a query error. For example, three rows
     * with statuses "1", "0" and "1" give a list of two configs.
     */
    public List<NetConfig> queryConfigs(String configNumber) {
        Cursor cursor = null;
        List<NetConfig> configs = new ArrayList<>();
        if (TextUtils.isEmpty(configNumber)) {
            return configs;
        }
        try {
            String selection = "configNumber= ?";
            String[] selectionArgs = new String[]{configNumber};
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.query(database, "NetConfig", (String[]) null, selection, selectionArgs, (String) null, (String) null, (String) null);
            } else {
                cursor = database.query("NetConfig", (String[]) null, selection, selectionArgs, (String) null, (String) null, (String) null);
            }
            while (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                if (status.equals("1")) {
                    String paramName = cursor.getString(cursor.getColumnIndex("paramName"));
                    String configNumber1 = cursor.getString(cursor.getColumnIndex("configNumber"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String paramContent = cursor.getString(cursor.getColumnIndex("paramContent"));
                    NetConfig config = new NetConfig();
                    config.configNumber = configNumber1;
                    config.status = status;
                    config.name = name;
                    config.paramName = paramName;
                    config.paramContent = paramContent;
                    configs.add(config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return configs;
    }

    /**
     * The number of deleted rows is only logged. Errors are swallowed, so a failed delete is not
     * reported to replaceConfigs.
     */
    private void deleteConfigs(String configNumber) {
        try {
            String where = "configNumber= ?";
            String[] whereArgs = new String[]{configNumber};
            int count;
            if (database instanceof SQLiteDatabase) {
                count = NBSSQLiteInstrumentation.delete(database, "NetConfig", where, whereArgs);
            } else {
                count = database.delete("NetConfig", where, whereArgs);
            }
            Logger.e("删除了" + count + "条数据。");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
