/*
 * Subclasses implement onReceiveAction. dispatch is package-private, so only code in this package,
 * such as UIObserverManager, calls it, and it simply forwards to onReceiveAction.
 */
package com.cmcc.cmrcs.android.ui.logic.common;

import android.content.Intent;

/**
 * Receives the results the RCS business service sends back to the app (an int action and its extras).
 * Register with UIObserverManager for the actions wanted.
 */
public abstract class UIObserver {
    protected abstract void onReceiveAction(int action, Intent intent);

    void dispatch(int action, Intent intent) {
        onReceiveAction(action, intent);
    }
}
