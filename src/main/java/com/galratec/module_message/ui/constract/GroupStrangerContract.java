/*
 * Contract for the GroupStranger screen. The view shows an extension number with an address number
 * and sets a complete address, and the presenter loads a photo into a given ImageView.
 */
package com.galratec.module_message.ui.constract;

import android.widget.ImageView;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface GroupStrangerContract {

    interface View extends BaseView<Presenter> {

        void showNum(String extNumberInfo, String addressNumber);

        void setCompleteAddress(String completeAddress);
    }

    interface Presenter extends BasePresenter {
        void loadPhoto(ImageView photo);
    }

}
