/*
 * Null-tolerant emptiness test on any CharSequence; a string of only whitespace counts as not
 * empty.
 */
package com.ixvono.common.utils;

/**
 * String checks.
 */
public class StringUtils {

    /** True for null or a string of length 0. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
