/*
 * Writes each formatted message to two logs: the MtcUtil debug log and the Android error log.
 */
package com.zenrimex.rcs.jrsdk;

import android.util.Log;

import com.zenrimex.cmcc.app.lemon.MtcUtil;

import java.util.Locale;

class JRLog {

    public static void printf(String format, Object ... args) {
        // Wrapping in "%s" passes the formatted text as an argument, so any percent signs in it
        // are not parsed again.
        MtcUtil.Mtc_AnyLogDbgStr("JRLog 10252 ",
                String.format("%s", String.format(Locale.getDefault(), format, args)));
        Log.e("JRLog", String.format("%s", String.format(Locale.getDefault(), format, args)));
    }
}
