/*
 * Declares the package view and presenter pair: the view receives a result code with a
 * PackageModel list, a status with one package, loading visibility and toast text, and the
 * presenter is given a PackageModel.
 */
package com.galratec.module_aboutme.contract;

import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.galratec.module_aboutme.model.PackageModel;

import java.util.List;

public interface MultiCallRechargeContract {
    interface View extends BaseView<Presenter> {
        void updateUI(int code, List<PackageModel> packages);
        void pastDataNeed(String status, PackageModel packageModel);
        void showLoadingViewOrN(boolean isShow);
        void toast(String info);
    }

    interface Presenter extends BasePresenter {
        void setPackageModel(PackageModel packageModel);
    }
}
