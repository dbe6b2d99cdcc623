/*
 * Three outcome methods with no arguments, so the result carries no data beyond which method is
 * called.
 */
package com.cmcc.cmrcs.android.ui.callback;

/**
 * Result of the wallet authorisation page: granted (and recorded), granting failed, or refused.
 */
public interface HbAuthCallback {
    void onGrantedAuthSuccess();

    void onGrantedAuthFailed();

    void onDeniedAuth();
}
