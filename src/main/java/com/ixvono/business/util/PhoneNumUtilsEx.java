/*
 * Thin wrappers that pass a number unchanged to PhoneUtils and StringUtil and return their result.
 */
package com.ixvono.business.util;

import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;

/** Phone-number helpers of the business layer (the shared PhoneUtils / StringUtil rules). */
public class PhoneNumUtilsEx {

    /** The number as stored: separators and the +86 / 0086 / 86 prefix dropped. */
    public static String getMinMatchNumber(String number) {
        return PhoneUtils.getMinMatchNumber(number);
    }

    /** Any dialable number: digits (3 to 20) with an optional leading '+', blanks and dashes ignored. */
    public static boolean isPhoneNumber(String number) {
        return StringUtil.isPhoneNumber(number);
    }
}
