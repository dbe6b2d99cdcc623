/*
 * One check on incoming-call show data: whether its enterprise value is really set.
 */
package com.chinamobile.precall.utils;

import android.text.TextUtils;

import com.chinamobile.precall.entity.InComingCallInfoEntity;

/** Reading of incoming-call show data. */
public class CallShowUtils {
    /** The show data names an enterprise (an enterprise card rather than a personal or marked number). */
    public static boolean isEnterpriseData(InComingCallInfoEntity entity) {
        // The literal text "null" is treated as empty, as are null and "".
        return entity != null && !TextUtils.isEmpty(entity.getEnterprise()) && !"null".equals(entity.getEnterprise());
    }
}
