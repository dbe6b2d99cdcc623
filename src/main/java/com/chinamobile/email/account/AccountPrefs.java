/*
 * Stores the current user's email accounts as one JSON string under the key "accList" in a
 * SharedPreferences file named "email" plus the user id. The user id comes from the "Data" store
 * through getUserId, which both loadAccounts and saveAccounts call to pick the file, so a change
 * of user id switches to a different account list. Company and department ids are read from the
 * same "Data" store.
 */
package com.chinamobile.email.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.arialyy.aria.core.AriaManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chinamobile.email.adapter.EmailAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AccountPrefs {

    /**
     * Returns a fresh empty list when nothing is stored; otherwise Gson rebuilds the list from the
     * saved JSON.
     */
    public static List<EmailAccount> loadAccounts(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("email" + getUserId(), Context.MODE_PRIVATE);
        List<EmailAccount> appList = new ArrayList<>();
        String ev = prefs.getString("accList", "");
        Gson gson = new Gson();
        List<EmailAccount> cachedApps;
        if (!StringUtils.isEmpty(ev)) {
            // The anonymous TypeToken keeps the generic element type EmailAccount, which a plain
            // List.class would lose to erasure.
            Type type = new TypeToken<List<EmailAccount>>() {
            }.getType();
            cachedApps = (List<EmailAccount>) NBSGsonInstrumentation.fromJson(gson, ev, type);
        } else {
            cachedApps = appList;
        }
        return cachedApps;
    }

    public static void saveAccounts(Context context, List<EmailAccount> appList) {
        //读
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("email" + getUserId(), Context.MODE_PRIVATE);
        // The edit is made while holding AriaManager.LOCK.
        synchronized (AriaManager.LOCK) {
            //写
            SharedPreferences.Editor editor = prefs.edit();
            // A null or empty list is stored as an empty string, which loadAccounts turns back
            // into an empty list.
            if (appList == null || appList.size() == 0) {
                editor.putString("accList", "");
            } else {
                Gson gson = new Gson();
                String ev = NBSGsonInstrumentation.toJson(gson, appList);
                editor.putString("accList", ev);
            }
            // apply() updates the in-memory prefs at once and writes to disk in the background.
            editor.apply();
        }
    }


    public static String getCompanyId() {
        return SPUtils.getInstance("Data").getString("myCompanyId", "");
    }

    public static String getDeptId() {
        return SPUtils.getInstance("Data").getString("myDeptId", "");
    }

    /**
     * Without a stored id this returns an empty string, so the account file name is just "email".
     */
    public static String getUserId() {
        return SPUtils.getInstance("Data").getString("myUserId", "");
    }
}
