/*
 * Records, per port, when an advertisement request was uploaded and a deleteStatus tag, in the
 * UploadAdvertisement table of the database from TemplateDbHelper. The three insert methods write
 * with "replace into" inside a transaction that is committed only if every bind and insert
 * succeeds; exceptions are printed and swallowed. getTime and isExpired read back the stored time
 * string, and isExpired parses it with the "yyyy-MM-dd HH:mm:ss" pattern, so writers must pass
 * time in that form. deleteUploaded drops rows whose deleteStatus differs from the given one,
 * after the same ports are invalidated and deleted through PortAdDao.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import androidx.annotation.Nullable;

import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@NBSInstrumented
public class UploadAdvertisementDao implements BaseColumns {
    /**
     * Single connection shared by every method; it is obtained once in the constructor and never
     * reopened here.
     */
    private SQLiteDatabase database;
    private static volatile UploadAdvertisementDao instance = null;
    /**
     * Parses the stored time strings in isExpired; the pattern must match whatever text the insert
     * methods were given.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private UploadAdvertisementDao(Context context) {
        database = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore
     * their argument and return the same object.
     */
    public static synchronized UploadAdvertisementDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadAdvertisementDao.class) {
                if (instance == null) {
                    instance = new UploadAdvertisementDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 将已请求广告上传到云端的端口存数据库
     */
    public void insertPorts(@Nullable List<String> ports, String time, long deleteStatus) {
        // A null or empty list returns before a transaction is opened, so nothing is written.
        if (ports == null || ports.size() == 0) {
            return;
        }
        database.beginTransaction();
        try {
            // The statement is compiled once and rebound for each port; deleteStatus is bound as
            // its decimal text, for example 2 becomes "2".
            SQLiteStatement statement = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            for (String port : ports) {
                statement.bindString(1, port);
                statement.bindString(2, time);
                statement.bindString(3, String.valueOf(deleteStatus));
                statement.executeInsert();
            }
            // Reached only when no exception was thrown, so a failure on any port ends the
            // transaction uncommitted and rolls back the ports already inserted in this call.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * 将已请求广告上传到云端的端口存数据库
     */
    public void insertPort(@Nullable String port, String time, long deleteStatus) {
        // There is no null check here: a null port makes bindString throw, the exception is
        // caught, and the uncommitted transaction writes nothing.
        database.beginTransaction();
        try {
            SQLiteStatement statement = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            statement.bindString(1, port);
            statement.bindString(2, time);
            statement.bindString(3, String.valueOf(deleteStatus));
            statement.executeInsert();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 将已请求广告上传到云端的端口存数据库
     */
    public void insertPortsFromJson(JSONObject portObj, String time, long deleteStatus) {
        if (portObj == null || portObj.length() == 0) {
            return;
        }
        database.beginTransaction();
        try {
            SQLiteStatement statement = database.compileStatement("replace into UploadAdvertisement(port,time,deleteStatus) values (?,?,?)");
            // Only the JSON keys are stored as ports and the values are ignored, so
            // {"1234":x,"5678":y} writes two rows with the same time and status.
            Iterator<String> keys = portObj.keys();
            while (keys.hasNext()) {
                statement.bindString(1, keys.next());
                statement.bindString(2, time);
                statement.bindString(3, String.valueOf(deleteStatus));
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 查询已上传
     */
    public String getTime(String port) {
        String time = null;
        Cursor cursor = null;
        try {
            // The query limit of "1" returns at most one row; the result stays null when no row
            // matches or the query fails.
            cursor = NBSSQLiteInstrumentation.query(database, "UploadAdvertisement", new String[]{"time"}, "port =?",
                    new String[]{port}, null, null, null, String.valueOf(1));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    time = cursor.getString(cursor.getColumnIndex("time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return time;
    }

    /**
     * Deletes, in both this table and PortAdDao, every port whose deleteStatus is not the given
     * value.
     */
    public void deleteUploaded(Context context, long deleteStatus) {
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(database, "UploadAdvertisement", new String[]{"port"}, "deleteStatus !=?",
                    new String[]{String.valueOf(deleteStatus)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder placeholders = new StringBuilder();
                List<String> portArgs = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    // The quoted comma list is built for PortAdDao.deletePorts, while placeholders
                    // and portArgs build the bound delete for this table; for ports 100 and 200
                    // they give "'100','200'" and "port in (?,?)" with args ["100","200"].
                    stringBuilder.append("'").append(port).append("'").append(",");
                    placeholders.append("?,");
                    portArgs.add(String.valueOf(port));
                    PortAdDao.getInstance(context).invalidate(port);
                }
                // Dropping the trailing comma cannot underflow, because getCount() > 0 guarantees
                // at least one appended port.
                String ports = stringBuilder.substring(0, stringBuilder.length() - 1);
                PortAdDao.getInstance(context).deletePorts(context, ports);
                // 端口以参数绑定的方式传入删除语句
                String sql = "port in (" + placeholders.substring(0, placeholders.length() - 1) + ")";
                // The delete runs as an argument of the log call, so this single line both removes
                // the rows and logs how many were deleted.
                Logger.e("删除已上传端口请求广告的端口范围：" + ports + "; 删除的数量: " + NBSSQLiteInstrumentation.delete(database, "UploadAdvertisement", sql, portArgs.toArray(new String[0])));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 当前时间是否大于上次记录的6小时
     */
    public boolean isExpired(String port, long curTime, int divider) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(database, "UploadAdvertisement", new String[]{"time"}, "port =?",
                    new String[]{port}, null, null, null, String.valueOf(1));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    Date last = dateFormat.parse(time);
                    // divider is a span in milliseconds, and -1 selects the 6-hour default of
                    // 21,600,000 ms; for example, with divider 3,600,000 and a record from two
                    // hours earlier, 7,200,000 >= 3,600,000 gives true.
                    if (divider != -1) {
                        flag = (curTime - last.getTime() >= divider);
                    } else {
                        flag = (curTime - last.getTime() >= 6 * 60 * 60 * 1000L);
                    }
                }
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

}
