/*
 * Loads the user's enterprises through ErpRequestUtils and tells the contract view what to show.
 * When the list is non-empty it asks EnterPriseProxy for the default team enterprise id, picks
 * that enterprise or else the first, and turns the pick into display models. It passes them on
 * with a flag that is true only when exactly one enterprise exists. An empty list or a "no
 * company" error shows an empty result with the flag set. Other failures show the failure state.
 */
package com.galratec.module_contact.fragments.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.callback.Callback;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.galratec.module_contact.contracts.EnterpriseContract;
import com.ixvono.business.http.ErpError;
import com.ixvono.business.http.ErpReqListener;
import com.ixvono.business.http.ErpResult;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Enterprise;
import com.ixvono.business.util.ErpRequestUtils;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the context and view given at construction; start() runs the whole load, and every result
 * reaches the view through showResult or showFail.
 */
public class EnterpriseHomePresenter implements EnterpriseContract.Presenter {
    public static final String TAG = "EnterpriseHomePresenter";
    private Context mContext;
    private EnterpriseContract.View mView;

    public EnterpriseHomePresenter(Context context, EnterpriseContract.View view) {
        mContext = context;
        mView = view;
    }
    @Override
    public void start() {
        ErpRequestUtils.getInstance(mContext).getEnterprises(new ErpReqListener() {
            @Override
            public void onSuccess(ErpResult result) {
                final List<Enterprise> enterPriseList = result.enterprises;
                // A null or empty list falls through to the else branch and is shown as an empty
                // result rather than a failure.
                if (enterPriseList != null && enterPriseList.size() > 0) {
                    EnterPriseProxy.g.getUiInterface().getDefaultTeamEnterpriseId(new Callback<String>() {
                        @Override
                        public void call(String defaultEnterprise) {
                            // Show the default team enterprise if set, otherwise the first one
                            List<Enterprise> enterprise = enterPriseList.subList(0, 1);
                            // With no default id the first-element sublist stays; otherwise a
                            // matching enterprise replaces it, the last match winning. Example:
                            // list [A, B, C] with B's id gives [B], while an id matching none
                            // leaves [A].
                            if(!TextUtils.isEmpty(defaultEnterprise)) {
								for(Enterprise e : enterPriseList) {
								    if(e.getEnterpriseId().equals(defaultEnterprise)) {
                                        enterprise = new ArrayList<Enterprise>();
                                        enterprise.add(e);
                                    }
                                }
                            }
                            final List<BaseModel> tempDataSet =
									ErpRequestUtils.parseEnterpriseForShow(enterprise, null);
                            if(tempDataSet.size() == 1) {
                                // The flag reflects the full list size, not the one shown item:
                                // three enterprises give false even though only one is displayed.
                                mView.showResult(tempDataSet, enterPriseList.size() == 1 ? true : false);
                            }else{
                                mView.showResult(tempDataSet, enterPriseList.size() == 1 ? true : false);
                            }
                        }
                    });
                } else {
                    mView.showResult(new ArrayList<BaseModel>(), true);
                }
            }

            @Override
            public void onHttpFail(int statusCode) {
                // The toast appears only when there is no network connection, but the view's
                // failure state is shown either way.
                if (!AndroidUtil.isNetworkConnected(mContext)) {
                    BaseToast.show(R.string.charge_network_error);
                }
                mView.showFail();
            }

            @Override
            public void onFail(ErpError error) {
                // Both no-company codes mean the user has no enterprise, so they get the same
                // empty result as an empty success list.
                if (error != null && (ErpRequestUtils.ErrorCode.NO_COMPANY.equals(error.getCode())||ErpRequestUtils.ErrorCode.NO_COMPANY1.equals(error.getCode()))){
                    mView.showResult(new ArrayList<BaseModel>(), true);
                }
                else{
                    mView.showFail();
                    HashMap<String,String> map = new HashMap<>();
                    // Records the error text under the "My_team" analytics event for failures
                    // other than the no-company codes.
                    map.put("error_code",String.valueOf(error));
                    map.put("click_name", "返回错误码");
                    MobclickAgent.onEvent(mContext,"My_team",map);
                }
            }
        });
    }
}
