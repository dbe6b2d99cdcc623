/*
 * Finds the single team entry in a mixed list.
 */
package com.galratec.module_contact.util;

import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Enterprise;

import java.util.List;

/**
 * Helpers over the ERP (team address book) lists.
 */
public class ErpUtil {

    /**
     * When the list of teams holds exactly one team (enterprise or department) there is nothing to
     * choose, and the caller opens it directly. Returns that entry, or null when there are none or
     * several.
     */
    public static BaseModel needAutoJump(List<BaseModel> dataSet) {
        if (dataSet == null) {
            return null;
        }
        BaseModel only = null;
        for (BaseModel model : dataSet) {
            // Entries of other types are skipped. So [Enterprise, other] returns the enterprise,
            // while [Enterprise, other, Department] returns null at the second match.
            if (model instanceof Enterprise || model instanceof Department) {
                if (only != null) {
                    return null;
                }
                only = model;
            }
        }
        // An empty list, or one with no team entries, ends with only still null.
        return only;
    }
}
