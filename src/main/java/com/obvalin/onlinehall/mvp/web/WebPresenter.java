/*
 * Presenter for the web screen. Each request method builds a business bean from the context and
 * wraps it in a request bean. It then sends the request body through a data source, and on a
 * response it caches some fields before passing the result to the view. Login first fetches a
 * token asynchronously and posts back to the main thread before calling the server. Every callback
 * shares the view reference and checks it for null, because execute clears it; responses that
 * arrive later still update the cache but skip the view.
 */
package com.obvalin.onlinehall.mvp.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalin.onlinehall.http.datasource.ActivityReportDataSource;
import com.obvalin.onlinehall.http.datasource.LoginDatasource;
import com.obvalin.onlinehall.http.datasource.LoginThreeDatasource;
import com.obvalin.onlinehall.http.datasource.WebViewDatasource;
import com.obvalin.onlinehall.http.request.BusinessBean;
import com.obvalin.onlinehall.http.request.CreateBusinessBean;
import com.obvalin.onlinehall.http.request.bean.ActivityReportBean;
import com.obvalin.onlinehall.http.request.bean.LoginBean;
import com.obvalin.onlinehall.http.request.bean.LoginH5RequestBean;
import com.obvalin.onlinehall.http.request.bean.WebViewBean;
import com.obvalin.onlinehall.http.response.bean.ActivityReportResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginResponse;
import com.obvalin.onlinehall.http.response.bean.WebViewResponse;
import com.obvalin.onlinehall.sdk.interfaces.ISource;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.TimeUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Map;

public class WebPresenter implements WebContract.Presenter {

    private final String tag = "Online_Hall_WebViewPresenter";
    /**
     * Set in the constructor and cleared by execute; every callback reads it at the moment it
     * runs, not when the request was sent.
     */
    private WebContract.View2 view;
    private Context context;

    private LoginDatasource loginDatasource;
    private WebViewDatasource webViewDatasource;
    private ActivityReportDataSource activityReportDataSource;

    /**
     * Reads the Context from the view here, so the view must already be able to return it when the
     * presenter is built. Each data source comes from its own getInstance factory for that
     * context.
     */
    public WebPresenter(WebContract.View2 view) {
        this.view = view;
        this.context = view.getContext();
        this.loginDatasource = LoginDatasource.getInstance(context);
        this.webViewDatasource = WebViewDatasource.getInstance(context);
        this.activityReportDataSource = ActivityReportDataSource.getInstance(context);
    }

