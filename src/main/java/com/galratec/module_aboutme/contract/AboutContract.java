/*
 * Pairs the about page's view and presenter. The view receives its presenter through setPresenter,
 * then gets the version name and the progress-dialog toggles from it.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of the about page: start() gives the view the app's version name; the view
 * also holds a progress dialog the presenter may toggle.
 */
public class AboutContract {

    public interface View extends BaseView<Presenter> {
        void setPresenter(Presenter presenter);

        void updateVersionName(String versionName);

        void toggleProgressDialog(boolean show);
    }

    public interface Presenter extends BasePresenter {
    }
}
