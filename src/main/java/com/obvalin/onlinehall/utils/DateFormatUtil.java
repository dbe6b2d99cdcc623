/*
 * Rewrites a compact timestamp string as year-month-day. It strictly parses the string's leading
 * digits and prints them with dashes. Null becomes empty, and anything too short or not parseable
 * comes back exactly as given.
 */
package com.obvalin.onlinehall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the server's compact times ("20161114160708") into "2016-11-14".
 */
public class DateFormatUtil {

    private DateFormatUtil() {
    }

    /** Text that is not a compact time is given back unchanged (null as ""). */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        // The pattern length equals the number of digits parsed: 14 for "20161114160708",
        // otherwise 8, so "201611141" parses only "20161114".
        String pattern = time.length() >= 14 ? "yyyyMMddHHmmss" : "yyyyMMdd";
        if (time.length() < 8) {
            return time;
        }
        SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing makes "20161340" throw and come back unchanged, instead of rolling over
        // into the next year.
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(time.substring(0, pattern.length())));
        } catch (ParseException e) {
            return time;
        }
    }
}
