/*
 * One static helper that counts and cuts by code points, so characters outside the basic plane are
 * never split.
 */
package com.cmcc.cmrcs.android.ui.utils;

/**
 * Text cuts for avatar labels.
 */
public class CharsUtil {

    /**
     * The last n characters of the text (whole code points); with skipBlank, spaces are dropped first.
     */
    public static String getLastChars(String text, int n, boolean skipBlank) {
        if (text == null) {
            return "";
        }
        String t = skipBlank ? text.replaceAll("\\s", "") : text;
        int count = t.codePointCount(0, t.length());
        if (count <= n) {
            return t;
        }
        // For example, "ab cd" with n 2 and skipBlank becomes "abcd", which has 4 code points;
        // cutting from offset 2 gives "cd".
        return t.substring(t.offsetByCodePoints(0, count - n));
    }
}
