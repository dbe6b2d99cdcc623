/*
 * Shows a fixed-text toast each time its broadcast arrives. The intent is never read, so every
 * broadcast routed to this receiver gives the same message.
 */
package com.cmcc.cmrcs.android.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.cmrcs.android.widget.BaseToast;

/**
 * Told by the launcher once a shortcut the app asked for (ShortCutUtil) has been pinned to the
 * home screen: confirms it to the user.
 */
public class ShortCutDoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BaseToast.show(context, "已添加");
    }
}
