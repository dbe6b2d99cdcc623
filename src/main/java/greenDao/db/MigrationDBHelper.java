/*
 * Migrates one user's old database file in place to the schema of a newer database file, then
 * gives the migrated file the newer file's name. updateDatabases opens both files through
 * MyOpenHelper and stores the connections in fields that every later step reads. startMigration
 * then runs a fixed order: list the tables of both files, snapshot shared tables into TEMP copies,
 * drop shared and old-only tables, recreate every table from the newer file's CREATE statements,
 * copy the shared columns back, and convert MultiCallLog rows into VoiceCallLog rows through
 * greenDAO. Last, it closes both helpers, deletes the newer file and renames the migrated one; the
 * phone number field drives both file names and is cleared at the end.
 */
package greenDao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;

import greenDao.DaoMaster;
import greenDao.VoiceCallLogDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据库升级
 * 以MultiCallLog=>VoiceCallLog的迁移为例
 */
@NBSInstrumented
public class MigrationDBHelper {

    private static final String TAG = MigrationDBHelper.class.getSimpleName();
    /**
     * Markers used only inside getCommonColumns: TAG_DEFAULT for a column seen in the longer
     * column list, TAG_SAME once the shorter list also contains it.
     */
    private static final int TAG_DEFAULT = 1;
    private static final int TAG_SAME = 2;
    /**
     * Created eagerly; getInstance only swaps the static context, so every caller shares this one
     * object and its connection fields.
     */
    private static final MigrationDBHelper instance = new MigrationDBHelper();
    /**
     * Set by updateDatabases for the current user and read by every migration step; the steps all
     * run inside the synchronized updateDatabases, so one run's handles are not replaced
     * mid-migration by another call.
     */
    private SQLiteDatabase old_read_db;
    private SQLiteDatabase new_read_db;
    private SQLiteDatabase old_write_db;
    private MyOpenHelper oldDbHelper;
    private MyOpenHelper newDbHelper;
    /**
     * Replaced on each getInstance call, so the context given by the most recent caller is the one
     * the next migration uses.
     */
    private static Context mContext;
    /**
     * Drives getOldDbName and getNewDbName; null outside a migration, which makes both names null.
     */
    private String mPhoneNumber;
    /**
     * 1 语音被叫
     */
    public static final int TYPE_CALLOG_AUDIO_CALL_INVITE = 1;
    /**
     * 2 语音主叫
     */
    public static final int TYPE_CALLOG_AUDIO_CALL_RECV = 2;
    /**
     * 3 视频被叫
     */
    public static final int TYPE_CALLOG_VIDEO_CALL_INVITE = 3;
    /**
     * 4 视频主叫
     */
    public static final int TYPE_CALLOG_VIDEO_CALL_RECV = 4;
    /**
     * 原呼叫记录类型，主要用来区分是否音视频呼叫记录
     */
    public static final int TYPE_CALLOG_COMMON_CALL = -1;
    /**
     * 2 语音多方通信呼叫记录
     */
    public static final int TYPE_CONFCALL_CALLOG_CALL = 2;
    /**
     * 5 视频呼叫邀请多方通信记录
     */
    public static final int TYPE_CONFCALL_CALLOG_VIDEO_CALL_INVITE = 5;
    /**
     * 6 视频被呼叫多方通信记录
     */
    public static final int TYPE_CONFCALL_CALLOG_VIDEO_CALL_RECV = 6;
    /**
     * 7 未接记录
     */
    public static final int TYPE_CONFCALL_CALLOG_MISSCALL = 7;
    /**
     * 7 视频呼叫多方通信记录
     */
    public static final int TYPE_CONFCALL_CALLOG_MULTIVIDEO_INVITE = 7;
    /**
     * 8 视频被呼叫多方通信记录
     */
    public static final int TYPE_CONFCALL_CALLOG_MULTIVIDEO_RECV = 8;
    /**
     * SQLite and Android bookkeeping tables: never treated as shared tables, so they are neither
     * copied nor dropped, and their CREATE statements are skipped because the old file already has
     * them or SQLite creates them itself.
     */
    private static final String ANDROID_META_DATA = "android_metadata";
    private static final String ANDROID_SEQUENCE = "sqlite_sequence";


