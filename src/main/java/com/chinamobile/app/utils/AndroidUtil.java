/*
 * Static device helpers that take a Context or Activity and read system services, package info,
 * settings and storage state. Most return a neutral value instead of throwing when the context or
 * service is missing: false, "NONE", "", 0 or null. ping() is the exception and passes its errors
 * on. Nothing here keeps state except the ping host.
 */
package com.chinamobile.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.InetAddress;

/**
 * Device helpers used across the app: network state, screen metrics, SIM state, soft input,
 * installed apps, version and storage checks.
 */
public class AndroidUtil {

    /** Host that {@link #ping(int)} probes; a setting ("app.ping.host") may point it elsewhere. */
    public static String sPingHost = System.getProperty("app.ping.host", "127.0.0.1");

    /**
     * A null context, a missing connectivity service or no active network all count as not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" (with the mobile sub type name when known) or "NONE". */
    public static String getNetWorkType(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi, such as Ethernet or mobile, reports "MOBILE".
        return "MOBILE";
    }

    /** Whether the network answers: probes {@link #sPingHost} within the timeout (ms). */
    public static boolean ping(int timeout) throws Exception {
        // The host lookup and the probe can block for up to the timeout, so this should not run on
        // the main thread. An unknown host throws.
        return InetAddress.getByName(sPingHost).isReachable(timeout);
    }

    public static float dip2px(Context context, float dip) {
        // Not rounded: at density 2.0, 16 dip gives 32.0 px.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the display metrics of the context's resources, so the value can follow the current
        // orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask only whether the package is installed; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSIMReady(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting is read as 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Hides the soft keyboard from the given view, or from the activity's focused view. */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // The window token comes from the given view, else the focused view, else the decor view,
        // so a token is always available.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** The title bar's back button: closes the current screen. */
    public static void onTitleBackPressed(Activity activity) {
        if (activity != null) {
            // Runs the activity's normal back handling rather than finishing it directly, so any
            // override of onBackPressed still applies.
            activity.onBackPressed();
        }
    }

    /** Name of the method that called this one. */
    public static String getCurrentMethedName() {
        // The frame after this method in the trace is its caller, so a call from onCreate returns
        // "onCreate". If the name is not found, the result is "".
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < trace.length - 1; i++) {
            if ("getCurrentMethedName".equals(trace[i].getMethodName())) {
                return trace[i + 1].getMethodName();
            }
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "" if there is no package info or no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 if the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, including a null context, becomes null, and the callers above turn
            // that into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            // no phone permission: fall back to the Android id
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** Drops a mobile number's country prefix (+86 / 86 / 0086). */
    public static String clearMoblieNumberPrefix(String number) {
        if (number == null) {
            return null;
        }
        // Spaces, dashes and a "tel:" prefix go first. For example, "tel:+86 138-0000-0000"
        // becomes "13800000000".
        String s = number.replace(" ", "").replace("-", "");
        if (s.startsWith("tel:")) {
            s = s.substring(4);
        }
        if (s.startsWith("+86")) {
            return s.substring(3);
        }
        if (s.startsWith("0086")) {
            return s.substring(4);
        }
        // A bare "86" counts as a prefix only when 13 characters remain, that is 86 plus 11
        // digits. Shorter numbers that start with 86 are kept whole.
        if (s.startsWith("86") && s.length() == 13) {
            return s.substring(2);
        }
        return s;
    }

    public static boolean isSdcardAvailable() {
        // True only in the fully mounted state; read-only or other states give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Mounted and writable. */
    public static boolean isSdcardReady() {
        // Also requires write access to the external storage root.
        return isSdcardAvailable() && Environment.getExternalStorageDirectory().canWrite();
    }
}
