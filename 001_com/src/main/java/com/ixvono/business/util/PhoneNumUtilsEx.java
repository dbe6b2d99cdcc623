package com.ixvono.business.util;

public class PhoneNumUtilsEx {
    public static String getMinMatchNumber(String p0) { return null; }
    public static boolean isPhoneNumber(String p0) { return false; }
}
