/*
 * Checks a whole string against one fixed pattern: eleven digits beginning with 1, followed by one
 * of the listed segments.
 */
package com.obvalin.onlinehall.utils;

import java.util.regex.Pattern;

/**
 * Tells the operator's mobile numbers by their prefix.
 */
public class PhoneUtils2 {

    /** 11 digits starting with one of the operator's number segments. */
    private static final Pattern CHINA_MOBILE = Pattern.compile(
            "^1(3[4-9]|4[78]|5[0-27-9]|65|7[28]|8[2-478]|9[578])\\d{8}$");

    private PhoneUtils2() {
    }

    public static boolean isChinaMobileNumber(String phone) {
        // Null gives false. Spaces, dashes or a country prefix also fail, because matches()
        // requires the full string to fit.
        return phone != null && CHINA_MOBILE.matcher(phone).matches();
    }
}
