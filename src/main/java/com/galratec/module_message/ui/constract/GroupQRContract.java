/*
 * Contract for a group QR screen. The view shows a queried GroupQrImage or closes with a message,
 * and the presenter adds nothing to BasePresenter.
 */
package com.galratec.module_message.ui.constract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.GroupQrImage;

public interface GroupQRContract {

    interface View extends BaseView<Presenter> {

        void updateUIAfterQueryQR(GroupQrImage image);

        void finishUI(String msg);

    }

    interface Presenter extends BasePresenter {

    }

}
