/*
 * Resolves a phone number to an employee name through VNetDbUtil's cache, which ErpRequestUtils
 * writes to; returns null for a null context, an empty number or no match.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvono.business.model.VNetEmplpyee;

/** Enterprise-directory lookups by number. */
public class EmployeeUtils {

    /**
     * The name the enterprise directory cache (v-net / enterprise employees) holds for a number, of any
     * cache type; null when the number is not there.
     */
    public static String getEmployeeName(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        VNetEmplpyee employee = VNetDbUtil.searchEmplpyee(context, number, null);
        return employee == null ? null : employee.getName();
    }
}
