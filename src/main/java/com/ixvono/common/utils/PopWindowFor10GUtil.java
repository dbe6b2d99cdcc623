/*
 * Chooses between the full warning and the short toast from two inputs: whether the active network
 * is cellular without Wi-Fi, and one boolean kept in the pop_window_10g preferences file. The
 * application Context is found by reflection, so callers pass none. If that lookup fails, both
 * checks answer false and setNotTipState writes nothing. On mobile data with a Context, isNeedPop
 * and isNeedTip are never true together and exactly one of them is.
 */
package com.ixvono.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Network;
import android.widget.Toast;

import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;

/**
 * The mobile-data cost warning for calls and media: on mobile data the warning pops up (PopWindowFor10G) until the
 * user ticks "don't remind again"; after that only a short toast tells of the data use. On Wi-Fi neither shows.
 */
public class PopWindowFor10GUtil {
    private static final String SP_FILE = "pop_window_10g";
    private static final String KEY_NOT_TIP = "not_tip_again";

    public static boolean isNeedPop() {
        Context context = appContext();
        // The stored flag defaults to false, so a fresh install gets the pop-up first.
        return context != null && isOnMobileData(context) && !getNotTipState(context);
    }

    public static boolean isNeedTip() {
        Context context = appContext();
        return context != null && isOnMobileData(context) && getNotTipState(context);
    }

    public static void setNotTipState(boolean notTip) {
        Context context = appContext();
        if (context != null) {
            SharePreferenceUtils.setParam(SP_FILE, context, KEY_NOT_TIP, notTip);
        }
    }

    public static void showToast(Context context) {
        BaseToast.makeText(context, R.string.popwindow_for_10G_toast, Toast.LENGTH_SHORT).show();
    }

    private static boolean getNotTipState(Context context) {
        return (Boolean) SharePreferenceUtils.getParam(SP_FILE, context, KEY_NOT_TIP, false);
    }

    public static boolean isOnMobileData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        // A network that reports both the cellular and the Wi-Fi transport counts as Wi-Fi and
        // gives false. No active network, or no capabilities for it, also gives false.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static Context appContext() {
        try {
            // Any failure in the reflective lookup returns null instead of throwing, and callers
            // treat null as "no warning".
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
