/*
 * Handles the logout broadcast: an intent matching ACTION_LOGOUT resets the login state and clears
 * the local login cache through the main proxy's service interface.
 */
package com.galratec.module_enterprise.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * 接收登出广播，重置登录状态并清理本地登录缓存
 */
public class BrownBroadcastReceiver extends BroadcastReceiver {

    /**
     * 登出广播的 action
     */
    public static final String ACTION_LOGOUT = "com.galratec.module_enterprise.ui.broadcast.logout";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The match ignores case, and a null action fails it, so nothing runs.
        if (ACTION_LOGOUT.equalsIgnoreCase(action)) {
            MainProxy.getInstance().getServiceInterface().loginReset();
            MainProxy.getInstance().getServiceInterface().clearLoginLocalCache();
        }
    }
}
