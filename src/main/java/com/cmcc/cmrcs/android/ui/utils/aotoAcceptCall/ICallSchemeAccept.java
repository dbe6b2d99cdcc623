/*
 * Common contract of the answering schemes, each of which signals failure by throwing.
 */
package com.cmcc.cmrcs.android.ui.utils.aotoAcceptCall;

import android.content.Context;

/**
 * One way of answering the ringing call for the user (CallHelper picks it by Android version).
 */
public interface ICallSchemeAccept {
    void acceptCall(Context context) throws Exception;
}
