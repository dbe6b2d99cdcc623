/*
 * Two static conversions into epoch milliseconds, one from the engine's second stamps and one from
 * a count of days back.
 */
package com.ixvono.core.util;

/**
 * Time helpers of the RCS core.
 */
public class TimeUtil {

    /**
     * Milliseconds since 1970 for an engine time stamp in seconds; a negative or zero stamp means now.
     */
    public static long currentTimeMillis(long seconds) {
        if (seconds <= 0) {
            return System.currentTimeMillis();
        }
        return seconds * 1000L;
    }

    /** Milliseconds since 1970 of the moment {@code days} days ago, as text. */
    public static String getTimeBefore(int days) {
        // The 24L makes the product long: 30 days is 2,592,000,000 ms, past the int limit.
        return String.valueOf(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }
}
