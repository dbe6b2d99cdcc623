// Stand-in for Klinker's logger library (com.klinkerapps:logger, not served), which the served android-smsmms
// library logs through: each call goes to android.util.Log; isLoggable answers as android.util.Log does, or true
// while debug is on. setPath only keeps the folder (no log file is written).
package com.klinker.android.logger;

public class Log {

    private static boolean sDebug = false;
    private static String sPath;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setPath(String path) {
        sPath = path;
    }

    public static boolean isLoggable(String tag, int level) {
        return sDebug || android.util.Log.isLoggable(tag, level);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
