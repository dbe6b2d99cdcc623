/*
 * Declares the two sides of the web screen's presenter and view pair. The presenter sends login,
 * single sign-on, activity report and web page list requests. The view receives each result
 * through a matching show method, or the failure text through a matching failed method.
 */
package com.obvalin.onlinehall.mvp.web;

import com.obvalin.onlinehall.base.DataView;
import com.obvalin.onlinehall.base.Task;
import com.obvalin.onlinehall.http.response.bean.ActivityReportResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginResponse;
import com.obvalin.onlinehall.http.response.bean.WebViewResponse;

public class WebContract {

    interface Presenter extends Task {
        void login();

        void reportActivity(final String reportData);

        void loadWebViews();

        void loginH5(String lodinInfo);
    }

    /**
     * Besides the show methods, the view supplies the Context that WebPresenter reads once in its
     * constructor.
     */
    interface View2 extends DataView<Presenter> {

        void showLogin(LoginResponse loginResponse);

        void showLoginH5(LoginH5Response loginH5Response);

        void showActivityReport(ActivityReportResponse activityReportResponse);

        void showWebViews(WebViewResponse webViewResponse);

        void showLoginFailed(String error);

        void showLoginH5Failed(String error);

        void showActivityReportFailed(String error);

        void showWebViewsFailed(String error);
    }
}
