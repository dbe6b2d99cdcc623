/*
 * Closes a Closeable if it is not null, logging any failure through LogUtil.warn instead of
 * throwing.
 */
package com.cmcc.sso.sdk.util;

import java.io.Closeable;

public class IoUtils {
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                LogUtil.warn("close failed: " + e);
            }
        }
    }
}
