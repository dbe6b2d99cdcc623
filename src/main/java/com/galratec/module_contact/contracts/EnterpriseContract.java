/*
 * Lets an enterprise screen receive results as a BaseModel list with a showMore flag, or a failure
 * call; Presenter adds nothing to BasePresenter.
 */
package com.galratec.module_contact.contracts;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.ixvono.business.model.BaseModel;

import java.util.List;

public interface EnterpriseContract {

    interface View extends BaseView<Presenter> {

        void showResult(List<BaseModel> expandList, boolean showMore);

        void showFail();
    }

    interface Presenter extends BasePresenter {

    }
}
