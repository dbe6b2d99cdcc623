/*
 * Settings-screen presenter whose only action, logout, asks the main module's service interface to
 * log out and then tells the view; start does nothing.
 */
package com.galratec.module_aboutme.presenter;

import com.galratec.module_aboutme.contract.SettingContract;
import com.fendarel.module.proxys.modulemain.MainProxy;

public class SettingPresenter implements SettingContract.IPresenter {
    private static final String TAG = "SettingPresenter";
    private SettingContract.IView mView;

    public SettingPresenter(SettingContract.IView mView) {
        this.mView = mView;
    }

    @Override
    public void start() {

    }

    @Override
    public void logout() {
        // The view is told of success as soon as goLogout returns.
        MainProxy.g.getServiceInterface().goLogout();
        mView.logoutSucc();
    }
}
