/*
 * One callback carrying an int action code and the Intent that came with it.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

import android.content.Intent;

/**
 * Told of login events (set with IMainServer.setLoginListener).
 */
public interface LoginListener {
    void onReceiveAction(int action, Intent intent);
}
