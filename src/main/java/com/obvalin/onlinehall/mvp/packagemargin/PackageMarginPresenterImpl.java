/*
 * Runs two server queries for a view and hands each result to the same showPackageMargin display.
 * Each query builds a business bean from the view's context, wraps it in a margin or balance
 * request, and sends its body through a singleton datasource. A successful response is shown with
 * its caption and then stored as JSON in CacheStore, while a failure only calls showError. execute
 * detaches the view, and any callback that still arrives after that does nothing.
 */
package com.obvalin.onlinehall.mvp.packagemargin;

import com.obvalin.onlinehall.OnlineHallConstants;
import com.obvalin.onlinehall.http.datasource.QueryBalanceDatasource;
import com.obvalin.onlinehall.http.datasource.QueryPackagesMarginDatasource;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.bean.BalanceBean;
import com.obvalin.onlinehall.http.request.bean.MarginBean;
import com.obvalin.onlinehall.http.response.bean.LoginThreeResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.CacheStore;
import com.google.gson.Gson;

public class PackageMarginPresenterImpl implements PackageMarginContract.PackageMarginPresenter {
    /**
     * Set in the constructor and cleared by execute. Every callback checks it for null, so results
     * that arrive after execute are neither shown nor cached.
     */
    private PackageMarginContract.PackageMarginView view;
    private QueryPackagesMarginDatasource packagesMarginDatasource;
    private QueryBalanceDatasource balanceDatasource;

    /**
     * Both datasources come from getInstance with the view's context, so the view must already
     * supply a context when the presenter is built.
     */
    public PackageMarginPresenterImpl(PackageMarginContract.PackageMarginView view) {
        this.view = view;
        this.packagesMarginDatasource = QueryPackagesMarginDatasource.getInstance(view.getContext());
        this.balanceDatasource = QueryBalanceDatasource.getInstance(view.getContext());
    }

    /**
     * content reaches showPackageMargin unchanged as the caption. view.getContext() is read
     * without a null check, so the query has to be issued before execute detaches the view.
     */
    public void queryPackagesMargin(final String content) {
        BusinessBean createBean = CreateBusinessBean.createBusinessBean(view.getContext());
        MarginBean marginBean = new MarginBean(createBean);
        marginBean.setRequestBean();
        packagesMarginDatasource.queryPackagesMargin(marginBean.getRequestBody(), new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object o) {
                // The callback delivers an Object, and any result that is not a LoginThreeResponse
                // throws ClassCastException here.
                LoginThreeResponse marginResponse = (LoginThreeResponse) o;
                if (view != null){
                    view.showPackageMargin(marginResponse,content);
                    CacheStore cacheStore = CacheStore.getInstance(view.getContext());
                    Gson gson = new Gson();
                    // The JSON copy is written under "package_margin" only after the view has
                    // shown the response, and only while a view is attached.
                    cacheStore.put("package_margin", gson.toJson(marginResponse));
                }
            }

            @Override
            public void onFailue(String msg) {
                if (view != null){
                    view.showError();
                }
            }
        });
    }

    /**
     * Same flow as queryPackagesMargin, except the caption is the fixed REMAIN_BALANCE constant
     * and the cache key is "remain_blanace".
     */
    public void queryBalance() {
        BusinessBean createBean = CreateBusinessBean.createBusinessBean(view.getContext());
        BalanceBean balanceBean = new BalanceBean(createBean);
        balanceBean.setRequestBean();
        balanceDatasource.queryBalance(balanceBean.getRequestBody(), new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object o) {
                LoginThreeResponse marginResponse = (LoginThreeResponse) o;
                if (view != null){
                    view.showPackageMargin(marginResponse, OnlineHallConstants.REMAIN_BALANCE);
                    CacheStore cacheStore = CacheStore.getInstance(view.getContext());
                    Gson gson = new Gson();
                    cacheStore.put("remain_blanace", gson.toJson(marginResponse));
                }
            }

            @Override
            public void onFailue(String msg) {
                if (view != null){
                    view.showError();
                }
            }
        });
    }

    @Override
    public void execute() {
        // Nothing sets view again, so pending callbacks become no-ops from here on.
        view = null;
    }
}
