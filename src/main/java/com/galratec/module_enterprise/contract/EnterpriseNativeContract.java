/*
 * Declares the contract between an enterprise screen and its presenter. The View side receives
 * rendering calls for loaded content, banners, adverts, app lists, OA title lists, modules and
 * enterprise details. It also receives spinner, blank, no-network and failure states. The
 * Presenter side exposes loading, lifecycle hooks and the currently selected OA and contact.
 * Because View extends BaseView<Presenter>, any implementation is bound to this Presenter type
 * rather than to a generic one.
 */
package com.galratec.module_enterprise.contract;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.contracts.BasePresenter;
import com.cmcc.cmrcs.android.ui.contracts.BaseView;
import com.galratec.module_enterprise.bean.EnterpriseModuleInfoResponse;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;

import java.util.ArrayList;
import java.util.List;

public interface EnterpriseNativeContract {
    interface View extends BaseView<Presenter> {

        void showContent(boolean isReload, boolean success);

        void showBlankPager();

        void showBottomView();

        void showBannerView(List<EnterpriseResponseModel.BannerItem> bannerContent);

        void requestSuccess(boolean isMainTab);

        void requestFail();

        void hideSpinner();

        void showSpinner();

        /**
         * Overload of requestFail that carries an error message; implementations must provide both
         * forms.
         */
        void requestFail(String errorMsg);

        void showCustomAdvertView(List<EnterpriseResponseModel.AdvertItem> advertItems);

        void showApplyView(List<EnterpriseResponseModel.EnterpriseItem> apply, boolean isMainTab);

        void showNoNetworkView();

        void requestWebSuccess(boolean isMainTab);

        void showWorkBranchIconAndTitle(EnterpriseResponseModel.OaTitleItem oaTitleItem);

        void showWorkConfigs(ArrayList<EnterpriseResponseModel.DetailItem> oaTitleItems);

        void hideWorkConfigs();

        void showTitleList(ArrayList<EnterpriseResponseModel.OaTitleItem> oaTitleItems,
                           ArrayList<EnterpriseResponseModel.OaTitleItem> oaOtherTitleItems);

        boolean isAttachToActivity();

        void showEmptyWebView(String nullText, boolean collapsed, boolean expanded);

        void showEnterpriseModules(ArrayList<EnterpriseModuleInfoResponse.Module> modules);

        void hideEnterpriseModules();

        void showEnterImfor(String companyName, String stime, String etime,
                            String state, String stateVal, String info, String oaInfoStr, String oaStatus);

        void hideEnterPriseActionbar();
    }

    interface Presenter extends BasePresenter {

        void sendRequest(boolean isRefresh);

        void onViewDestroy();

        void onViewStart();

        /**
         * Setter paired with getOaSelected; an implementation has to hold the selected OA id
         * between the two calls.
         */
        void setOaSelected(String moaId);

        String getOaSelected();

        void onChangeEnterprise();

        void sendOpenAppLog(EnterpriseResponseModel.DetailItem detailItem);

        /**
         * The result comes back through the supplied EnterpriseRequestUtil.Callback, not a return
         * value, so callers cannot assume the exit is finished when this returns.
         */
        void exitEnterprise(String enterpriseId, String oaId,
                            EnterpriseRequestUtil.Callback callback);

        /**
         * Same setter and getter pairing as the OA id, but for the selected contact id.
         */
        void setOaSelectedContactId(String memberIdByBranchId);

        String getOaSelectedContactId();

        String getOaSelectedEnterpriseName(String oaId);

        void requestOaTitles();

        void oaDetailRequest(String currentOaId1, boolean b);

        EnterpriseResponseModel.OaTitleItem getOaSelectedOaTitleItem(String companyId, String oaId);

        boolean isMoaEnterpriseByCurrent();

        WebConfig.MoaItem checkAndReturnMoaItem();

        boolean isShowEnterpriseModules();
    }
}
