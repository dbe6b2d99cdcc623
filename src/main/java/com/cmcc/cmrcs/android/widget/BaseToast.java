/*
 * Static helpers that build and show short toasts while holding a single shared Toast, so each new
 * toast cancels the previous one. makeText does the replacing. The show methods resolve a text and
 * a context, skip nulls, and make sure the toast is made and shown on the main thread. When no
 * context is passed, the running application is looked up reflectively.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's toast. One toast at a time: a new text replaces the one shown. show(...) may be called from any thread.
 */
public class BaseToast {
    /**
     * The last toast made; it is cancelled before the next one is made, so two never queue up.
     */
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The application context is preferred so the toast holds no activity. With no context
        // given, the application found by appContext is used, and the passed context only when
        // neither is available.
        Context app = context != null ? context.getApplicationContext() : appContext();
        if (app == null) {
            app = context;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(app, text, duration);
        return sToast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static void show(int resId) {
        Context context = appContext();
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(String text) {
        show(appContext(), text);
    }

    public static void show(final Context context, final CharSequence text) {
        // A null context or a null text shows nothing.
        if (context == null || text == null) {
            return;
        }
        // Toasts are made on the main thread: a call from any other thread is posted to the main
        // looper and shown later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    /**
     * Reflectively asks ActivityThread for the current application. Any failure gives null, which
     * the show methods treat as nothing to show.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