    /**
     * Only stores the context; the same eager instance is returned every time.
     */
    public static MigrationDBHelper getInstance(Context appContext){
        mContext=appContext;
        return instance;
    }

    public synchronized void updateDatabases(String phoneNumber) {
        // Must be set before the helpers are built, because both file names are derived from this
        // number, e.g. 123 gives rcs-123.db and andHe-123.db.
        mPhoneNumber = phoneNumber;
        // 旧数据库
        oldDbHelper = new MyOpenHelper(mContext, getOldDbName(), null);
        // 新数据库
        newDbHelper = new MyOpenHelper(mContext, getNewDbName(), null);

        // The read and write handles of the old file come from the same helper, so the drop,
        // create and restore steps below all act on that one file; the newer file is only read for
        // its schema.
        old_read_db = oldDbHelper.getReadableDatabase();
        new_read_db = newDbHelper.getReadableDatabase();
        old_write_db = oldDbHelper.getWritableDatabase();

        LogF.d(TAG,"queryMessage old_read_db:" + old_read_db.toString());
        LogF.d(TAG,"queryMessage new_read_db:" + new_read_db.toString());

        startMigration();
    }

    /**
     * get old tables and new tables
     * compute commonTables and old_alone_Tables for all tableNames
     * process commonTables & (old_alone_Tables) for data migration
     */
    private void startMigration() {

        LogF.i(TAG, "<----migrateTables start---->");
        long start = System.currentTimeMillis();
        Cursor old_cursor = null;
        Cursor new_cursor = null;

        // The old file needs only table names; the newer file also yields each table's CREATE
        // statement, which later rebuilds its schema inside the old file.
        String sql_query_table = "select name from sqlite_master where type='table' order by name";
        String sql_query_sql = "select name,sql from sqlite_master where type='table' order by name";

        if (!(old_read_db instanceof SQLiteDatabase)) {
            old_cursor = old_read_db.rawQuery(sql_query_table, null);
        } else {
            old_cursor = NBSSQLiteInstrumentation.rawQuery(
                    old_read_db, sql_query_table, null);
        }
        if (!(new_read_db instanceof SQLiteDatabase)) {
            new_cursor = new_read_db.rawQuery(sql_query_sql, null);
        } else {
            new_cursor = NBSSQLiteInstrumentation.rawQuery(new_read_db, sql_query_sql,
                    null);
        }

        List<String> oldTables = new ArrayList<String>();
        List<String> newTables = new ArrayList<String>();
        List<String> commonTables = new ArrayList<String>();
        List<String> createTableSqls = new ArrayList<String>();
        List<String> tables_old_alone = new ArrayList<String>();
        List<String> tables_should_delete = new ArrayList<String>();

        try {
            // An empty result leaves the list empty; the finally block closes the cursor even if
            // reading fails.
            if (old_cursor != null && old_cursor.getCount() > 0) {
                while (old_cursor.moveToNext()) {
                    String name = old_cursor.getString(0);
                    oldTables.add(name);
                }
            }
        } finally {
            if (old_cursor != null) {
                old_cursor.close();
            }
        }
        try {
            if (new_cursor != null && new_cursor.getCount() > 0) {
                while (new_cursor.moveToNext()) {
                    String name = new_cursor.getString(0);
                    String sql = new_cursor.getString(1);
                    LogF.d(TAG, "greendao sql:" + sql);
                    createTableSqls.add(sql);
                    newTables.add(name);
                }
            }
        } finally {
            if (new_cursor != null) {
                new_cursor.close();
            }
        }


        // oldTables<->newTables -->> compute set of commonTables & tables_old_alone
        for (int i = 0; i < oldTables.size(); i++) {
            String tableName=oldTables.get(i);
            if(newTables.contains(tableName)){//common tables
                if(!tableName.equals(ANDROID_META_DATA)&&!tableName.equals(ANDROID_SEQUENCE)){
                    commonTables.add(tableName);
                }
            }else{//old db alone
                tables_old_alone.add(tableName);

            }
        }

        // process commonTables to get tableName_commonColumns<tableName,Arraylist<columns>>
        // for data restore
        HashMap<String, List<String>> tableName_commonColumns = new HashMap<String, List<String>>();
        // The column intersection is computed before anything is dropped, while both files still
        // hold their original schemas.
        for (int j = 0; j < commonTables.size(); j++) {
            String tablename = commonTables.get(j);
            tableName_commonColumns.put(tablename,  getCommonColumns(old_read_db, new_read_db, tablename, tablename));
        }

        // process commonTables & (old_alone_Tables) for data migration
        tables_should_delete.addAll(commonTables);
        // Old-only tables get no TEMP copy, so dropping them discards their data.
        tables_should_delete.addAll(tables_old_alone);

        LogF.i(TAG,"startMigration commonTables:"+commonTables);
        LogF.i(TAG,"startMigration tables_old_alone:"+tables_old_alone);
        LogF.i(TAG,"startMigration tables_should_delete:"+tables_should_delete);

        //copy common tables for data backup
        generateTempTables(old_write_db, commonTables);

        //delete common tables and old db alone tables
        DropTables(old_write_db,tables_should_delete);

        //create tables from the table sql of the new db
        createAllTables(old_write_db,createTableSqls);

        // 复制数据至新表
        restoreData(tableName_commonColumns);
        // Runs after restoreData, so MultiCallLog has already been recreated and refilled from its
        // TEMP copy before its rows are converted.
        restoreSpecialData(commonTables);

        // rename db 与 greendao 保持数据库名统一
        oldDbHelper.close();
        newDbHelper.close();
        // Both helpers are closed first, which ends the connections and with them the TEMPORARY
        // copies; only then are the files deleted and renamed.
        renameAndDropDb();
        long end = System.currentTimeMillis();
        LogF.i(TAG, "<----migrateTables end---->,use time:" + (end - start) + "ms");
    }

