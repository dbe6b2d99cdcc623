/*
 * Writes one info line tagged XLogHelper, so it shows only while LogF.DEBUG is on.
 */
package com.ixvono.common.utils;

/**
 * The app's log writer. Logs go to logcat at once (LogF), so there is nothing buffered to flush; flush() marks the
 * point in the log.
 */
public class XLogHelper {

    public static void flush() {
        LogF.i("XLogHelper", "flush");
    }
}
