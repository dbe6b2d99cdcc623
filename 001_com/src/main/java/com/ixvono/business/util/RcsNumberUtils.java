package com.ixvono.business.util;

public class RcsNumberUtils {
    public static boolean isPhoneNum(String p0) { return false; }
}