    @Override
    public void login() {
        // bean is final because the token callback fills in its token and phone_id later.
        // loginBean wraps this same object, and its request body is read only after those fields
        // are set.
        final BusinessBean bean = CreateBusinessBean.createBusinessBean(context);
        final LoginBean loginBean = new LoginBean(bean);
        loginBean.setRequestBean();
        RCSInterfaceManager.getInstance().getToken(new ITokenListener() {
            @Override
            public void onSuccess(final String token, final String phoneId) {
                // Posting to the main looper runs the login request and the view calls on the UI
                // thread, whatever thread the token listener calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bean.token = token;
                        bean.phone_id = phoneId;
                        // A null or empty token ends the flow here: no request is sent and the
                        // view is not told.
                        if (bean.token != null && !TextUtils.isEmpty(bean.token)) {
                            loginDatasource.Login(loginBean.getRequestBody(), new ISource.LoadDataCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    handleLogin((LoginResponse) response);
                                }

                                @Override
                                public void onFailue(String message) {
                                    if (view != null) {
                                        view.showLoginFailed(message);
                                    }
                                }

                                // Saves the current time, the token used for this request and the
                                // response's activity stamp before the view check, so the cache is
                                // updated even after execute.
                                public void handleLogin(LoginResponse loginResponse) {
                                    long time = TimeUtils.currentTimeMillis();
                                    CacheStore.getInstance(context).saveLoginTime(String.valueOf(time), true);
                                    CacheStore.getInstance(context).saveToken(bean.token);
                                    CacheStore.getInstance(context).saveActivityStamp(new String[]{loginResponse.getActivity_stamp()});
                                    if (view != null) {
                                        view.showLogin(loginResponse);
                                    }
                                }
                            });
                        }

                    }
                });
            }

            // A token failure is only logged; the view gets no showLoginFailed call in this case.
            @Override
            public void onFailed(String message) {
                LogUtil2.error(tag, "重登录 getToken 失败  message = " + message);
            }
        });
    }

    @Override
    public void reportActivity(final String reportData) {
        // reportData goes into the request bean with the business bean. The reply is only shown,
        // and nothing from it is cached.
        BusinessBean bean = CreateBusinessBean.createBusinessBean(context);
        final ActivityReportBean reportBean = new ActivityReportBean(bean, reportData);
        reportBean.setRequestBean();
        Map<String, String> requestBody = reportBean.getRequestBody();
        activityReportDataSource.getActivityReports(requestBody, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object response) {
                handleReport((ActivityReportResponse) response);
            }

            @Override
            public void onFailue(String message) {
                if (view != null) {
                    view.showActivityReportFailed(message);
                }
            }

            public void handleReport(ActivityReportResponse activityReportResponse) {
                LogUtil2.error(tag, "和飞信上报数据成功 ActivityReportResponse = " + activityReportResponse);
                if (view != null) {
                    view.showActivityReport(activityReportResponse);
                }
            }
        });
    }

    @Override
    public void loadWebViews() {
        BusinessBean bean = CreateBusinessBean.createBusinessBean(context);
        final WebViewBean webViewBean = new WebViewBean(bean);
        webViewBean.setRequestBean();
        Map<String, String> requestBody = webViewBean.getRequestBody();
        webViewDatasource.getWebViews(requestBody, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object response) {
                handleWebViews((WebViewResponse) response);
            }

            @Override
            public void onFailue(String message) {
                LogUtil2.error(tag, "和飞信getIcmBanners onFailue, message = " + message);
                if (view != null) {
                    view.showWebViewsFailed(message);
                }
            }

            // A null response, or one whose icmActivityInfos is null, is dropped: nothing is
            // cached and the view gets neither a show call nor a failed call.
            public void handleWebViews(WebViewResponse webViewResponse) {
                if (webViewResponse != null && webViewResponse.icmActivityInfos != null) {
                    Gson gson = new Gson();
                    // gson is always a Gson here, so the instrumented
                    // NBSGsonInstrumentation.toJson branch is the one taken.
                    String json = (gson instanceof Gson) ?
                            NBSGsonInstrumentation.toJson(gson, webViewResponse) :
                            gson.toJson(webViewResponse);
                    LogUtil2.info(tag, "和飞信    网络URL ");
                    // Cached as a two-element array: the activity stamp first, then the whole
                    // response as JSON.
                    CacheStore.getInstance(context).saveWebViewData(new String[]{webViewResponse.activity_stamp, json});
                    if (view != null) {
                        view.showWebViews(webViewResponse);
                    }
                }
            }
        });
    }

    //@param lodinInfo   需要登录的参数
    @Override
    public void loginH5(String lodinInfo) {
        // The data source is fetched on each call instead of being held in a field. lodinInfo
        // travels inside the request bean, and nothing from the reply is cached.
        BusinessBean bean = CreateBusinessBean.createBusinessBean(context);
        LoginH5RequestBean _loginH5RequestBean = new LoginH5RequestBean(bean, lodinInfo);
        _loginH5RequestBean.setRequestBean();
        Map<String, String> requestBody = _loginH5RequestBean.getRequestBody();
        LoginThreeDatasource.getInstance(context).queryLoginH5Params(requestBody, new ISource.LoadDataCallback() {
            @Override
            public void onResponse(Object response) {
                handleLoginH5((LoginH5Response) response);
            }

            @Override
            public void onFailue(String message) {
                if (view != null) {
                    view.showLoginH5Failed(message);
                }
            }

            public void handleLoginH5(LoginH5Response _loginH5Response) {
                if (view != null) {
                    view.showLoginH5(_loginH5Response);
                }
                // Logged after the view step, whether or not a view was still attached.
                LogUtil2.error(tag, "和飞信单点登录成功");
            }
        });
    }

    /**
     * Only detaches the view; requests already in flight still run their callbacks.
     */
    @Override
    public void execute() {
        view = null;
    }
}
