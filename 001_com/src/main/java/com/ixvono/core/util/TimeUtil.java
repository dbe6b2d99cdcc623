package com.ixvono.core.util;

public class TimeUtil {
    public static String getTimeBefore(int p0) { return null; }
    public static String currentTimeMillis(long p0) { return null; }
}
