/*
 * Both methods return constants and ignore their input, so callers can run them on every message
 * or query at no cost.
 */
package com.ixvono.business.util;

/**
 * Public accounts (platforms) whose messages are dropped on arrival and which searches leave out. This
 * build intercepts no account: every message is kept and searches add no condition.
 */
public class PlatformInterceptor {

    /** True when messages of this account are to be dropped. */
    public static boolean intercept(String paUuid) {
        // paUuid is never read, so null is accepted.
        return false;
    }

    /**
     * A condition leaving out the intercepted accounts, ending in " and " so a caller appends its own
     * condition; "" as none is intercepted.
     */
    public static String appendWhere() {
        return "";
    }
}
