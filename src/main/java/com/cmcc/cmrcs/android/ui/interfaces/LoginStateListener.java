/*
 * One callback that receives the new state as an int.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

/**
 * Told of login state changes (set with IMainServer.setLoginStateListener); state 2 is logged in.
 */
public interface LoginStateListener {
    void onLoginStateChange(int state);
}
