/*
 * getInstance keeps one shared dialog and replaces it whenever a different context object is
 * passed in. A caller sets the listener, shows the dialog and calls loading(). The check that
 * loading() posts to the main looper then reports onSuccess if the dialog is showing and onFail if
 * it is not. Any later dismissal, whether by the back key or from code, reports onDisappear.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.cmic.module_base.R;

/**
 * The progress shown while the wallet (red paper SDK) is being opened. One dialog per context;
 * loading() shows the waiting state and reports onSuccess to go on, closing it reports onDisappear.
 */
public class RedPaperProgressDialog extends ProgressDialog {

    private static RedPaperProgressDialog sInstance;
    private static Context sContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RedPaperProgressListener mListener;

    public interface RedPaperProgressListener {
        void onSuccess();

        void onFail();

        void onDisappear();
    }

    private RedPaperProgressDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including after onSuccess, so the listener sees
                // onDisappear whenever the dialog goes away.
                if (mListener != null) {
                    mListener.onDisappear();
                }
            }
        });
    }

    public static synchronized RedPaperProgressDialog getInstance(Context context) {
        // The context is compared by identity, not equality. A newly made dialog starts with no
        // listener, so callers set the listener again after a switch.
        if (sInstance == null || sContext != context) {
            sInstance = new RedPaperProgressDialog(context);
            sContext = context;
        }
        return sInstance;
    }

    public void setRedPaperProgressListener(RedPaperProgressListener listener) {
        mListener = listener;
    }

    /** Shows the waiting text and lets the caller go on with the wallet (onSuccess) once shown. */
    public void loading() {
        setMessage(getContext().getString(R.string.loading));
        // loading() does not show the dialog itself. The check runs in a later turn of the main
        // loop, so show() must have been called by then or onFail is reported. With no listener
        // set, the check does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (isShowing()) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail();
                }
            }
        });
    }
}
