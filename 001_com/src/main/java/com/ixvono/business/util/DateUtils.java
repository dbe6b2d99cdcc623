package com.ixvono.business.util;

public class DateUtils {
    public static long getDateWithOffset(int p0) { return 0L; }
}
