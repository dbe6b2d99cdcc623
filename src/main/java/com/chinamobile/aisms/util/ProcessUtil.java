/*
 * Finds the current process's name by matching its pid among the running app processes. It returns
 * an empty string when nothing matches and the package name if the lookup throws.
 */
package com.chinamobile.aisms.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {

    public static String getProcessName(Context context) {
        int pid = 0;
        try {
            pid = android.os.Process.myPid();
            ActivityManager aMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (aMgr != null) {
                for (ActivityManager.RunningAppProcessInfo pi : aMgr.getRunningAppProcesses()) {
                    if (pi.pid == pid) return pi.processName;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return context.getPackageName();
        }
    }
}
