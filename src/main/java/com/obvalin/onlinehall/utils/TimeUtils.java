/*
 * Formats epoch milliseconds and the current time as strings, and re-formats date strings from one
 * pattern to another, including a month-day form and a Chinese weekday name. The overloads that
 * take no pattern use the shared static formatters. The helpers that take a pattern string build a
 * new SimpleDateFormat on every call. Parse failures are logged and turned into a fallback value:
 * the input itself for convertDate, and null for the month-day and weekday helpers.
 */
package com.obvalin.onlinehall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * The default pattern for formatMillis(long) and currentTime. The object is public and shared,
     * so changing its pattern or time zone changes the output for every caller.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 格式化时间戳
     *
     * @param millis 毫秒时间
     * @param sf 时间格式化模板
     * @return 按 sf 格式化后的时间
     */
    public static String formatMillis(long millis, SimpleDateFormat sf) {
        return sf.format(new Date(millis));
    }

    public static String formatNow(String fmt) {
        // A new formatter is built from fmt on each call. A malformed pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        return new SimpleDateFormat(fmt).format(new Date());
    }

    /**
     * 格式化时间戳
     *
     * @param millis 毫秒时间
     * @return format:yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String formatMillis(long millis) {
        return formatMillis(millis, dateTimeFormat);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return format:yyyy-MM-dd HH:mm:ss 格式的当前时间
     */
    public static String currentTime() {
        return formatMillis(currentTimeMillis());
    }

    /**
     * @return 返回当前时间，格式由#sf提供
     */
    public static String formatCurrent(SimpleDateFormat sf) {
        return formatMillis(currentTimeMillis(), sf);
    }

    /**
     *
     * @param timeStr 待转换的时间(待转换时间模板由@param fromDateFormat定义)
     * @param fromDateFormat 待转换的时间模板
     * @param toDateFormat 将要转换成的时间模板
     * @return 成功返回格式化后时间，失败返回原时间
     */
    public static String convertDate(String timeStr, String fromDateFormat, SimpleDateFormat toDateFormat) {
        SimpleDateFormat sf = new SimpleDateFormat(fromDateFormat);
        String dateInString = timeStr;
        try {
            // On ParseException, dateInString keeps timeStr, so a failed conversion returns
            // exactly what was passed in.
            Date date = sf.parse(timeStr);
            dateInString = toDateFormat.format(date);
        } catch (ParseException e) {
            LogUtil2.error("Online_Hall_TimeUtils", "getMonthInString ParseException = ", e);
        }
        return dateInString;
    }

    /**
     * 通过时间字符串获取月和日
     * @param dateStr 时间字符串
     * @param fmt dateStr 的时间模板
     * @return MM-dd 格式的月和日，失败返回 null
     */
    public static String getMonthDay(String dateStr, String fmt) {
        SimpleDateFormat sf = new SimpleDateFormat(fmt);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        // Stays null unless parsing succeeds, which makes null the failure result.
        String dateInString = null;

        try {
            Date date = sf.parse(dateStr);
            dateInString = formatter.format(date);
        } catch (ParseException e) {
            LogUtil2.error("Online_Hall_TimeUtils", "getMonthInString ParseException = ", e);
        }
        return dateInString;
    }

    /**
     * 从一个时间字符串转换为对应的周
     *
     * @param dateStr 时间字符串
     * @param fmt dateStr 的时间模板
     * @return 对应的周，失败返回 null
     */
    public static String getWeekdayName(String dateStr, String fmt) {
        // 0 is not a Calendar.DAY_OF_WEEK value, so a failed parse reaches the default branch and
        // the method returns null.
        int weekId = 0;
        SimpleDateFormat df = new SimpleDateFormat(fmt);

        try {
            Date date = df.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar numbers the days from 1 for Sunday to 7 for Saturday, and the switch maps
            // them to 周日 through 周六. For example, a parsed Wednesday gives 4 and so 周三. The catch
            // takes any Exception, so a null dateStr also ends in null.
            weekId = cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            LogUtil2.error("Online_Hall_TimeUtils", "getWeekeForString Exception = ", e);
        }

        String week = null;
        switch (weekId) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
            default:
                break;
        }
        return week;

    }

}
