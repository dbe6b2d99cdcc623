/*
 * The presenter loads album pictures into the view, starts camera capture and turns a picked
 * picture into a result. It also receives the activity's result and saved-state callbacks, which
 * the view must forward because only the activity gets them.
 */
package com.galratec.module_aboutme.contract;

import android.content.Intent;
import android.os.Bundle;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.contact.photoselector.AlbumPicture;

import java.util.List;

/**
 * Contract of the picture picker: recent album photos, camera capture and optional cropping.
 */
public class SelectPictureContract {

    public interface View extends BaseView<Presenter> {
        /** The picked (or cropped) picture as a result intent; null when nothing was picked. */
        void updateUISuccess(Intent intent);

        void updateUIWhenDataLoaded(List<AlbumPicture> photos);
    }

    public interface Presenter extends BasePresenter {
        void cameraCapture();

        /**
         * Set before a picture is picked, so that dealPictureIfNeed knows whether to crop first.
         */
        void setCropPhotoEnable(boolean enable);

        void dealPictureIfNeed(AlbumPicture picture);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);
    }
}
