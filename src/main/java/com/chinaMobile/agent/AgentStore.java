/*
 * Persists analytics log lines in an SQLite database across six tables selected by integer type
 * codes, and reads them back for sending. Writes go through insertRow, either singly (addEntry) or
 * inside a transaction (insertBatch). Reads go through queryRecords and readRecords, which return
 * LogEntry objects and then run a follow-up statement on each row read. flushActTemp and
 * flushEventTemp copy rows from the two temp tables into the act and event tables and then run a
 * per-id statement on the temp table. Every SQL string is assembled at runtime from decoded
 * fragments around tableName(type), with values passed as bind arguments.
 */
package com.chinaMobile.agent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Store shared through getInstance; the public constructor can still create separate instances
 * that point at the same helper database. Most read and write methods are synchronized on the
 * instance. Every method catches its own exceptions and logs them, so callers only see empty
 * lists, zero counts or false.
 */
@NBSInstrumented
class AgentStore {
    /**
     * Type codes passed to every method; tableName maps each to its table name. Only 1 to 6 are
     * valid: any other code yields an empty table name, so the SQL built from it fails and is
     * swallowed by the catch.
     */
    protected static final int ERROR_TABLE = 4;
    protected static final int EVENT_TABLE = 3;
    protected static final int EVENT_TEMP_TABLE = 5;
    protected static final int ACT_TABLE = 2;
    protected static final int ACT_TEMP_TABLE = 6;
    protected static final int SYS_TABLE = 1;
    /**
     * Created lazily by the first getInstance call. Later calls ignore their Context argument.
     */
    private static AgentStore instance = null;

    /**
     * Stays null when the constructor received a null Context; every later call then throws inside
     * its try and is only logged.
     */
    private SQLiteDatabase database;

    /**
     * 构造方法，取得可写数据库
     **/
    public AgentStore(Context context) {
        // A null context leaves the store without a database rather than failing here.
        if (context != null) {
            database = SmsDatabaseHelper.getInstance(context).getWritableDatabase();
        }
    }

    /**
     * 根据不同的表标记，在SQL事务中批量插入数据集合
     **/
    public void insertBatch(int type, List<LogEntry> Params) {
        // A null list is a no-op; a null element would throw inside the loop and end the batch
        // early.
        if (null != Params) {
            try {
                // One transaction wraps all rows, so they are committed together when
                // endTransaction runs.
                database.beginTransaction();
                for (LogEntry entry : Params) {
                    insertRow(type, entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.d("", LogUtil2.decode(""));
            } finally {
                // The transaction is marked successful in finally, so rows inserted before an
                // exception are still committed.
                try {
                    // 设置事务标志为成功，当结束事务时就会提交事务
                    database.setTransactionSuccessful();
                    // 结束事务
                    database.endTransaction();
                } catch (Exception e) {
                    LogUtil2.d("", KeyNames.xorDecode(""));
                }
            }
        }
    }

    /**
     * 插入数据
     **/
    private synchronized boolean insertRow(int type, String value) {
        // Defaults to false, so an exception thrown before the insert also reports failure.
        boolean canFlush = false;
        try {
            ContentValues cValue = new ContentValues();
            cValue.put(LogUtil2.decode(""), value);

            // Only the act and event tables get the extra column filled from MobileAgent.userKey.
            // The other tables store just the value column.
            if (EVENT_TABLE == type || ACT_TABLE == type) {
                String userKey = MobileAgent.userKey;
                cValue.put(KeyNames.xorDecode(""), userKey);
            }
            long result = -1;
            // The field is typed SQLiteDatabase, so this test is false only when the field is
            // null; the direct call then throws and the catch logs. Non-null databases always go
            // through the NBS instrumentation wrapper.
            result = !(database instanceof SQLiteDatabase) ? database.insert(tableName(type), null, cValue)
                    : NBSSQLiteInstrumentation.insert(database, tableName(type), null, cValue);
            // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise.
            canFlush = result != -1;
            if (canFlush) {
                LogUtil2.d("", new StringBuilder().insert(0, tableName(type).replace(LogUtil2.decode(""), KeyNames.xorDecode(""))).append(LogUtil2.decode("")).toString());
            } else {
                LogUtil2.e("MobileAgent", new StringBuilder().insert(0, tableName(type).replace(KeyNames.xorDecode(""), LogUtil2.decode(""))).append(KeyNames.xorDecode("")).toString());
            }
        } catch (Exception e) {
            LogUtil2.e("MobileAgent", new StringBuilder().insert(0, tableName(type).replace(LogUtil2.decode(""), KeyNames.xorDecode(""))).append(LogUtil2.decode("")).toString());
        }
        return canFlush;
    }

    /**
     * 插入行数据
     **/
    public boolean addEntry(int type, String value) {
        // Single-row insert outside any explicit transaction. It shares insertRow's lock and its
        // userKey handling.
        return insertRow(type, value);
    }

    /**
     * 创建后台线程
     */
    public Thread createWorker() {
        // The thread is returned unstarted; the caller must call start(). The runner gets this
        // store to work on.
        return new Thread(new TaskScheduleRunner(this));
    }

    /**
     * @return 返回AgentStore实例
     */
    public static AgentStore getInstance(Context context) {
        // Not synchronized, so two threads racing on first use could each build an instance.
        if (instance == null) {
            instance = new AgentStore(context);
        }
        return instance;
    }

    /**
     * @return 返回总数目
     */
    public synchronized long countAll() {
        // Covers only the sys, act, event and error tables; rows in the two temp tables are not
        // counted.
        return sumRowCounts(SYS_TABLE, ACT_TABLE, EVENT_TABLE, ERROR_TABLE);
    }

    /**
     * @param type 表的类型
     * @return 取队列信息
     */
    public synchronized List<String> getStringList(int type) {
        // An empty list is returned on any failure, so callers cannot tell an error from an empty
        // table.
        List<String> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sqlStr = new StringBuilder().insert(0, LogUtil2.decode("")).append(tableName(type)).append(KeyNames.xorDecode("")).toString();
            // The single bind value is 0, filling the one placeholder in the decoded suffix.
            String[] args = new String[]{String.valueOf(0)};

            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    itemList.add(cursor.getString(0));
                }
                // Closed only on the success path; if getString throws, the cursor is left for the
                // garbage collector.
                cursor.close();
            }
        } catch (Exception ex) {
            LogUtil2.e("MobileAgent", LogUtil2.decode(""));
        }

