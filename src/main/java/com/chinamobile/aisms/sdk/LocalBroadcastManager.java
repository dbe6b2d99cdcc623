/*
 * Broadcast receiver that acts only on connectivity-change broadcasts: when the Wi-Fi network
 * reports CONNECTED, it asks AISMSManager to initialise the template cache. Any other action, a
 * Wi-Fi state other than CONNECTED, or missing network info does nothing.
 */
package com.chinamobile.aisms.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chinamobile.aisms.core.AISMSManager;
import com.chinamobile.aisms.lib.logger.Logger;

/**
 * 广播监听类
 */
@Keep2
public class LocalBroadcastManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The system service is taken from the application context rather than the receiver's
            // context.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The null checks cover both a missing connectivity service and a device that returns
            // no Wi-Fi network info.
            NetworkInfo wifiNetworkInfo = connectivityManager != null ?
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
            if (wifiNetworkInfo != null
                    && NetworkInfo.State.CONNECTED == wifiNetworkInfo.getState()) {//wifi已连接
                Logger.e("7.0以下系统监听，监听到连上wifi初始化数据");
                //更新模板数据
                AISMSManager.getInstance().initTemplateCache(context);
            }
        }
    }
}
