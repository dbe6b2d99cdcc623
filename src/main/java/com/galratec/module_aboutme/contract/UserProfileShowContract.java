/*
 * Groups the profile view and presenter pair: the presenter supplies the user data array, phone
 * address, name and number, and the view refreshes itself or its head photo.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public class UserProfileShowContract {

    public interface View extends BaseView<Presenter> {
        void updateView();

        void updateHeadPhoto();
    }

    public interface Presenter extends BasePresenter {

        String[] getUserData();

        String getPhoneAddress();

        String getName();

        String getPhoneNum();

        boolean updateDataIfNeed();
    }

}
