/*
 * Rewrites enterprise and department names and ids for records whose enterprise id starts with
 * "36101-". Matching enterprises show a fixed string resource as their name and "36101" as their
 * id. Matching departments take their name from the enterprise with the same id among the parents
 * and use "0" as their id. All other records keep their own fields.
 */
package com.galratec.module_enterprise.ui.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.cmcc.cmrcs.android.ui.App;
import com.galratec.module_enterprise.R;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Department;
import com.ixvono.business.model.Enterprise;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CmccCompatUtil {
    private CmccCompatUtil() {
    }

    /**
     * Any exception, such as a null model or null id, counts as no match.
     */
    private static boolean checkIsCmccEnterprise(Enterprise model) {
        boolean result = false;
        try {
            result = model.enterpriseId.startsWith("36101-");
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String enterpriseName(Enterprise model) {
        return checkIsCmccEnterprise(model) ? App.getAppContext().getString(R.string.china_mobile_) : model.name;
    }

    /**
     * Compares ids ignoring case. Without a matching Enterprise in parents, the department's own
     * name is returned.
     */
    public static String departmentName(Department model, List<BaseModel> parents) {
        if (model.enterpriseId.startsWith("36101-")) {
            if (parents != null) {
                for (BaseModel item : parents) {
                    if (item instanceof Enterprise) {
                        Enterprise enterprise = (Enterprise) item;
                        if (model.enterpriseId.equalsIgnoreCase(enterprise.enterpriseId)) {
                            return enterprise.name;
                        }
                    }
                }
            }
        }
        return model.name;
    }

    /**
     * For "36101-" departments, childDepts is appended after " > " when present, for example
     * "Sales > East". Other departments get a generic string resource.
     */
    public static String belongingDepartmentName(Department model, List<BaseModel> parents) {
        return model.enterpriseId.startsWith("36101-")
                ? model.name + (TextUtils.isEmpty(model.childDepts) ? "" : " > " + model.childDepts)
                : App.getAppContext().getString(R.string.department);
    }

    public static String enterpriseId(Enterprise model) {
        return checkIsCmccEnterprise(model) ? "36101" : model.enterpriseId;
    }

    public static String departmentId(Department model) {
        return model.enterpriseId.startsWith("36101-") ? "0" : model.departmentId;
    }
}
