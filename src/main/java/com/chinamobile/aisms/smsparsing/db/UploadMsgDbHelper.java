/*
 * Records which message ids have been uploaded in the UploadMsgDb table of the database obtained
 * from TemplateDbHelper, and answers whether a message was already uploaded. getInstance builds
 * one shared helper on first use; later calls ignore the context they pass. insertUploadMsgs
 * writes one row per id with a shared timestamp inside a single transaction. The query methods
 * read those rows back, either for any record at all, or for one in the same minute bucket of the
 * current hour or on the same day of month.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 上传短信记录帮助类
 */
@NBSInstrumented
public class UploadMsgDbHelper {
    private SQLiteDatabase db = null;
    public static UploadMsgDbHelper instance = null;
    /**
     * Formats only the two-digit day of month; the same-day branch of isUploadedWithinInterval
     * compares these values.
     */
    private SimpleDateFormat dayFormat;

    private UploadMsgDbHelper(Context context) {
        dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        db = TemplateDbHelper.obtainDatabase(context);
    }

    /**
     * The class lock makes concurrent first calls create only one instance.
     */
    public synchronized static UploadMsgDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UploadMsgDbHelper(context);
        }
        return instance;
    }

    /**
     * 向UploadMsgDb表插入上传记录，每个短信id一条
     */
    public int insertUploadMsgs(List<Long> msgIds, Long time) {
        Logger.e("70行-insertUploadMsgDB(): " + msgIds.size() + ";" + time);
        // Only the last insert's return value decides the result: 0 if it returned 0, otherwise 1.
        // An empty list skips the loop and returns 1.
        int ret = 1;
        db.beginTransaction();
        try {
            for (Long msgId : msgIds) {
                // 需要插入表的数据体
                ContentValues cv = new ContentValues();
                cv.put("msgId", msgId);
                cv.put("time", time);
                ret = (int) NBSSQLiteInstrumentation.insert(db, "UploadMsgDb", null, cv);
            }
            // Reached only if every insert ran without throwing; otherwise endTransaction rolls
            // back all rows written in this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret == 0 ? 0 : 1;
    }

    /**
     * 查询该短信在当前分钟间隔内（interval为-1时按同一天）是否已经上传过
     */
    public boolean isUploadedWithinInterval(Long msgId, Long msgTime, int interval) {
        Cursor cursor = null;
        boolean isUploaded = false;
        try {

            // 内置 一小时的分钟间隔数组
            if (interval != -1) {
                int currentMin;
                int msgMin;
                int intervalArray[]; //分钟时间组
                // Minutes in an hour; the buckets split this range.
                int times = 60;

                SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
                SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
                // The minute branch compares against the clock, not msgTime; msgTime is used only
                // in the day branch.
                long currentTimeMillis = System.currentTimeMillis();
                String currentHour = hourFormat.format(new Date(currentTimeMillis));
                currentMin = Integer.parseInt(minFormat.format(new Date(currentTimeMillis)));
                // Bucket bounds, e.g. interval 15 gives 60/15+1 = 5 entries: 0, 15, 30, 45, 60.
                // With interval 7 the entries stop at 56, so minutes 56-59 fall in no bucket and
                // never match. Interval 0 throws ArithmeticException, caught below, so the result
                // is false.
                intervalArray = new int[times / interval + 1];
                for (int i = 0; i < intervalArray.length; i++) {
                    intervalArray[i] = i * interval;
                }
                // 1.首先查询指定的短信号码是否已经上传过
                cursor = NBSSQLiteInstrumentation.query(db, "UploadMsgDb", null, "msgId= ?", new String[]{String.valueOf(msgId)}, null, null, null);
                // Each row for this msgId is checked in turn; the first match returns at once.
                while (cursor.moveToNext()) {
                    String msgIdInDb = cursor.getString(cursor.getColumnIndex("msgId"));
                    long msgTimeInDb = cursor.getLong(cursor.getColumnIndex("time"));
                    // The minute of the hour is compared only for records from the current hour.
                    msgMin = Integer.parseInt(minFormat.format(new Date(msgTimeInDb)));
                    // The yyyyMMddHH text must match exactly, so a row must share date and hour
                    // with now before its minute is compared.
                    if (!hourFormat.format(new Date(msgTimeInDb)).equals(currentHour)) {
                        continue;
                    }

                    //2.判断 当前分钟 是否与 上传记录的分钟 在 同一个时间段内
                    for (int i = 0; i < intervalArray.length - 1; i++) {
                        // E.g. interval 15, current minute 37: the bucket is [30,45), so a stored
                        // minute of 31 or 44 matches and 29 does not.
                        if (currentMin >= intervalArray[i] && currentMin < intervalArray[i + 1]) {
                            if (msgMin >= intervalArray[i] && msgMin < intervalArray[i + 1]) {
                                isUploaded = true;
                                // The finally block still closes the cursor on this early return.
                                return true;
                            }
                        }
                    }
                }
            } else {
                int msgDay;  //短信日期
                int currentDay;  //当前日期

                // Here the reference day comes from msgTime, not the clock.
                currentDay = Integer.parseInt(dayFormat.format(new Date(msgTime)));
                // 1.首先查询指定的短信号码是否已经上传过
                cursor = NBSSQLiteInstrumentation.query(db, "UploadMsgDb", null, "msgId= ?", new String[]{String.valueOf(msgId)}, null, null, null);
                while (cursor.moveToNext()) {
                    String msgIdInDb = cursor.getString(cursor.getColumnIndex("msgId"));
                    long msgTimeInDb = cursor.getLong(cursor.getColumnIndex("time"));
                    msgDay = Integer.parseInt(dayFormat.format(new Date(msgTimeInDb)));

                    //2.判断 当前日期 是否与 上传记录的日期 在 同一天
                    if (msgDay == currentDay) {
                        isUploaded = true;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the method returns whatever the flag held when it was thrown.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isUploaded;
    }

    /**
     * 查询该短信号码是否已经上传
     */
    public boolean hasUploadRecord(Long msgid) {
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.query(db, "UploadMsgDb", null, "msgId= ?", new String[]{String.valueOf(msgid)}, null, null, null);
            // True for any existing row, whatever its time.
            boolean havaData = cursor != null && cursor.getCount() > 0;
            return havaData;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the query throws.
        return false;
    }

}