    /**
     * 将表格(如MultiCallLog)的数据拷贝到临时表格(如MultiCallLog_TEMP)中
     *
     * @param db
     * @param commonTables
     */
    private void generateTempTables(SQLiteDatabase db, List<String> commonTables) {
        // Every shared table is copied here before DropTables runs; CREATE TEMPORARY TABLE ... AS
        // SELECT * keeps the rows but lives only in this connection's temp schema, so the copy
        // disappears when the helper is closed. Example: MultiCallLog is copied to
        // MultiCallLog_TEMP.
        for (int i = 0; i < commonTables.size(); i++) {
            String tableName = "";
            String tempTableName = "";
            try {
                tableName = commonTables.get(i);
                tempTableName = tableName.concat("_TEMP");
                // Dropping a leftover copy of the same name first keeps the CREATE below from
                // failing because the name already exists in this connection.
                StringBuilder dropTableStringBuilder = new StringBuilder();
                dropTableStringBuilder.append("DROP TABLE IF EXISTS ").append(tempTableName)
                        .append(";");
                String dropTempTableSql = dropTableStringBuilder.toString();
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(dropTempTableSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, dropTempTableSql);
                }
                StringBuilder insertTableStringBuilder = new StringBuilder();
                insertTableStringBuilder.append("CREATE TEMPORARY TABLE ").append(tempTableName);
                insertTableStringBuilder.append(" AS SELECT * FROM ").append(tableName).append(";");
                String createTempTableSql = insertTableStringBuilder.toString();
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(createTempTableSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, createTempTableSql);
                }
                LogF.d(TAG, "Table : " + tableName);
                LogF.d(TAG, "Generate temp table : " + tempTableName);
            } catch (SQLException e) {
                LogF.e(TAG, "Failed to generate temp table" + tempTableName, e);
                // Without its copy the table must not be dropped: the migration stops here.
                throw e;
            }
        }
    }

    /**
     * Drops each listed table; IF EXISTS makes an absent name harmless, and the double quotes let
     * names that collide with SQL keywords through.
     */
    private void DropTables(SQLiteDatabase old_write_db, List<String> tables_should_delete) {
        for(String tableName:tables_should_delete){
            String deleteSql=String.format("DROP TABLE IF EXISTS \"%s\"", tableName);
            if (!(old_write_db instanceof SQLiteDatabase)) {
                old_write_db.execSQL(deleteSql);
            } else {
                NBSSQLiteInstrumentation.execSQL(old_write_db, deleteSql);
            }
        }
    }

    /**
     * Replays the newer file's CREATE statements inside the old file. Each is rewritten by
     * filterIntegerNotNull so that columns the old rows lack get -1 instead of failing a NOT NULL
     * check during restoreData, e.g. x INTEGER NOT NULL becomes x INTEGER DEFAULT -1.
     */
    private void createAllTables(SQLiteDatabase old_write_db, List<String> sqls) {
        for(String sql:sqls){
            // findStr treats the table name as a regular expression and skips any statement that
            // contains it anywhere in its text.
            if(!findStr(ANDROID_META_DATA, sql)&&!findStr(ANDROID_SEQUENCE, sql)){
                String excuteSql=filterIntegerNotNull(sql);
                if (!(old_write_db instanceof SQLiteDatabase)) {
                    old_write_db.execSQL(excuteSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(old_write_db, excuteSql);
                }
                LogF.d(TAG, "createAllTables :"+excuteSql);
            }
        }
    }

    /**
     * All tables are copied in one transaction on the write handle: an exception is logged, the
     * transaction stays unmarked, and endTransaction rolls back every table's copy together.
     */
    private void restoreData(HashMap<String, List<String>> tableName_commonColumns) {
        Iterator<Map.Entry<String, List<String>>> iter = tableName_commonColumns.entrySet().iterator();
        old_write_db.beginTransaction();
        try {
            while (iter.hasNext()) {
                Map.Entry<String, List<String>> entry = iter.next();
                String common_tableName = entry.getKey();
                List<String> commonColumns = entry.getValue();

                queryAndInsertData(common_tableName, commonColumns);
            }
            old_write_db.setTransactionSuccessful();
        } catch (Exception e) {
            LogF.e(TAG, "restore data occurs error !");
        } finally {
            if (null != old_write_db) {
                old_write_db.endTransaction();
            }
        }

    }

    /**
     * Deletes the newer file, which was opened only to read its schema, then moves the migrated
     * old file to the newer file's name in the same directory.
     */
    private void renameAndDropDb() {
        // 删除无用的数据库
        // /data/data/com.*/rcs-%s.db
        mContext.deleteDatabase("rcs-%s.db");
        // /data/data/com.*/andHe-%s.db
        mContext.deleteDatabase(getNewDbName());

        // /data/data/com.*/rcs-%s.db
        File temp_File = mContext.getDatabasePath(getOldDbName());
        //  "/"--> n+1 Substring
        String[] oldDbName=temp_File.toString().split("/");

        // 重命名旧数据库名 rcs->andHe
        StringBuilder newDbName=new StringBuilder();
        // Rebuilds the path with only the last segment replaced. Example:
        // /data/x/databases/rcs-123.db splits into "", data, x, databases, rcs-123.db; the empty
        // first segment restores the leading slash, giving /data/x/databases/andHe-123.db.
        for(int i=0;i<oldDbName.length;i++){
            if(i!=0){
                newDbName.append("/");
            }
            if(i==oldDbName.length-1){//last element
                newDbName.append(getNewDbName()) ;
            }else{
                newDbName.append(oldDbName[i]);
            }
        }

        LogF.d(TAG,"split result-->oldDbName:"+Arrays.toString(oldDbName));
        LogF.d(TAG,"split result-->newDbName:"+newDbName.toString());

        File newDb = new File(newDbName.toString());
        // The outcome of renameTo shows only in the exists log below.
        temp_File.renameTo(newDb);

        // Cleared last: both name getters return null from here on, until the next updateDatabases
        // sets a new number.
        mPhoneNumber=null;
        LogF.d(TAG, "newDb exist ? " + newDb.exists());
    }

    private void restoreSpecialData(List<String> commonTables) {
        restoreCallLogData(commonTables);
    }

    /**
     * Converts each MultiCallLog row into a VoiceCallLog row through greenDAO, writing on the old
     * file's write handle outside any transaction.
     */
    private void restoreCallLogData(List<String> commonTables) {

        // MultiCallLog was recreated and refilled only if both files had it, so otherwise there is
        // nothing to convert.
        if (!commonTables.contains("MultiCallLog")) {
            LogF.e(TAG, String.format("table <%s> is not exist in old db !", "MultiCallLog"));
            return;
        }
        Cursor mc = null;
        try {
            if (!(old_read_db instanceof SQLiteDatabase)) {
                mc = old_read_db.query(
                        "MultiCallLog",
                        new String[] {"_id", "calltype", "type", "duration", "is_read", "name", "number",
                                "photo_id", "date"}, null, null, null, null, null);
            } else {
                mc = NBSSQLiteInstrumentation.query(old_read_db,
                        "MultiCallLog",
                        new String[] {"_id", "calltype", "type", "duration", "is_read", "name", "number",
                                "photo_id", "date"}, null, null, null, null, null);
            }
            if (mc == null) {
                LogF.e(TAG, String.format("table <%s> has no data !", "MultiCallLog"));
                return;
            }
            // The DAO is built on old_write_db, so the inserts land in the migrated old file, the
            // one renamed afterwards.
            VoiceCallLogDao voiceCallLogDao = new DaoMaster(old_write_db).newSession().getVoiceCallLogDao();
            while (mc.moveToNext()) {

                VoiceCallLog voiceCallLog = new VoiceCallLog();
                /**
                 * 改版产品通话方式字段
                 */
                int callmanner=-1;
                /**
                 * 总类  1：主叫   2：被叫 3： 未接
                 */
                int calltype=mc.getInt(mc.getColumnIndex("calltype"));
                int type=mc.getInt(mc.getColumnIndex("type"));
                // Call manner from calltype: 1 or 2 give 3, 3 or 4 give 0, 5 or 6 give 2, 7 or 8
                // give 4, anything else keeps -1.
                switch (calltype) {
                    case TYPE_CALLOG_AUDIO_CALL_INVITE:
                    case TYPE_CALLOG_AUDIO_CALL_RECV:
                        callmanner=3;
                        break;
                    case TYPE_CALLOG_VIDEO_CALL_INVITE:
                    case TYPE_CALLOG_VIDEO_CALL_RECV:
                        callmanner=0;
                        break;
                    case TYPE_CONFCALL_CALLOG_VIDEO_CALL_INVITE:
                    case TYPE_CONFCALL_CALLOG_VIDEO_CALL_RECV:
                        callmanner=2;
                        break;
                    case TYPE_CONFCALL_CALLOG_MULTIVIDEO_INVITE:
                    case TYPE_CONFCALL_CALLOG_MULTIVIDEO_RECV:
                        callmanner=4;
                        break;
                    default:
                        break;
                }

                // calltype is then normalized by type: for type 2 the RECV constants (2, 4, 6, 8)
                // become 1 and the INVITE constants (1, 3, 5, 7) become 2; for type 7 every row
                // becomes 3; any other type keeps the raw calltype. Example: calltype 6 with type
                // 2 gives callmanner 2 and calltype 1.
                if(type==TYPE_CONFCALL_CALLOG_CALL){
                    switch (calltype) {
                        case TYPE_CALLOG_VIDEO_CALL_RECV:
                        case TYPE_CALLOG_AUDIO_CALL_RECV:
                        case TYPE_CONFCALL_CALLOG_VIDEO_CALL_RECV:
                        case TYPE_CONFCALL_CALLOG_MULTIVIDEO_RECV:
                            calltype=1;//主叫
                            break;
                        case TYPE_CALLOG_AUDIO_CALL_INVITE:
                        case TYPE_CALLOG_VIDEO_CALL_INVITE:
                        case TYPE_CONFCALL_CALLOG_MULTIVIDEO_INVITE:
                        case TYPE_CONFCALL_CALLOG_VIDEO_CALL_INVITE:
                            calltype=2;//被叫
                            break;
                        default:
                            break;
                    }
                }else if(type==TYPE_CONFCALL_CALLOG_MISSCALL){
                    calltype=3;//未接
                }

                long _id = mc.getLong(mc.getColumnIndex("_id"));
                long duration = mc.getLong(mc.getColumnIndex("duration"));
                int is_read = mc.getInt(mc.getColumnIndex("is_read"));
                String name = mc.getString(mc.getColumnIndex("name"));


                String number = mc.getString(mc.getColumnIndex("number"));
                // For manner 2 or 4 every "#" in the number becomes ",", e.g. 111#222 becomes
                // 111,222.
                if(callmanner==2||callmanner==4){
                    number=replaceStr(number,"#",",");
                }
                int photo_id = mc.getInt(mc.getColumnIndex("photo_id"));
                long date = mc.getLong(mc.getColumnIndex("date"));

                // The old _id is written as the new id, so each converted row keeps its original
                // identifier.
                voiceCallLog.setId(_id);
                voiceCallLog.setDuration(duration);
                voiceCallLog.setIsRead(is_read);
                voiceCallLog.setName(name);
                voiceCallLog.setNumber(number);
                voiceCallLog.setPhotoId(photo_id);
                voiceCallLog.setDate(date);
                voiceCallLog.setCallManner(callmanner);
                voiceCallLog.setCallType(calltype);

                LogF.d(TAG, "voiceCallLogDao insert :"+voiceCallLog.toString());
                voiceCallLogDao.insert(voiceCallLog);
            }
        } catch (Exception e) {
            // Any exception, from a read or from the insert, ends the loop; rows already inserted
            // stay, because no transaction wraps them.
            e.printStackTrace();
        } finally {
            if (mc != null) {
                mc.close();
            }
        }
    }

    /**
     * Returns the column names present in both tables. The longer list fills a map with
     * TAG_DEFAULT, names of the shorter list found there are raised to TAG_SAME, and only those
     * are returned, in HashMap order rather than table order. Example: old [_id, name, date] and
     * new [_id, name, number, date] give _id, name and date. An unreadable table gives an empty
     * list from getColumns and so no common columns.
     */
    private List<String> getCommonColumns(SQLiteDatabase old_db, SQLiteDatabase new_db, String old_tableName, String new_tableName) {

        List<String> oldColumns = getColumns(old_db, old_tableName);
        List<String> newColumns = getColumns(new_db, new_tableName);
        List<String> sameColumns = new ArrayList<String>();
        Map<String, Integer> map = new HashMap<String, Integer>(oldColumns.size() + newColumns.size());
        List<String> maxList = oldColumns;
        List<String> minList = newColumns;
        if (newColumns.size() > oldColumns.size()) {
            maxList = newColumns;
            minList = oldColumns;
        }
        for (String string : maxList) {
            map.put(string, TAG_DEFAULT);
        }
        for (String string : minList) {
            Integer count = map.get(string);
            if (count != null) {
                map.put(string, TAG_SAME);
            }
        }
        Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
            // The Integer value is unboxed here, so the comparison is by value.
            if (entry.getValue() == TAG_SAME) {
                sameColumns.add(entry.getKey());
            }
        }
        LogF.d(TAG, "getCommonColumns-->old_tableName:" + old_tableName + ",new_tableName:" + new_tableName + "\nsameColumns:" + sameColumns);
        return sameColumns;
    }

    /**
     * The cursor over the table is only opened and closed; a null cursor ends the method before
     * any copy, while an exception is printed and the copy still runs.
     */
    private void queryAndInsertData(String common_tableName, List<String> commonColumns) {
        Cursor oldColumn_cursor = null;
        try {
            String sql = "select" + " * from " + common_tableName;
            if (!(old_read_db instanceof SQLiteDatabase)) {
                oldColumn_cursor = old_read_db.rawQuery(sql, null);
            } else {
                oldColumn_cursor = NBSSQLiteInstrumentation.rawQuery(
                        old_read_db, sql, null);
            }
            if (oldColumn_cursor == null) {
                LogF.e(TAG, String.format("table <%s> has no data !", common_tableName));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oldColumn_cursor != null) {
                oldColumn_cursor.close();
            }
        }
        LogF.d(TAG, "same columns:" + commonColumns + ",count:" + commonColumns.size());
        // Rows come from the TEMP snapshot taken before the drop, because the table itself was
        // recreated empty with the new schema.
        String tempTableName = common_tableName.concat("_TEMP");
        insertData(tempTableName, common_tableName, commonColumns);
        LogF.i(TAG, "Restore data to " + common_tableName);
    }

    /**
     * Copies only the shared columns, so new columns take their defaults and old-only columns are
     * left behind. Example: [_id, name] for MultiCallLog gives INSERT INTO MultiCallLog(_id,name)
     * SELECT _id,name FROM MultiCallLog_TEMP. Runs inside restoreData's transaction, so an
     * exception here ends the whole restore.
     */
    private void insertData(String src_tableName, String dest_tableName, List<String> commonColumns) {
        String querySql_columns = TextUtils.join(",", commonColumns);
        StringBuilder excuteSql = new StringBuilder();
        excuteSql.append("INSERT INTO ")
                .append(dest_tableName)
                .append("(")
                .append(querySql_columns)
                .append(")")
                .append(" SELECT ")
                .append(querySql_columns)
                .append(" FROM ")
                .append(src_tableName);

        LogF.i(TAG, "excuteSql:" + excuteSql.toString());
        if (!(old_write_db instanceof SQLiteDatabase)) {
            old_write_db.execSQL(excuteSql.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL(old_write_db, excuteSql.toString());
        }
    }

    /**
     * A plain text match over the whole CREATE statement, so every occurrence is rewritten,
     * including columns that carry further constraints after NOT NULL.
     */
    private String filterIntegerNotNull(String sql){
        return replaceStr(sql,"INTEGER NOT NULL", "INTEGER DEFAULT -1" );
    }

    /**
     * src is compiled as a regular expression and searched anywhere in value; the underscore-only
     * table names passed here match literally.
     */
    private boolean findStr(String src,String value){
        Pattern p = Pattern.compile(src);
        Matcher m = p.matcher(value);
        return m.find();
    }

    /**
     * Regex replace-all: each match of src is replaced by dest and the rest copied unchanged. dest
     * goes through appendReplacement, where dollar signs and backslashes are special; the values
     * passed here contain neither.
     */
    private String replaceStr(String value,String src,String dest){
        Pattern p = Pattern.compile(src);
        Matcher m = p.matcher(value);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        while(result) {
            m.appendReplacement(sb, dest);
            result = m.find();
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns null when no migration is under way, since mPhoneNumber is set only during
     * updateDatabases.
     */
    public String getOldDbName(){
        return mPhoneNumber==null?null:String.format("rcs-%s.db", mPhoneNumber);
    }

    public String getNewDbName(){
        return mPhoneNumber==null?null:String.format("andHe-%s.db", mPhoneNumber);
    }

    /**
     * Reads column names from an empty query result; on an exception or when no columns come back
     * it returns an empty modifiable list, otherwise a fixed-size list over the cursor's name
     * array.
     */
    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = null;
        Cursor cursor = null;
        try {
            // limit "0": only the column names are needed
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(tableName, null, null, null, null, null, null, "0");
            } else {
                cursor = NBSSQLiteInstrumentation.query (db,
                        tableName, null, null, null, null, null, null, "0");
            }

            if (null != cursor && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null == columns) {
                columns = new ArrayList<>();
            }
        }

        return columns;
    }
}
