/*
 * Declares the presenter and view for SMS-code login. The view supplies the typed account and code
 * and shows progress, errors and status. The presenter requests a code, runs the login and owns a
 * countdown flag, which view code reads and sets together with cancelTimer.
 */
package com.cmic.module_main.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface SmsLoginContract {
    interface Presenter extends BasePresenter {
        public boolean getCountTimeStatus();

        public void getSmsCode();

        public void cancelTimer();

        public void smsLogin();

        public void setCountTimeStatus(boolean enable);
    }

    interface View extends BaseView<Presenter> {
        public void showProgressDialog(String message);

        public void dismisProgressDialog();

        public String getSmsCode();

        public void showStatus(final String status);

        public void startHomeActivity();

        public void showSmsCodeError(final String error);

        public String getAccount();

        public void setToken(final String token);

        public void handleSmsCodeResult(final int status);

        /**
         * Receives the text for the get-code control and whether a countdown is still running, so
         * the control can follow the timer.
         */
        public void updateGetSmsStatus(String msg, boolean isCounttime);

        public void startActivityByIntent();

        public void startTipTimer();
    }
}
