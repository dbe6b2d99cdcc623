/*
 * Binds the share page. The presenter has separate text getters for the general share and the WX
 * share, and share2WX has a plain overload and an overload that takes a Bundle. The view only
 * shows the version name.
 */
package com.galratec.module_aboutme.contract;

import android.app.Activity;
import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of the "share the app" page (QQ, WeChat and SMS texts).
 */
public class ShareAppContract {

    public interface View extends BaseView<Presenter> {
        void updateVersionName(String versionName);
    }

    public interface Presenter extends BasePresenter {
        void share2QQ(Activity activity);

        void share2WX();

        void share2WX(Bundle bundle);

        String getShareMsg();

        String getWXShareMsg();
    }
}
