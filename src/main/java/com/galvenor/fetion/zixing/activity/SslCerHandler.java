/*
 * Keeps at most one open dialog in mDialog and the handler still waiting for an answer in
 * mPending. onHandle first cancels any earlier question, then shows a dialog. Each of its answers
 * (continue, cancel or the back key) goes to the handler that dialog was built with and clears
 * mPending. After that, cancel() finds nothing left to stop.
 */
package com.galvenor.fetion.zixing.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.galratec.module_message.R;

/**
 * Asks the user what to do with a page whose certificate the WebView does not trust: go on
 * (proceed) or stop loading (cancel). A page left without an answer is cancelled when the web view
 * goes away (cancel()).
 */
public class SslCerHandler {

    private final Context mContext;
    private AlertDialog mDialog;
    private SslErrorHandlerAdapter mPending;

    public SslCerHandler(Context context) {
        mContext = context;
    }

    public void onHandle(final SslErrorHandlerAdapter handler, String url) {
        // A second error while the question is open answers the first one with cancel.
        cancel();
        // Recorded so that cancel() can still refuse this page if the dialog goes away without a
        // button press.
        mPending = handler;
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.ssl_cer_title)
                .setMessage(mContext.getString(R.string.ssl_cer_message, url == null ? "" : url))
                .setPositiveButton(R.string.ssl_cer_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before answering, so a later cancel() does not also cancel a
                        // page that already proceeds.
                        mPending = null;
                        handler.proceed();
                    }
                })
                .setNegativeButton(R.string.ssl_cer_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPending = null;
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mPending = null;
                        handler.cancel();
                    }
                })
                .create();
        mDialog.show();
    }

    /** Closes an open question and stops the page it was about. */
    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            // dismiss does not fire the cancel listener, so the pending handler is cancelled below
            // instead.
            mDialog.dismiss();
        }
        mDialog = null;
        if (mPending != null) {
            // Copied and cleared before the call, so a re-entrant cancel() cannot answer the same
            // handler twice.
            SslErrorHandlerAdapter pending = mPending;
            mPending = null;
            pending.cancel();
        }
    }

    /** The WebView's SslErrorHandler seen through the two answers the question gives. */
    public static class SslErrorHandlerAdapter {
        private final SslErrorHandler mHandler;

        public SslErrorHandlerAdapter(SslErrorHandler handler) {
            mHandler = handler;
        }

        public void proceed() {
            mHandler.proceed();
        }

        public void cancel() {
            mHandler.cancel();
        }
    }
}
