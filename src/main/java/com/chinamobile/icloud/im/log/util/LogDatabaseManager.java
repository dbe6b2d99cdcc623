/*
 * Performs insert, delete, update and query on the single log table, always through the shared
 * database from LogDataBaseHelper. init forwards to the helper's init and must be called before
 * any other method. LogEntity objects are turned into ContentValues for writes, and queryList
 * turns cursor rows back into entities. Each operation goes through the NBSSQLiteInstrumentation
 * wrappers with the table name from LogSqlKey. The manager keeps no state of its own beyond the
 * singleton reference.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.log.mode.LogSqlKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * app cache database manager
 */
@NBSInstrumented
public class LogDatabaseManager {

    /**
     * Created lazily by getInstance with no locking.
     */
    private static LogDatabaseManager instance = null;

    /**
     * Maps seven columns and leaves out id, so SQLite assigns the id on insert and an update never
     * changes it.
     */
    private ContentValues getContentValues(LogEntity log) {

        // A null entity yields null values, which then reach insert or update unchanged.
        if (log == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(LogSqlKey.erro_code, log.getErro_code());

        values.put(LogSqlKey.erro_msg, log.getErro_msg());

        values.put(LogSqlKey.operate_type, log.getOperate_type());

        values.put(LogSqlKey.reserve, log.getReserve());

        values.put(LogSqlKey.mode_name, log.getMode_name());

        values.put(LogSqlKey.mode_type, log.getMode_type());

        values.put(LogSqlKey.status, log.getStatus());

        return values;
    }

    /**
     * Because the manager holds no fields, any instance behaves the same as any other.
     */
    public static LogDatabaseManager getInstance() {
        if (instance == null) {
            instance = new LogDatabaseManager();
        }

        return instance;
    }

    public static void init(Context context) {

        LogDataBaseHelper.init(context);
    }

    /**
     * 普通删除
     */
    public void delete(String whereClause, String[] whereArgs) {

        // Each call fetches the database from the helper instead of caching it here.
        SQLiteDatabase database = LogDataBaseHelper.getDatabase();
        String table = LogSqlKey.table_name;
        if(database instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.delete(database,table, whereClause, whereArgs);
        }else{
            database.delete(table, whereClause, whereArgs);
        }
    }

    /**
     * A null where clause and null arguments delete every row in the table.
     */
    public void deleteAll() {
        delete(null, null);
    }

    public void deleteById(String id) {
        // The id is bound through the placeholder, not spliced into the SQL text.
        String whereClause = LogSqlKey.id + "=?";
        String[] whereArgs = new String[]{id};
        delete(whereClause, whereArgs);
    }

    public void deletedByStatus(String id) {
        // The argument holds a status value despite its name; for example "0" removes the rows
        // that the three-string insert wrote, since that insert sets status 0.
        String whereClause = LogSqlKey.status + "=?";
        String[] whereArgs = new String[]{id};
        delete(whereClause, whereArgs);
    }


    public void insert(int mode_type, int operate_type, int erro_code) {
        // Converts each int to a decimal string, so 2, 5 and 101 are stored as "2", "5" and "101".
        insert(String.valueOf(mode_type), String.valueOf(operate_type),
                String.valueOf(erro_code));
    }

    public void insert(LogEntity log) {
        ContentValues values = getContentValues(log);
        SQLiteDatabase database = LogDataBaseHelper.getDatabase();
        String table = LogSqlKey.table_name;
        if(database instanceof  SQLiteDatabase){
            NBSSQLiteInstrumentation.insert(database,table, null, values);
        }else{
            database.insert(table, null, values);
        }

    }

    /**
     * Sets only three columns plus status 0; mode_name, erro_msg and reserve stay null in the new
     * row.
     */
    public void insert(String mode_type, String operate_type, String erro_code) {

        ContentValues values = new ContentValues();
        values.put(LogSqlKey.mode_type, mode_type);
        values.put(LogSqlKey.operate_type, operate_type);
        values.put(LogSqlKey.erro_code, erro_code);
        values.put(LogSqlKey.status, 0);

        SQLiteDatabase database = LogDataBaseHelper.getDatabase();
        String table = LogSqlKey.table_name;
        if(database instanceof  SQLiteDatabase){
            NBSSQLiteInstrumentation.insert(database,table, null, values);
        }else{
            database.insert(table, null, values);
        }


    }

    /**
     * 查询数据
     */
    public Cursor query(String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {

        SQLiteDatabase database = LogDataBaseHelper.getDatabase();
        String table = LogSqlKey.table_name;
        Cursor cursor = null;
        if(database instanceof SQLiteDatabase){
            cursor = NBSSQLiteInstrumentation.query(database, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
        }else{
            cursor = database.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy);
        }

        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    /**
     * Returns an empty list, never null, when no rows match; a null selection reads the whole
     * table.
     */
    public List<LogEntity> queryList(String selcetion, String[] args) {

        List<LogEntity> list = new ArrayList<LogEntity>();
        // Null columns select every column, so each getColumnIndex below finds its column.
        Cursor cursor = query(null, selcetion, args, null, null, null);
        // moveToFirst returns false on an empty result, so the loop is skipped; the repeated call
        // on the next line only rewinds to the same row.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // Column indexes are looked up again for every row, and getColumnIndex returns -1
                // for a missing name.
                int id_index = cursor.getColumnIndex(LogSqlKey.id);
                int code_index = cursor.getColumnIndex(LogSqlKey.erro_code);
                int msg_index = cursor.getColumnIndex(LogSqlKey.erro_msg);
                int op_index = cursor.getColumnIndex(LogSqlKey.operate_type);
                int reserve_index = cursor.getColumnIndex(LogSqlKey.reserve);
                int mode_name_index = cursor.getColumnIndex(LogSqlKey.mode_name);
                int mode_type_index = cursor.getColumnIndex(LogSqlKey.mode_type);
                int status_index = cursor.getColumnIndex(LogSqlKey.status);

                LogEntity entity = new LogEntity();

                entity.setId(cursor.getInt(id_index));
                entity.setErro_msg(cursor.getString(msg_index));
                entity.setErro_code(cursor.getString(code_index));
                entity.setOperate_type(cursor.getString(op_index));
                entity.setMode_name(cursor.getString(mode_name_index));
                entity.setMode_type(cursor.getString(mode_type_index));
                entity.setStatus(cursor.getInt(status_index));
                entity.setReserve(cursor.getString(reserve_index));

                list.add(entity);
            } while (cursor.moveToNext());
        }

        // The cursor is closed here after the list is built, so the entities are the only data
        // handed back.
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * 普通更新
     */
    public int update(ContentValues values, String whereClause,
                      String[] whereArgs) {
        // Returns the number of rows the update changed, so 0 means the where clause matched
        // nothing.
        SQLiteDatabase database = LogDataBaseHelper.getDatabase();
        String table = LogSqlKey.table_name;
        if(database instanceof SQLiteDatabase){
           return NBSSQLiteInstrumentation.update(database,table, values, whereClause, whereArgs);
        }else{
            return database.update(table, values, whereClause, whereArgs);
        }

    }


    public int updateByEntity(LogEntity entity,
                              String whereClause, String[] whereArgs) {
        // Because getContentValues skips id, the entity's id is ignored; rows are chosen only by
        // the where clause.
        return update(getContentValues(entity), whereClause, whereArgs);
    }

}
