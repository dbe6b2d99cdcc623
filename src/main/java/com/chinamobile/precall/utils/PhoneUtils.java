/*
 * Answers device facts from Build, picks the overlay window type for the running Android version,
 * and formats caller details. The call-log lookup runs its query on a ThreadUtil worker and hands
 * the result back on the main thread through PhoneLogListener, so callers get the answer later and
 * never as a return value.
 */
package com.chinamobile.precall.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.WindowManager;

import com.chinamobile.precall.ringbackshow.PhoneLogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Device and phone facts of the precall SDK. */
public class PhoneUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Gives an overlay window the window type this Android version allows. */
    @SuppressWarnings("deprecation")
    public static void setWindowFloatType(Context context, WindowManager.LayoutParams params) {
        // From Android 8.0, apps may add overlays only as TYPE_APPLICATION_OVERLAY; TYPE_PHONE
        // serves earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /** The number with its home location when known ("number location"), else the number. */
    public static String getCallNumberAndLoc(Context context, String number) {
        // A null or empty number gives an empty string without asking for a location.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Calls the other PhoneUtils class with the same simple name, hence the full name.
        String loc = com.cmcc.cmrcs.android.ui.utils.PhoneUtils.getPhoneNumLoc(context, number);
        return TextUtils.isEmpty(loc) ? number : number + " " + loc;
    }

    /** Looks up the last call with number in the system call log and answers it as "yyyy-MM-dd HH:mm" ("" when none). */
    public static void setCallLog(final String number, final Context context, final PhoneLogListener listener) {
        ThreadUtil.queueWork(new Runnable() {
            @Override
            public void run() {
                String last = "";
                Cursor c = null;
                try {
                    // Matches only rows whose NUMBER equals number exactly. Rows come newest
                    // first, so the first row is the last call.
                    c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DATE},
                            CallLog.Calls.NUMBER + "=?", new String[]{number}, CallLog.Calls.DATE + " DESC");
                    if (c != null && c.moveToFirst()) {
                        // Locale.US keeps the digits ASCII whatever the device language is.
                        last = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(c.getLong(0)));
                    }
                } catch (Exception e) {
                    last = ""; // no permission to the call log
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                final String result = last;
                // The result is delivered on the main thread, so the listener can touch views; a
                // null listener simply drops it.
                ThreadUtil.runOnUIThread(context, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.last(result);
                        }
                    }
                });
            }
        });
    }
}
