/*
 * Single-method interface, so a lambda can implement it; T is the type of the result passed in.
 */
package com.cmcc.cmrcs.android.ui.callback;

/**
 * A result handed back later.
 */
public interface Callback<T> {
    void call(T t);
}
