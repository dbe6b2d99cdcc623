/*
 * The view reports edits by index through setUserData, and checkDataIsChange compares them with
 * the loaded values. Saving calls updateUIBeforeSave, then updateUIAfterSave with the result, or
 * updateUIIfException on failure.
 */
package com.galratec.module_aboutme.contract;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

/**
 * Contract of the profile edit page: the presenter holds the edited fields (indexed like
 * getUserData) and uploads them; the view shows the avatar and the save progress.
 */
public class UserProfileEditContract {

    public interface View extends BaseView<Presenter> {
        void updateHeadPhoto(Bitmap b);

        void updateUIBeforeSave();

        void updateUIAfterSave(boolean result);

        void updateUIIfException();
    }

    public interface Presenter extends BasePresenter {
        String[] getUserData();

        /**
         * The index must match a slot of the array that getUserData returns.
         */
        void setUserData(int index, String userData);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        boolean checkDataIsChange();

        void saveProfileData();
    }
}
