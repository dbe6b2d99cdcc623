package com.chinamobile.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time helpers: message times, list dates and file times. */
public class TimeUtil {

    /**
     * A message time stamp of the engine (seconds since 1970) in milliseconds; the current time
     * when it is not set (-1 or 0).
     */
    public static long currentTimeMillis(long time) {
        if (time > 0) {
            return time * 1000L;
        }
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Whether both times fall on the same calendar day. */
    public static boolean isOneDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Date of a list row: the time for today, "昨天" for yesterday, else the date. */
    public static String getDate(long time) {
        long now = System.currentTimeMillis();
        if (isOneDay(time, now)) {
            return format("HH:mm", time);
        }
        if (isOneDay(time, now - 24L * 60 * 60 * 1000)) {
            return "昨天";
        }
        if (sameYear(time, now)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /** Time shown above a chat message: the time today, with the day otherwise. */
    public static String timeShow(long time) {
        long now = System.currentTimeMillis();
        if (isOneDay(time, now)) {
            return format("HH:mm", time);
        }
        if (isOneDay(time, now - 24L * 60 * 60 * 1000)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (sameYear(time, now)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatChatFileTime(long time) {
        return format("yyyy/MM/dd", time);
    }

    private static boolean sameYear(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
