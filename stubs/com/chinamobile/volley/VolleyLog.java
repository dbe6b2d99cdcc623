// Stand-in for the app's renamed copy of the Volley library (com.chinamobile.volley): its log.
package com.chinamobile.volley;

import android.util.Log;

public class VolleyLog {
    private static final String TAG = "Volley";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void wtf(String format, Object... args) {
        // Logs at error level here; Volley's wtf uses Log.wtf.
        Log.e(TAG, String.format(format, args));
    }
}
