/*
 * Each public method empties one database table. For enterprises and departments it also removes
 * the per-user JSON that ErpRequestUtils keeps in the same "erp_cache" preferences, so afterwards
 * hasDBCache reports nothing loaded.
 */
package com.ixvono.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.ixvono.business.db.dao.MessageDao;

/**
 * Wipes the local enterprise-directory cache: the Enterprise, Department and Employee tables of the message
 * database and the matching lists ErpRequestUtils keeps (teams, departments), e.g. after an app update that
 * changed their format. The directory is loaded again from the server when next shown.
 */
public class EnterpriseDbUtils {

    public static void deleterAllEnterprise(FragmentActivity activity) {
        wipe(activity, "Enterprise", "enterprises_");
    }

    public static void deleteAllDepartment(FragmentActivity activity) {
        wipe(activity, "department", "department_");
    }

    public static void deleteAllEmployees(FragmentActivity activity) {
        wipe(activity, "Employee", null);
    }

    /**
     * A null context does nothing. delete with a null where clause removes every row. The key
     * prefix matches the cache of every user, e.g. "department_" removes all department keys.
     * Employees have no preference cache, so their prefix is null. apply writes the removals
     * asynchronously.
     */
    private static void wipe(Context context, String table, String cachePrefix) {
        if (context == null) {
            return;
        }
        MessageDao.getDbHelper(context).getWritableDatabase().delete(table, null, null);
        if (cachePrefix != null) {
            SharedPreferences prefs = context.getSharedPreferences("erp_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith(cachePrefix)) {
                    editor.remove(key);
                }
            }
            editor.apply();
        }
    }
}
