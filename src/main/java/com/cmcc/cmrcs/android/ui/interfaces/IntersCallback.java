/*
 * The type parameter T is not used by either method; the arguments arrive as a String varargs
 * array.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Gets the login credentials (AuthWrapper.getAccessTokenAndPassId: args[0] the pass id, args[1] the token), or
 * is told that they could not be had.
 */
public interface IntersCallback<T> {
    void doWithLoginInfo(String... args);

    void onFail();
}
