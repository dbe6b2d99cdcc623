/*
 * Named null tests for use in conditions; each only compares the reference with null.
 */
package com.ixvono.common.utils;

/**
 * Null checks.
 */
public class ObjectUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
