package com.ixvono.business.util;

public class PlatformInterceptor {
    public static String appendWhere() { return null; }
    public static boolean intercept(String p0) { return false; }
}
