/*
 * Implements the Module contract for the online-hall UI and service interfaces with objects whose
 * methods do nothing, so callers get a usable module whose actions have no effect. Each getter
 * returns the same instance held in a field, and the name and version are fixed values.
 */
package com.fendarel.module.proxys.moduleonlinehall;

import android.content.Context;

import com.obvalin.onlinehall.sdk.interfaces.OnShareComplete;
import com.fendarel.module.base.Module;

public class DefaultModule extends Module<IOnlinehallUI, IOnlinehallServer> {

    private IOnlinehallUI onlinehallUI = new IOnlinehallUI() {
        @Override
        public void initOnlineHall(Context context) {}

        @Override
        public void startOnlineHallHomeActivity(Context context) {
        }

        @Override
        public void startWebViewActivity(Context context, String mobile, int type, String channel) {
        }

        @Override
        public void getRemainMoneyAndFlow(Context context, GetRemainMoneyAndFlowListener listener) {

        }

        @Override
        public void startBalanceDetailActivity(Context context) {
        }

        @Override
        public void startChargeCallByCardPayActivity(Context context) {
        }

        @Override
        public void startFlowRechargeActivity(Context context) {
        }


    };

    @Override
    public IOnlinehallUI getUiInterface() {
        return onlinehallUI;
    }

    private IOnlinehallServer onlinehallServer = new IOnlinehallServer() {
        @Override
        public void onShareComplete(int code) {
        }

        @Override
        public void setOnShareComplete(OnShareComplete onShareComplete) {

        }
    };

    @Override
    public IOnlinehallServer getServiceInterface() {
        return onlinehallServer;
    }

    @Override
    public String getName() {
        return "OnlinehallModule";
    }

    @Override
    public int getVersion() {
        // Reports version 0 for this module on every call.
        return 0;
    }
}
