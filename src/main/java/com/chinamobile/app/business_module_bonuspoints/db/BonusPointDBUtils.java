/*
 * Reads and writes bonus-point task rows in the PointTask table and the summary row in PointInfo,
 * using the databases of the helper returned by MessageDao.getDbHelper. Every successful write
 * takes the same path: run the SQL, mark the shared singleton Observable as changed, notify its
 * observers with the affected table name, then broadcast an update action through the application
 * context. Reads use parameterized queries and copy columns into PointTaskModel or BonusPointInfo
 * objects. When nothing matches they return 0, false, null or an empty list. All public operations
 * are static, and the singleton serves only as the notification hub.
 */
package com.chinamobile.app.business_module_bonuspoints.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.business.model.BonusPointInfo;
import com.ixvono.business.model.PointTaskModel;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Describe: 本类主要用于积分模块相关DB数据的读写
 */
public class BonusPointDBUtils extends Observable {

    /**
     * Lazily created instance; the static write methods call setChanged and notifyObservers on it,
     * so observers register through getInstance().
     */
    private static BonusPointDBUtils single = null;
    /**
     * Lock object guarding creation of the singleton.
     */
    private static Object obj = new Object();
    private BonusPointDBUtils(){
    }
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances, which would
     * split observers across separate objects.
     */
    public static BonusPointDBUtils getInstance(){
        if(null == single){
            synchronized (obj){
                if (null == single){
                    single = new BonusPointDBUtils();
                }
            }
        }
        return single;
    }
    private static final String TAG = BonusPointDBUtils.class.getSimpleName();
    /**
     * Removes every task row except those whose task_cycle is 0 or 100, so those rows survive a
     * full clear.
     */
    private static final String DELETE_ALL_POINT_TASK_SQL = "delete from PointTask where (task_cycle<>0 and task_cycle<>100)";
    private static final String DELETE_TASK_INFO_SQL = "delete from PointInfo";
    /**
     * The task id goes into a double-quoted literal, so callers pass it through escapeSql first.
     */
    private static final String DELETE_POINT_TASK_SQL = "delete from PointTask where task_id=\"%s\"";
    /**
     * Twelve placeholders filled in column order: the four string values are quoted and the eight
     * numbers use %d. "insert or replace" makes SQLite replace an existing row when the table's
     * constraints report a conflict, instead of failing the write.
     */
    private static final String INSERT_POINT_TASK_SQL = "insert or replace into PointTask"
        + " (task_id, raw_task_id, task_name, task_point, target_count, current_count"
        + ", task_cycle, task_detail, task_attend, last_update_time, already_finish, cycle_count"
        + ") select" + " \"%s\",\"%s\",\"%s\",%d,%d,%d,%d,\"%s\",%d,%d,%d,%d";

    /**
     * Writes one PointInfo row from version (quoted), open state and date; the query side reads
     * only the first row back.
     */
    private static final String INSERT_TASK_INFO = "insert or replace into PointInfo"
        + " (task_version, task_open_state, task_date"
        + ") select" + " \"%s\",%d,%d";

    /**
     * 转义双引号，使字符串值可以安全地放入双引号包围的SQL字面量中
     */
    private static String escapeSql(String value){
        // Null passes through unchanged; String.format then renders it as the text null inside the
        // quotes, so a null field is stored as that four-letter string rather than SQL NULL.
        if (null == value){
            return null;
        }
        // Doubling each quote keeps it inside the literal: the value a"b becomes a""b, which
        // SQLite reads back as a"b.
        return value.replace("\"", "\"\"");
    }

    /**
     * Returns false when context or model is null or execSQL throws; otherwise true after the row
     * is written and observers and the broadcast are triggered.
     */
    public static boolean insertPointTask(Context context,PointTaskModel model){
        boolean excuteSuc = false;
        if (null != context && null != model){
            // Set before executing, so only the catch block can turn the result back to false.
            excuteSuc = true;
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            // Getter order must match the column list in INSERT_POINT_TASK_SQL; getTask_count
            // feeds the target_count column.
            String sql = String.format(INSERT_POINT_TASK_SQL,
                escapeSql(model.getTask_id()), escapeSql(model.getRaw_task_id()), escapeSql(model.getTask_name())
                , model.getTask_point(), model.getTask_count(), model.getCurrent_count()
                , model.getTask_cycle(), escapeSql(model.getTask_detail()), model.getTask_attend()
                , model.getLast_update_time(), model.getAlready_finish(), model.getCycle_count());
            LogF.i(TAG,"insertPointTask:"+sql);
            try {
                db.execSQL(sql);
                // setChanged is required before notifyObservers, otherwise Observable skips the
                // notification.
                getInstance().setChanged();
                getInstance().notifyObservers("PointTask");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                excuteSuc = false;
                LogF.e(TAG,"insertPointTask fail");
            }
        }

        return excuteSuc;
    }


