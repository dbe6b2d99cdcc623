/*
 * Asks TelecomManager to answer the ringing call. A missing service or an SDK level below 26
 * throws IllegalStateException before acceptRingingCall is reached.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

/**
 * Answers through the telecom service (Android 8.0 and later; needs ANSWER_PHONE_CALLS).
 */
public class CallSchemeAcceptAPI26_23 implements ICallSchemeAccept {
    /**
     * Only the lint warning is suppressed, so without the permission granted acceptRingingCall
     * throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void acceptCall(Context context) throws Exception {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecom == null || Build.VERSION.SDK_INT < 26) {
            throw new IllegalStateException("no telecom service");
        }
        telecom.acceptRingingCall();
    }
}
