/*
 * One no-argument call that returns nothing.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Shows the "return to call" bar of the home screen.
 */
public interface ShowCallingViewListener {
    void showCallingView();
}