    /**
     * Writes the whole list in one transaction, so either all rows commit or none do. An empty
     * list commits nothing but still notifies, broadcasts and returns true.
     */
    public static boolean insertPointTasks(Context context,ArrayList<PointTaskModel> models){
        boolean excuteSuc = false;
        if (null != context && null != models){
            excuteSuc = true;
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            db.beginTransaction();
            try {
                PointTaskModel model;
                int length = models.size();
                // A null element makes its getter call throw inside the loop, landing in the
                // catch, which leaves the transaction unmarked so endTransaction rolls back every
                // earlier row.
                for (int nIndex = 0;nIndex < length;nIndex++){
                    model = models.get(nIndex);
                    String sql = String.format(INSERT_POINT_TASK_SQL,
                        escapeSql(model.getTask_id()), escapeSql(model.getRaw_task_id()), escapeSql(model.getTask_name())
                        , model.getTask_point(), model.getTask_count(), model.getCurrent_count()
                        , model.getTask_cycle(), escapeSql(model.getTask_detail()), model.getTask_attend()
                        , model.getLast_update_time(), model.getAlready_finish(), model.getCycle_count());
                    db.execSQL(sql);
                }
                // Marked successful only after the last row; any exception before this point makes
                // endTransaction roll back.
                db.setTransactionSuccessful();
                getInstance().setChanged();
                getInstance().notifyObservers("PointTask");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                excuteSuc = false;
                LogF.e(TAG,"insertPointTasks fail:"+e.getMessage());
            } finally {
                // endTransaction runs on both paths, so the transaction is closed before
                // returning.
                db.endTransaction();
            }
        }

        return excuteSuc;
    }

    /**
     * Replaces the PointInfo summary and notifies with "PointInfo". Failures are only logged, so
     * callers get no result, and a null context or model does nothing.
     */
    public static void insertPointTasksInfo(Context context,BonusPointInfo model){
        if (null != context && null != model){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            String sql = String.format(INSERT_TASK_INFO, escapeSql(model.getTask_version()), model.getTask_open_state(), model.getTask_date());
            LogF.i(TAG,"insertPointTaskInfo:"+sql);
            try {
                db.execSQL(sql);
                getInstance().setChanged();
                getInstance().notifyObservers("PointInfo");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                LogF.e(TAG,"insertPointTaskInfo fail");
            }
        }
    }

