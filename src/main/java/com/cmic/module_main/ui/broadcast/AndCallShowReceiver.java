/*
 * Passes every received intent, with no check on its action, to dealPreCallReceiver on the service
 * interface reached through CallProxy.
 */
package com.cmic.module_main.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendarel.module.proxys.modulecall.CallProxy;

public class AndCallShowReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CallProxy.g.getServiceInterface().dealPreCallReceiver(intent);
    }
}
