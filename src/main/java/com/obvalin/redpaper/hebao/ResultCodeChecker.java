/*
 * Checks whether a payment response code matches one of five success codes.
 */
package com.obvalin.redpaper.hebao;

public class ResultCodeChecker {

    public static boolean isSuccessCode(String responseCode) {
        // Calling equals on the literals makes a null code return false instead of throwing.
        if ("0000".equals(responseCode)
                || "00000".equals(responseCode)
                || "00001".equals(responseCode)
                || "1000".equals(responseCode)
                || "00002".equals(responseCode)) {
            return true;
        }else {
            return false;
        }
    }
}
