/*
 * Contract for a vcard exchange screen. The presenter builds entries from a vcard string, and the
 * view shows the resulting RawContact.
 */
package com.galratec.module_message.ui.constract;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;

public interface ExchangeVcardContract {

    interface View extends BaseView<Presenter> {

        void showInfo(RawContact rawContact);
    }

    interface Presenter extends BasePresenter {

        void buildEntries(String vcardString);
    }

}
