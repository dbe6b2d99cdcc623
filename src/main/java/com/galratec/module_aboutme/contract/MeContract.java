/*
 * Declares the profile view and presenter pair: the view has refresh callbacks for the profile
 * card, photo path, auth status and a maximum multi value, and the presenter adds loading and
 * refresh requests to BasePresenter.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.galratec.module_aboutme.model.MyProfileCard;

public interface MeContract {
    interface IView {
        void refreshProfileUI(MyProfileCard profileCard);

        void refreshProfilePhoto(String path);

        void refreshAuthStatus(int autnStatus, String icon);

        void refreshAuthComplete(int autnStatus);

        void loadNumSaleInfo();

        void updateMultiTime(int maxMulti);


        void loadPersonBanlance();

    }

    interface IPresenter extends BasePresenter {
        void loadProfile();

        String getName();

        void requeryMutilTime();

        void updateDataIfNeed();
    }
}
