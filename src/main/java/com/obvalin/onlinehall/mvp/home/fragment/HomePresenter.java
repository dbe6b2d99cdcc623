/*
 * Presenter for the home screen that requests banners, menus and user info and hands each result
 * to the attached HomeView. Each load method builds a request bean from the shared business bean,
 * turns it into a parameter map, and passes that map with an anonymous callback to a datasource
 * fetched in the constructor. Callbacks run later and check the view field before touching it, so
 * once execute clears that field, any response that arrives is dropped. User info is also given a
 * status greeting and cached as JSON.
 */
package com.obvalin.onlinehall.mvp.home.fragment;

import android.content.Context;

import com.obvalin.onlinehall.http.datasource.LoginThreeDatasource;
import com.obvalin.onlinehall.http.datasource.QueryBannersDatasource;
import com.obvalin.onlinehall.http.datasource.QueryMenusDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.IcmBannersBean;
import com.obvalin.onlinehall.http.request.bean.IcmMenusBean;
import com.obvalin.onlinehall.http.request.bean.UserInfoBean;
import com.obvalin.onlinehall.http.response.bean.IcmBannersResponse;
import com.obvalin.onlinehall.http.response.bean.IcmMenusResponse;
import com.obvalin.onlinehall.http.response.bean.UserInfoResponse;
import com.obvalin.onlinehall.mvp.home.activity.HomeContract;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.utils.AmountFormatter;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Map;

public class HomePresenter implements HomeContract.HomePresenter {
    /**
     * Tag for each LogUtil2 error written by the failure callbacks.
     */
    private final String logTag;
    private HomeContract.HomeView view;
    private Context context;

    private QueryBannersDatasource bannersDatasource;
    private QueryMenusDatasource menusDatasource;
    private LoginThreeDatasource loginDatasource;

    /**
     * Reads the context from the view once, so the view must already supply it at construction;
     * all three datasources are obtained with that context.
     */
    public HomePresenter(HomeContract.HomeView view) {
        logTag = "Online_Hall_LocalSDKPresenter";
        this.view = view;
        this.context = view.getContext();
        bannersDatasource = QueryBannersDatasource.getInstance(context);
        menusDatasource = QueryMenusDatasource.getInstance(context);
        loginDatasource = LoginThreeDatasource.getInstance(context);
    }

    @Override
    public void loadBanners() {
        BusinessBean businessBean = CreateBusinessBean.createBusinessBean(context);
        IcmBannersBean bannersBean = new IcmBannersBean(businessBean);
        // setRequestBean runs before getRequestBody so the map is built from the populated bean;
        // every load method keeps this order.
        bannersBean.setRequestBean();
        Map<String, String> params = bannersBean.getRequestBody();
        // The callback casts the untyped result to IcmBannersResponse, so this datasource is
        // expected to deliver that type.
        bannersDatasource.getIcmBanners(params, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object data) {
                IcmBannersResponse response = (IcmBannersResponse) data;
                handleBanners(response);

            }

            private void handleBanners(IcmBannersResponse response) {
                if (view != null) {
                    view.showBanners(response);
                }
            }

            @Override
            public void onFailue(String message) {
                // Banner failures reach the view as a notice, while menu and user-info failures
                // use showError.
                if (view != null) view.showNotice(message);
                LogUtil2.error(logTag, "getIcmBanners onFailue, message = " + message);
            }
        });
    }

    @Override
    public void loadMenus() {
        BusinessBean businessBean = CreateBusinessBean.createBusinessBean(context);
        IcmMenusBean menusBean = new IcmMenusBean(businessBean);
        menusBean.setRequestBean();
        Map<String, String> params = menusBean.getRequestBody();
        menusDatasource.queryMenus(params, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object data) {
                IcmMenusResponse response = (IcmMenusResponse) data;
                handleMenus(response);
            }

            private void handleMenus(IcmMenusResponse response) {
                if (view != null) {
                    view.showMenus(response);
                }
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error(logTag, "queryMenus onFailue, message = " + message);
                if (view != null) view.showError(message);
            }
        });
    }

    @Override
    public void loadUserInfo() {
        // Unlike the other loads, this takes the context from the view at call time rather than
        // from the stored field.
        UserInfoBean bean = new UserInfoBean(CreateBusinessBean.createBusinessBean(view.getContext()));
        bean.setRequestBean();
        Map<String, String> params = bean.getRequestBody();
        loginDatasource.queryUserInfo(params, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object data) {
                UserInfoResponse response = (UserInfoResponse) data;
                handleUserInfo(response);
            }


            private void handleUserInfo(UserInfoResponse response) {
                // The province is prefixed to the greeting. For example, province "P"
                // with status "04" gives "P您已暂停使用！". A missing province adds nothing.
                String province = response.userinfo.province == null ? "" : response.userinfo.province;
                String userStatus = response.userinfo.userStatus;
                String welcome = "欢迎您！";
                // Status "01" or "02" selects the arrears text and "04" the paused text; "00",
                // "03" and any other code keep the default greeting.
                if (userStatus.equals("02") || userStatus.equals("01")) {
                    welcome = "您已欠费停机！";
                } else if (userStatus.equals("00") || userStatus.equals("03")) {
                    welcome = "欢迎您！";
                } else if (userStatus.equals("04")) {
                    welcome = "您已暂停使用！";
                }
                // The greeting is written back into the response object, so both the view and the
                // cached JSON carry it.
                response.userinfo.welcome = province + welcome;
                // Caching happens only while a view is attached; a response arriving after execute
                // is neither shown nor stored.
                if (view != null) {
                    view.showUserInfo(response);
                    CacheStore store = CacheStore.getInstance(context);
                    Gson gson = new Gson();
                    // gson is always a Gson here, so the NBSGsonInstrumentation.toJson branch
                    // produces the JSON stored under the key "user_info".
                    store.put("user_info", !(gson instanceof Gson) ? gson.toJson(response)
                            : NBSGsonInstrumentation.toJson(gson, response));
                }
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error(logTag, "queryUserInfo onFailue, message = " + message);
                if (view != null) view.showError(message);
            }
        });
    }


    /**
     * Detaches the view; callbacks that complete later see null and skip all UI and caching work.
     */
    @Override
    public void execute() {
        view = null;
    }
}
