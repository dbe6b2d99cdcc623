/*
 * Keeps in UploadMpDb the millisecond timestamp at which each port was last uploaded, and works
 * out which ports were already uploaded in the current time window. upsertPorts first checks each
 * port with portExists, then updates or inserts it, all within one transaction.
 * collectPortsToRemove scans every row, and each port whose time falls in the current window is
 * removed from the caller's list in place and also returned. hasPort is a plain existence test.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class UploadMpDao {

    public static volatile UploadMpDao instance = null;
    private SQLiteDatabase database = null;
    /**
     * Day-of-month format used by the daily branch of collectPortsToRemove.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());


    private UploadMpDao(Context context) {
        database = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * Only the first call's context is used to open the database; later calls return the existing
     * instance.
     */
    public static synchronized UploadMpDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadMpDao.class) {
                if (instance == null) {
                    instance = new UploadMpDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断端口是否存在
     */
    private boolean portExists(String port) {
        Cursor test = null;
        try {
            // A null projection selects all columns; moveToNext is true exactly when at least one
            // row matches, and a failure returns false.
            test = NBSSQLiteInstrumentation.query(database, "UploadMpDb", null, "port= ?", new String[]{port}, null, null, null);
            return test.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (test != null) {
                test.close();
            }
        }
        return false;
    }

    /**
     * 端口已上传存数据库
     * */
    public int upsertPorts(List<String> ports, long time) {
        // Only the last port's outcome decides the return: an update gives its row count and an
        // insert gives its row id cast to int, and any nonzero value becomes 1.
        int result = 0;
        if (ports != null && ports.size() != 0) {
            // There is no catch here, so an exception propagates to the caller after
            // endTransaction rolls back every port written in this call.
            database.beginTransaction();
            try {
                result = 1;
                for (String s : ports) {
                    ContentValues cv = new ContentValues();
                    cv.put("port", s);
                    cv.put("time", time);

                    if (portExists(s)) {
                        result = NBSSQLiteInstrumentation.update(database, "UploadMpDb", cv, "port= ?", new String[]{s});
                    } else {
                        result = (int) NBSSQLiteInstrumentation.insert(database, "UploadMpDb", null, cv);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return result != 0 ? 1 : 0;
        }

        return 0;
    }


    /**
     * 将已经上传的端口号移除
     */
    public List<String> collectPortsToRemove(List<String> invalidatePorts, long curTime, int divider) {
        List<String> portsToRemove = new ArrayList<>();
        Cursor cursor = null;
        try {
            // In this branch curTime is ignored and the current clock is read instead; a divider
            // of 0 throws ArithmeticException, which is caught and yields an empty list.
            if (divider != -1) {
                // The record must fall in the same hour of the same date, and then in the same
                // minute bucket within that hour.
                SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
                SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
                long current = System.currentTimeMillis();
                int curMinute = Integer.parseInt(minuteFormat.format(new Date(current)));
                String curHour = hourFormat.format(new Date(current));
                // Bucket edges are multiples of divider; for divider 15 they are 0,15,30,45,60. So
                // at 10:37 a record from 10:31 shares bucket [30,45) and is collected, while one
                // from 10:29 is not.
                int[] array = new int[60 / divider + 1];
                for (int i = 0; i < array.length; i++) {
                    array[i] = i * divider;
                }
                cursor = NBSSQLiteInstrumentation.query(database, "UploadMpDb", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    // Comparing "yyyyMMddHH" strings requires the same date and hour before the
                    // minute buckets are checked.
                    if (!curHour.equals(hourFormat.format(new Date(time)))) {
                        continue;
                    }
                    int minute = Integer.parseInt(minuteFormat.format(new Date(time)));
                    for (int j = 0; j < array.length - 1; j++) {
                        if (curMinute >= array[j] && curMinute < array[j + 1] && minute >= array[j] && minute < array[j + 1]) {
                            // The caller's list is changed in place; remove(Object) drops only the
                            // first matching occurrence.
                            invalidatePorts.remove(port);
                            portsToRemove.add(port);
                            break;
                        }
                    }
                }
            } else {
                // The daily branch compares only the day number of curTime with the day number of
                // each stored time.
                int curDay = Integer.parseInt(dayFormat.format(new Date(curTime)));
                cursor = NBSSQLiteInstrumentation.query(database, "UploadMpDb", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String port = cursor.getString(cursor.getColumnIndex("port"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    int day = Integer.parseInt(dayFormat.format(new Date(time)));
                    if (day == curDay) {
                        invalidatePorts.remove(port);
                        portsToRemove.add(port);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return portsToRemove;
    }


    /**
     * 判断端口是否已存在于数据库中
     */
    public boolean hasPort(String port) {
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(database, "UploadMpDb", null, "port =?", new String[]{port}, null, null, null);
            // Any matching row counts as present; a query failure falls through and returns false.
            return cursor == null ? false : cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

}