    /**
     * A null or empty id is ignored. Deleting an id with no row still succeeds and still notifies
     * observers and broadcasts.
     */
    public static void deletePointTask(Context context,String task_id){
        if (null != context && !TextUtils.isEmpty(task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            String sql = String.format(DELETE_POINT_TASK_SQL,escapeSql(task_id));
            LogF.i(TAG,"deletePointTask:"+sql);
            try {
                db.execSQL(sql);
                getInstance().setChanged();
                getInstance().notifyObservers("PointTask");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                LogF.e(TAG,"deletePointTask fail");
            }
        }
    }


    /**
     * 在同一个事务中执行DELETE_ALL_POINT_TASK_SQL并清空任务信息表
     * @param context
     */
    public static void deleteAllPointTasks(Context context){
        // Both deletes share one transaction, so task rows and the PointInfo row are cleared
        // together or not at all. Observers are notified with "PointTask" only, although PointInfo
        // is emptied too.
        if (null != context){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            db.beginTransaction();
            try {
                // Example: every task inserted by insertTaskTest has task_cycle 1 to 7, so this
                // statement removes all seven.
                db.execSQL(DELETE_ALL_POINT_TASK_SQL);
                db.execSQL(DELETE_TASK_INFO_SQL);
                db.setTransactionSuccessful();
                getInstance().setChanged();
                getInstance().notifyObservers("PointTask");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                LogF.e(TAG,"deleteAllPointTasks fail");
            }
            // Runs after the catch as well, so a failed delete leaves the transaction unmarked and
            // it rolls back here.
            db.endTransaction();
        }
    }

    /**
     * Empties PointInfo only and leaves tasks untouched; queryPointTasksInfo then returns null.
     */
    public static void deletePointTasksInfo(Context context){
        if (null != context){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getWritableDatabase();
            try {
                db.execSQL(DELETE_TASK_INFO_SQL);
                getInstance().setChanged();
                getInstance().notifyObservers("PointInfo");
                sendUpdateDBBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                LogF.e(TAG,"deletePointTasksInfo fail");
            }
        }
    }

    /**
     * Returns current_count of the first row matching task_id. It returns 0 when the id is empty,
     * the context is null or no row matches, so 0 does not distinguish a missing task from a task
     * with no progress.
     */
    public static int queryPointTaskCurrentCount(Context context,String task_id){
        int current_count = 0;
        if (null != context && !TextUtils.isEmpty(task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointTask",new String[]{"current_count"},"task_id=?",new String[]{task_id},null,null,null);
            if (null != cursor && cursor.moveToFirst()){
                current_count = cursor.getInt(cursor.getColumnIndex("current_count"));
                LogF.i(TAG,"query task  result count:"+current_count + " ,"
                    + "taskId:"+task_id);
            }else {
                LogF.i(TAG,"query task no result ,taskId:"+task_id);
            }
            if (null != cursor){
                cursor.close();
            }
        }else {
            LogF.e(TAG,"wrong context:" + context + ", taskId:"+task_id);
        }
        return current_count;
    }


    /**
     * True only when the stored already_finish equals 1; any other value, or no row, gives false.
     */
    public static boolean queryPointTaskIsFinish(Context context,String task_id){
        boolean already_finish = false;
        if (null != context && !TextUtils.isEmpty(task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointTask",new String[]{"already_finish"},"task_id=?",new String[]{task_id},null,null,null);
            if (null != cursor && cursor.moveToFirst()){
                already_finish = cursor.getInt(cursor.getColumnIndex("already_finish")) == 1;
            }
            if (null != cursor){
                cursor.close();
            }
        }else {
            LogF.e(TAG,"wrong context:" + context + ", taskId:"+task_id);
        }
        return already_finish;
    }

    /**
     * Same lookup shape as queryPointTaskCurrentCount, returning cycle_count, or 0 when no row or
     * input is usable.
     */
    public static int queryPointTaskCycleCount(Context context,String task_id){
        int cycle_count = 0;
        if (null != context && !TextUtils.isEmpty(task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointTask",new String[]{"cycle_count"},"task_id=?",new String[]{task_id},null,null,null);
            if (null != cursor && cursor.moveToFirst()){
                cycle_count = cursor.getInt(cursor.getColumnIndex("cycle_count"));
            }
            if (null != cursor){
                cursor.close();
            }
        }else {
            LogF.e(TAG,"wrong context:" + context + ", taskId:"+task_id);
        }
        return cycle_count;
    }

    /**
     * Reads every column of the matching task into a new model. Returns null for a null context,
     * an empty id, no matching row, or any exception during the query.
     */
    public static PointTaskModel queryPointTask(Context context,String task_id){
        PointTaskModel model = null;
        if (null != context && !TextUtils.isEmpty(task_id)){
            Cursor cursor = null;
            try {
                SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
                cursor = db.query("PointTask",new String[]{"task_id","raw_task_id"
                    ,"task_name","task_point","target_count","current_count"
                    ,"task_cycle","task_detail","task_attend","last_update_time"
                    ,"already_finish","cycle_count"},
                    "task_id=?",new String[]{task_id},null,null,null);
                // Only the first matching row is used, and columns are resolved by name, so the
                // order of the projection does not matter.
                if (null != cursor && cursor.moveToFirst()){
                    model = new PointTaskModel();
                    model.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
                    model.setRaw_task_id(cursor.getString(cursor.getColumnIndex("raw_task_id")));
                    model.setTask_name(cursor.getString(cursor.getColumnIndex("task_name")));
                    model.setTask_point(cursor.getInt(cursor.getColumnIndex("task_point")));
                    model.setTask_count(cursor.getInt(cursor.getColumnIndex("target_count")));
                    model.setCurrent_count(cursor.getInt(cursor.getColumnIndex("current_count")));
                    model.setTask_cycle(cursor.getInt(cursor.getColumnIndex("task_cycle")));
                    model.setTask_detail(cursor.getString(cursor.getColumnIndex("task_detail")));
                    model.setTask_attend(cursor.getInt(cursor.getColumnIndex("task_attend")));
                    model.setLast_update_time(cursor.getLong(cursor.getColumnIndex("last_update_time")));
                    model.setAlready_finish(cursor.getInt(cursor.getColumnIndex("already_finish")));
                    model.setCycle_count(cursor.getInt(cursor.getColumnIndex("cycle_count")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drops a partly filled model so callers never see half-read data.
                model = null;
                LogF.e(TAG,"queryPointTask FAIL:" + e.getMessage());
            } finally {
                // Closes the cursor even when reading a column throws.
                if (null != cursor){
                    cursor.close();
                }
            }
        }
        return model;
    }




    /**
     * Counts tasks sharing raw_task_id whose already_finish is 0 by taking the cursor's row count.
     * Example: after insertTaskTest, "task_id_create_group" gives 3 (indices 0, 1 and 4).
     */
    public static int queryNotUpdateTaskSize(Context context,String raw_task_id){
        int size = 0;
        if (null != context && !TextUtils.isEmpty(raw_task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointTask",new String[]{"task_id"}
                    ,"raw_task_id=? and already_finish=0",new String[]{raw_task_id},null,null,null);
            if (null != cursor){
                size = cursor.getCount();
                cursor.close();
            }
        }
        return size;
    }


    /**
     * Returns rows for raw_task_id with already_finish 0. A valid context and id give a list,
     * possibly empty, while a null context or empty id gives null, so callers must check both
     * cases.
     */
    public static ArrayList<PointTaskModel> queryNotUpdateTaskByRawTaskId(Context context,String raw_task_id){
        ArrayList<PointTaskModel> models = null;
        if (null != context && !TextUtils.isEmpty(raw_task_id)){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointTask",new String[]{"task_id","raw_task_id"
                    ,"task_name","task_point","target_count","current_count"
                    ,"task_cycle","task_detail","task_attend","last_update_time"
                    ,"already_finish","cycle_count"},
                "raw_task_id=? and already_finish=0",new String[]{raw_task_id},null,null,null);
            PointTaskModel model;
            models = new ArrayList<PointTaskModel>();
            if (null != cursor){
                while (cursor.moveToNext()){
                    model = new PointTaskModel();
                    model.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
                    model.setRaw_task_id(cursor.getString(cursor.getColumnIndex("raw_task_id")));
                    model.setTask_name(cursor.getString(cursor.getColumnIndex("task_name")));
                    model.setTask_point(cursor.getInt(cursor.getColumnIndex("task_point")));
                    model.setTask_count(cursor.getInt(cursor.getColumnIndex("target_count")));
                    model.setCurrent_count(cursor.getInt(cursor.getColumnIndex("current_count")));
                    model.setTask_cycle(cursor.getInt(cursor.getColumnIndex("task_cycle")));
                    model.setTask_detail(cursor.getString(cursor.getColumnIndex("task_detail")));
                    model.setTask_attend(cursor.getInt(cursor.getColumnIndex("task_attend")));
                    model.setLast_update_time(cursor.getLong(cursor.getColumnIndex("last_update_time")));
                    model.setAlready_finish(cursor.getInt(cursor.getColumnIndex("already_finish")));
                    model.setCycle_count(cursor.getInt(cursor.getColumnIndex("cycle_count")));
                    models.add(model);
                }
                cursor.close();
            }
        }
        return models;
    }


    /**
     * Selects tasks whose current_count equals target_count and does not consult already_finish.
     * Returns an empty list when none match, and null only when context is null.
     */
    public static ArrayList<PointTaskModel> queryAllFinishPointTask(Context context){
        ArrayList<PointTaskModel> models = null;
        if (null != context){
            models = new ArrayList<PointTaskModel>();
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            // Example: freshly inserted test tasks have current_count 0 and targets 30 to 54, so
            // none of them qualify.
            Cursor cursor = db.query("PointTask",new String[]{"task_id","raw_task_id"
                    ,"task_name","task_point","target_count","current_count"
                    ,"task_cycle","task_detail","task_attend","last_update_time"
                    ,"already_finish","cycle_count"},
                "target_count=current_count",null,null,null,null);
            PointTaskModel model;
            if (null != cursor){
                while (cursor.moveToNext()){
                    model = new PointTaskModel();
                    model.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
                    model.setRaw_task_id(cursor.getString(cursor.getColumnIndex("raw_task_id")));
                    model.setTask_name(cursor.getString(cursor.getColumnIndex("task_name")));
                    model.setTask_point(cursor.getInt(cursor.getColumnIndex("task_point")));
                    model.setTask_count(cursor.getInt(cursor.getColumnIndex("target_count")));
                    model.setCurrent_count(cursor.getInt(cursor.getColumnIndex("current_count")));
                    model.setTask_cycle(cursor.getInt(cursor.getColumnIndex("task_cycle")));
                    model.setTask_detail(cursor.getString(cursor.getColumnIndex("task_detail")));
                    model.setTask_attend(cursor.getInt(cursor.getColumnIndex("task_attend")));
                    model.setLast_update_time(cursor.getLong(cursor.getColumnIndex("last_update_time")));
                    model.setAlready_finish(cursor.getInt(cursor.getColumnIndex("already_finish")));
                    model.setCycle_count(cursor.getInt(cursor.getColumnIndex("cycle_count")));
                    models.add(model);
                }
                cursor.close();
            }
        }
        return models;
    }

    /**
     * Reads the first PointInfo row into a BonusPointInfo, or returns null when the table is empty
     * or context is null.
     */
    public static BonusPointInfo queryPointTasksInfo(Context context){
        BonusPointInfo model = null;
        if (null != context){
            SQLiteDatabase db = MessageDao.getDbHelper(context).getReadableDatabase();
            Cursor cursor = db.query("PointInfo",new String[]{"task_version","task_open_state", "task_date"},null,null,null,null,null);
            if (null != cursor && cursor.moveToFirst()){
                model = new BonusPointInfo();
                model.setTask_version(cursor.getString(cursor.getColumnIndex("task_version")));
                model.setTask_open_state(cursor.getInt(cursor.getColumnIndex("task_open_state")));
                model.setTask_date(cursor.getLong(cursor.getColumnIndex("task_date")));
            }
            if (null != cursor){
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Sends the update action through the application context, so the broadcast does not depend on
     * the context passed to the write method.
     */
    private static void sendUpdateDBBroadcast() {
        Intent intent = new Intent("com.cmic.chatbotapp.action.point.task.update");
        MyApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Builds seven sample tasks and stores them with insertPointTasks in one transaction.
     */
    public static void insertTaskTest(Context context){
        ArrayList<PointTaskModel> models = new ArrayList<PointTaskModel>();
        PointTaskModel model;
        for (int nIndex = 0;nIndex < 7;nIndex++){
            model = new PointTaskModel();
            // Indices 0, 1 and 4 share the create-group raw id, 2 uses the multi-video id, and 3,
            // 5 and 6 use the call id, giving groups of three, one and three.
            if (nIndex == 0 || nIndex == 1 || nIndex == 4){
                model.setRaw_task_id("task_id_create_group");
            }else if (nIndex == 2){
                model.setRaw_task_id("task_id_multi_video_call");
            }else {
                model.setRaw_task_id("task_id_andfetion_call");
            }
            // Index 1 gets "abcdqwer" instead of "abcdqwe1"; the rest get "abcdqwe" plus the
            // index, for example "abcdqwe4".
            if (nIndex==1){
                model.setTask_id("abcdqwer");
            }else {
                model.setTask_id("abcdqwe"+nIndex);
            }

            // Targets rise by 4 from 30 at index 0 to 54 at index 6; cycles run 1 to 7 and points
            // 20 to 26.
            model.setTask_count(30 + (4*nIndex));
            model.setCurrent_count(0);
            model.setAlready_finish(0);
            model.setTask_detail("这是测试任务详情"+nIndex);
            model.setCycle_count(0);
            model.setTask_cycle(1+nIndex);
            model.setTask_point(20+nIndex);
            model.setTask_attend(0);
            model.setLast_update_time(0);
            model.setTask_name("这是测试任务"+nIndex);
            models.add(model);
        }
        insertPointTasks(context,models);
    }



    /**
     * Stores a PointInfo row with version "1.0", open state 1 and the current time in milliseconds
     * as the date.
     */
    public static void insertTaskInfoTest(Context context){
        BonusPointInfo info = new BonusPointInfo();
        info.setTask_date(System.currentTimeMillis());
        info.setTask_open_state(1);
        info.setTask_version("1.0");
        insertPointTasksInfo(context,info);
    }

}
