/*
 * Wraps AlertDialog.Builder so that one flag controls both Back cancelling and outside-touch
 * cancelling of the built dialog.
 */
package com.obvalin.onlinehall.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs of the online hall.
 */
public class AlertDialogUtil {

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * True unless setMessage says otherwise, so a dialog built without a message can be
         * closed.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        /** cancelable: whether touching outside or Back closes the dialog. */
        public Builder setMessage(String message, boolean cancelable) {
            builder.setMessage(message);
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Dialog create() {
            AlertDialog dialog = builder.create();
            // The flag is applied only at create time, so the last setMessage call decides it.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
