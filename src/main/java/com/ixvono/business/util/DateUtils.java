/*
 * Start-of-day timestamps in the device's default time zone.
 */
package com.ixvono.business.util;

import java.util.Calendar;

/** Date helpers. */
public class DateUtils {

    /** Local midnight (start of the day) {@code dayOffset} days from today, in milliseconds: 0 today, 1 tomorrow. */
    public static long getDateWithOffset(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days are added after the time is zeroed, so the result stays at midnight and rolls over
        // months, e.g. 31 January with offset 1 gives 1 February.
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTimeInMillis();
    }
}
