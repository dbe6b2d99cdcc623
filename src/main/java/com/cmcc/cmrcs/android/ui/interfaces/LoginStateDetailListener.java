/*
 * Implementers must also provide onLoginStateChange, since this interface extends
 * LoginStateListener.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

import android.content.Intent;

/**
 * A login state listener that also gets the service action and intent behind each state change.
 */
public interface LoginStateDetailListener extends LoginStateListener {
    void onLoginStateDetailChange(int state, int action, Intent intent);
}
