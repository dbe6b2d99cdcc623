/*
 * Declares the callbacks of the start-loading screen. They cover progress and missing-SIM dialogs,
 * the choice of where to go next (SMS login, splash, home with cached data, or an arbitrary
 * intent) and exits on error. Unlike the other contracts, IView does not extend BaseView.
 */
package com.cmic.module_main.ui.constract;

import android.content.Intent;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;

public interface StartLoadingContract {
    interface IPresenter extends BasePresenter{
    }

    interface IView{
        public void showProgressDialog(final String title,final String text);
        public void dismisProgressDialog();
        public void showCanNotFindSimCardDialog();
        public void dismisCanNotFindSimCardDialog();
        public void changeToSmsLogin();
        public void startToSplashActivity();
        public void startActivityByInten(final Intent intent);
        public void goToHomeActivity();
        public void systemExit();
        public void initErrorExit(String systemExitString);
        public void loadCacheAndGoToHomePage();

        public void loadSmsCacheAndGoToHomePage();
    }
}
