/*
 * Formats dates as one run of digits and gives the MD5 hex of text. Both are used to build the
 * signatures of login requests.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Signing helpers of the login requests: compact timestamps and MD5 hex.
 */
public class DigestUtilss {

    /** yyyyMMddHHmmss */
    public static String dateToStringNoSplitter(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // formats in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5Hex(String text) {
        return MD5Util.getMD5(text);
    }
}
