/*
 * Passes the number unchanged to PhoneUtils.isPhoneNumber and returns its answer.
 */
package com.ixvono.business.util;

import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;

/** Number checks for RCS addresses. */
public class RcsNumberUtils {

    /** A mainland mobile number, with or without the +86 / 0086 / 86 prefix and separators. */
    public static boolean isPhoneNum(String number) {
        return PhoneUtils.isPhoneNumber(number);
    }
}
