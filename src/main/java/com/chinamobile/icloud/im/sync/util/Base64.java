/*
 * Passes straight through to android.util.Base64, so results and flag meanings match it exactly
 * and bad input throws there as it does.
 */
package com.chinamobile.icloud.im.sync.util;

/** Base64 of the contact-cloud SDK; flags as android.util.Base64's (0 = default, with line breaks). */
public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
