/*
 * Declares a logout request on the presenter and a logoutSucc callback on the view.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;

public interface SettingContract {
    interface IView {
        void logoutSucc();
    }

    interface IPresenter extends BasePresenter {
        void logout();
    }
}
