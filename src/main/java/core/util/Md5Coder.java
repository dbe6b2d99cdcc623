/*
 * Wraps core.MD5 so callers get no checked exception.
 */
package core.util;

import core.MD5;

public class Md5Coder {
    /** Lower-case hex MD5 of the text; "" when MD5 is not available. */
    public static String md5(String text) {
        try {
            return MD5.getMD5(text);
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null text, gives "".
            return "";
        }
    }
}