        return itemList;
    }

    /**
     * @param count 取队列信息
     */
    public synchronized LinkedList<LogEntry> queryRecords(int sqlType, String count) {
        Cursor cursor = null;
        LinkedList<LogEntry> recordList = new LinkedList<LogEntry>();
        String tableName = tableName(sqlType);
        try {
            // A null or empty count selects the second query form, which binds three values
            // instead of four.
            if (!TextUtils.isEmpty(count)) {
                String sqlStr = new StringBuilder().insert(0, LogUtil2.decode("")).append(tableName).append(KeyNames.xorDecode("")).toString();
                // Binds 0, the caller's count string, a decoded value and 200, in the order the
                // placeholders appear in the built SQL.
                String[] argds = new String[]{String.valueOf(0), count, LogUtil2.decode(""), String.valueOf(200)};

                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sqlStr, argds);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, argds);
                }
            } else {
                // Same table and leading bind value 0 as the first form, but without the caller's
                // count argument.
                String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName).append(LogUtil2.decode("")).toString();
                String[] argds = new String[]{String.valueOf(0), KeyNames.xorDecode(""), String.valueOf(200)};

                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sqlStr, argds);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, argds);
                }
            }
            // readRecords receives the same table name, so its follow-up statements run against
            // the table just queried.
            recordList = readRecords(cursor, tableName);
        } catch (Exception e) {
            LogUtil2.e("MobileAgent", LogUtil2.decode(""));
        }
        return recordList;
    }

    /**
     * Expects column 0 to be a long id and column 1 the text. A null cursor returns an empty list
     * and skips the follow-up statements.
     */
    private LinkedList<LogEntry> readRecords(Cursor cursor, String tableName) {
        LinkedList<LogEntry> result = new LinkedList<LogEntry>();
        if (cursor != null) {
            // Rows are read in cursor order, and the cursor is closed before any write begins.
            while (cursor.moveToNext()) {
                LogEntry stringItem = new LogEntry(this, cursor.getLong(0), cursor.getString(1));
                result.add(stringItem);
            }
            cursor.close();

            // A second pass in one transaction runs a statement per entry binding 1 and the
            // entry's value. Because the transaction is marked successful in finally, statements
            // completed before an exception are committed. When called from insertBatchLogged,
            // this transaction nests inside the outer one and commits when the outer one ends.
            try {
                database.beginTransaction();
                for (LogEntry item : result) {
                    String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName).append(LogUtil2.decode("")).toString();
                    String[] args = new String[]{String.valueOf(1), String.valueOf(item.getValue())};
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(sqlStr, args);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(database, sqlStr, args);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.e("MobileAgent", KeyNames.xorDecode(""));
            } finally {
                // 设置事务标志为成功，当结束事务时就会提交事务
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Pure lookup used to build every SQL string; 4→errortable, 6→acttabletemp.
     */
    protected static String tableName(int type) {
        String name = "";
        switch (type) {
            case ERROR_TABLE:
                name = "errortable";
                break;
            case EVENT_TABLE:
                name = "eventtable";
                break;
            case ACT_TABLE:
                name = "acttable";
                break;
            case SYS_TABLE:
                name = "systable";
                break;
            case EVENT_TEMP_TABLE:
                name = "eventtabletemp";
                break;
            case ACT_TEMP_TABLE:
                name = "acttabletemp";
                break;
            // Unknown codes fall through and leave the empty-string default.
            default:
                break;
        }
        return name;
    }

    /**
     * Returns 0 both for an empty table and for any failure, because the catch leaves count at its
     * initial value.
     */
    private long countRows(int type) {
        Cursor cursor = null;
        long count = 0;
        try {
            String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName(type)).append(LogUtil2.decode("")).toString();
            String[] args = new String[]{String.valueOf(0)};
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            // Reads only the first row's first column, so the built query must yield a single
            // aggregate value.
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch (Exception e) {
            LogUtil2.w("MobileAgent", KeyNames.xorDecode(""));
        } finally {
            // The finally block closes the cursor even when moveToFirst or getLong throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Sums countRows over each type in order; with no arguments the result is 0. For example,
     * counts of 3 and 5 give 8.
     */
    public long sumRowCounts(int... types) {
        long sum = 0L;
        for (int i = 0; i < types.length; i++) {
            sum += countRows(types[i]);
        }
        return sum;
    }


    /**
     * 重置数据表中的数据
     *
     * @param type 数据表标识 ERROR_TABLE, EVENT_TABLE
     */
    public void resetTable(int type) {
        // Runs one statement on the whole table, binding 0 then 1. Failures are only logged.
        try {
            String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName(type)).append(LogUtil2.decode("")).toString();
            String[] args = new String[]{String.valueOf(0), String.valueOf(1)};

            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sqlStr, args);
            } else {
                NBSSQLiteInstrumentation.execSQL(database, sqlStr, args);
            }
        } catch (Exception e) {
            LogUtil2.d("", KeyNames.xorDecode(""));
        }
    }

    /**
     * 按记录ID处理数据表中的数据
     *
     * @param type 数据表标识 ERROR_TABLE,EVENT_TABLE;
     */
    public void deleteRow(int type, long Id) {
        try {
            String sqlStr = new StringBuilder().insert(0, LogUtil2.decode("")).append(tableName(type)).append(KeyNames.xorDecode("")).toString();
            // The id is the only bind value, so this affects at most the rows with that id.
            String[] args = new String[]{String.valueOf(Id)};
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sqlStr, args);
            } else {
                NBSSQLiteInstrumentation.execSQL(database, sqlStr, args);
            }
        } catch (Exception e) {
            LogUtil2.d("", LogUtil2.decode(""));
        }
    }

    /**
     * 按记录ID修改数据
     */
    public void markRow(int type, long id) {
        try {
            String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName(type)).append(LogUtil2.decode("")).toString();
            // Binds 0 then the id. It is not synchronized, unlike the reads it pairs with.
            String[] argds = new String[]{String.valueOf(0), String.valueOf(id)};

            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sqlStr, argds);
            } else {
                NBSSQLiteInstrumentation.execSQL(database, sqlStr, argds);
            }
        } catch (Exception e) {
            LogUtil2.d("", KeyNames.xorDecode(""));
        }
    }

    /**
     * 本地化的统计信息处理
     */
    public synchronized long flushActTemp() {
        // The returned value is the temp-table row count taken before copying, not the number of
        // rows actually copied.
        long actTemp = 0L;
        try {
            actTemp = countRows(ACT_TEMP_TABLE);
            // The early return skips the query entirely when the temp table is empty.
            if (actTemp == 0L) {
                return 0L;
            }
            String tableName = tableName(ACT_TEMP_TABLE);
            String sqlStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName).append(LogUtil2.decode("")).toString();
            String[] args = {KeyNames.xorDecode(""), LogUtil2.decode("")};

            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            if (cursor == null) {
                return 0L;
            }

            // 插入ACT_TABLE表中
            List<Long> indexList = new ArrayList<Long>();
            // Each temp row is copied into ACT_TABLE through addEntry, so it picks up userKey
            // there, and its id from column 0 is kept for the second pass. A failed addEntry only
            // returns false and does not stop the loop.
            while (cursor.moveToNext()) {
                addEntry(ACT_TABLE, cursor.getString(1).replace("", MobileAgent.sessionInfo.valueFor(2)));
                indexList.add(cursor.getLong(0));
            }
            cursor.close();

            // The per-id statements on the temp table run only after the cursor is closed and
            // every row has been copied. They share one transaction that is committed even after
            // an exception.
            try {
                database.beginTransaction();
                for (Long index : indexList) {
                    String deleteStr = new StringBuilder().insert(0, KeyNames.xorDecode("")).append(tableName).append(LogUtil2.decode("")).toString();
                    String[] argds = new String[]{String.valueOf(index)};
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(deleteStr, argds);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(database, deleteStr, argds);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.d("", KeyNames.xorDecode(""));
            } finally {
                // 设置事务标志为成功，当结束事务时就会提交事务
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e("MobileAgent", LogUtil2.decode(""));
            actTemp = 0L;
        }
        // An exception anywhere in the outer try resets the result to 0 even if some rows were
        // already copied.
        return actTemp;
    }

    /**
     * 本地化的事件信息处理
     */
    public synchronized long flushEventTemp() {
        // Mirrors flushActTemp, but targets the event tables and uses sessionInfo.valueFor(3) in
        // place of valueFor(2).
        long eventTemp = 0L;
        try {
            eventTemp = countRows(EVENT_TEMP_TABLE);

            if (eventTemp == 0L) {
                return 0L;
            }

            String tableName = tableName(EVENT_TEMP_TABLE);
            String sqlStr = new StringBuilder().insert(0, LogUtil2.decode("")).append(tableName).append(KeyNames.xorDecode("")).toString();
            String[] args = {LogUtil2.decode(""), KeyNames.xorDecode("")};
            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sqlStr, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, sqlStr, args);
            }
            if (cursor == null) {
                return 0L;
            }

            // 插入EVENT_TABLE表中
            List<Long> indexList = new ArrayList<Long>();
            // Copies into EVENT_TABLE, so each copied row also receives MobileAgent.userKey.
            while (cursor.moveToNext()) {
                addEntry(EVENT_TABLE, cursor.getString(1).replace("", MobileAgent.sessionInfo.valueFor(3)));
                indexList.add(cursor.getLong(0));
            }
            cursor.close();

            try {
                database.beginTransaction();
                for (Long index : indexList) {
                    String deleteStr = new StringBuilder().insert(0, LogUtil2.decode("")).append(tableName).append(KeyNames.xorDecode("")).toString();
                    String[] argds = new String[]{String.valueOf(index)};
                    if (!(database instanceof SQLiteDatabase)) {
                        database.execSQL(deleteStr, argds);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(database, deleteStr, argds);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.d("", LogUtil2.decode(""));
            } finally {
                // 设置事务标志为成功，当结束事务时就会提交事务
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e("MobileAgent", KeyNames.xorDecode(""));
            eventTemp = 0L;
        }
        // Same contract as flushActTemp: the pre-copy count, or 0 on empty input or any exception.
        return eventTemp;
    }

    /**
     * 在SQL事务中对集合中的每条数据查询队列信息
     **/
    public void insertBatchLogged(int type, List<LogEntry> Params) {
        // Unlike insertBatch, a null list is not checked; it throws here and is only logged before
        // the finally ends the transaction.
        try {
            database.beginTransaction();

            for (LogEntry entry : Params) {
                // Each entry's value is passed as the count argument of queryRecords; the returned
                // lists are discarded. Each call runs its own nested transaction, and all of them
                // commit when this outer transaction ends.
                queryRecords(type, entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.d("", LogUtil2.decode(""));
        } finally {
            try {
                // 设置事务标志为成功，当结束事务时就会提交事务
                database.setTransactionSuccessful();
                // 结束事务
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.d("", KeyNames.xorDecode(""));
            }
        }
    }
}
