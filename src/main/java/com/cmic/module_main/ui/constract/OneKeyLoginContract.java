/*
 * Declares the presenter and view pair for one-key login. The presenter adds nothing to
 * BasePresenter. The view covers the progress dialog, the status and message text, the login
 * button's state, and setting the credentials and token, and it moves either to SMS login or to
 * the home screen.
 */
package com.cmic.module_main.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface OneKeyLoginContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        public void showProgressDialog(String message);

        public void dismisProgressDialog();

        public void showWhiteList();

        public void setMessageTVText(String text, int textsize);

        public void updateLoginBtnState(boolean clickable);

        public void setToken(final String token);

        public void setAccountAndPassword(final String account, final String password);

        public void changeToSmsloginActivity();

        public void startHomeActivity();

        public void promptStatus(final String status);
    }
}
