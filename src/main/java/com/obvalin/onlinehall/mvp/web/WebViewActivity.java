/*
 * Shows a hall web page in a WebView that carries the ChatAward JavaScript bridge, and onCreate
 * picks the page's address in one of three ways. A given URL is either loaded at once or, when
 * signing is asked for, loaded after the presenter's H5 login answers with parameters to append.
 * Without a URL the presenter logs in and fetches the activity list, and showWebViews picks the
 * entry whose type matches the web_type extra. Every load goes through load, which also tells the
 * bridge the current share address, and share results travel back into the page through
 * onShareStateChanged.
 */
package com.obvalin.onlinehall.mvp.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.ActivityReportResponse;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.http.response.bean.LoginResponse;
import com.obvalin.onlinehall.http.response.bean.WebViewResponse;
import com.obvalin.onlinehall.mvp.web.share.ShareCallback;
import com.obvalin.onlinehall.sdk.bean.ChatAward;
import com.obvalin.onlinehall.utils.CacheStore;
import com.obvalin.onlinehall.utils.ParamUtil;
import com.obvalin.onlinehall.utils.ToastUtils2;

/**
 * The hall's web page, with the JS bridge ChatAward (share, multi-call, contacts).
 * Opened two ways:
 * - with "url" (AdJumpUtil: a banner's or a menu's page); with "need_sign" the page first gets the
 *   H5 login parameters and the token;
 * - with "web_type"/"web_channel" (SdkManager.startWebViewActivity): it logs in, loads the web
 *   activity list and shows the activity of that type, reporting the visit.
 */
public class WebViewActivity extends AppCompatActivity implements WebContract.View2, ShareCallback {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SIGN_TYPE = "sign_type";
    public static final String EXTRA_NEED_SIGN = "need_sign";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_WEB_TYPE = "web_type";
    public static final String EXTRA_WEB_CHANNEL = "web_channel";
    /** Name of the JS bridge in the page (window.ChatAward). */
    public static final String JS_BRIDGE = "ChatAward";

    private WebContract.Presenter presenter;
    private WebView webView;
    private ChatAward chatAward;
    /**
     * Address of the page being shown: the url extra at first, replaced by the matched activity's
     * address in showWebViews; showLoginH5 appends its parameters to it.
     */
    private String url;
    /**
     * Activity type to look for in the activity list; 0 when the web_type extra is absent.
     */
    private int webType;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.online_hall_web_title) : title);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on because the hall pages and the ChatAward
        // bridge run as scripts in the page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links the page follows open inside this WebView and not in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        chatAward = new ChatAward(this, this);
        // The bridge is registered before any page is loaded, so window.ChatAward exists when the
        // first page's scripts run.
        webView.addJavascriptInterface(chatAward, JS_BRIDGE);
        setContentView(webView);

        presenter = new WebPresenter(this);
        url = getIntent().getStringExtra(EXTRA_URL);
        webType = getIntent().getIntExtra(EXTRA_WEB_TYPE, 0);
        // Start path: url with need_sign goes through loginH5 and then showLoginH5, url alone is
        // loaded at once, and no url starts login, then showLogin, loadWebViews and showWebViews.
        if (!TextUtils.isEmpty(url)) {
            if (getIntent().getBooleanExtra(EXTRA_NEED_SIGN, false)) {
                presenter.loginH5(url);
            } else {
                load(url);
            }
        } else {
            presenter.login();
        }
    }

    private void load(String pageUrl) {
        // The bridge learns the address before the load starts, so a share the page asks for uses
        // this page's address.
        chatAward.setShareUrl(pageUrl);
        webView.loadUrl(pageUrl);
    }

    @Override
    public void showLogin(LoginResponse loginResponse) {
        presenter.loadWebViews();
    }

    @Override
    public void showLoginH5(LoginH5Response loginH5Response) {
        String token = CacheStore.getInstance(this).getToken();
        // Without bossInfo no parameters are built and the url is loaded as it came in the intent;
        // otherwise the built text, which uses the cached token, is appended to it.
        String params = loginH5Response.bossInfo == null ? ""
                : ParamUtil.buildGetParams(loginH5Response.bossInfo.paramInfos, url, token);
        load(url + params);
    }

    @Override
    public void showActivityReport(ActivityReportResponse activityReportResponse) {
    }

    @Override
    public void showWebViews(WebViewResponse webViewResponse) {
        // The first entry whose activity_type equals webType wins: its name becomes the title, its
        // address is loaded and its visit is reported by id. If none matches, only a toast is
        // shown and the WebView stays empty.
        for (WebViewResponse.WebViewsBean bean : webViewResponse.icmActivityInfos) {
            if (bean.activity_type == webType) {
                setTitle(bean.activity_name);
                url = bean.activity_url;
                load(url);
                presenter.reportActivity(bean.activity_id);
                return;
            }
        }
        ToastUtils2.showToast(this, getString(R.string.online_hall_no_data));
    }

    @Override
    public void showLoginFailed(String error) {
        ToastUtils2.showToast(this, error);
    }

    @Override
    public void showLoginH5Failed(String error) {
        ToastUtils2.showToast(this, error);
    }

    @Override
    public void showActivityReportFailed(String error) {
    }

    @Override
    public void showWebViewsFailed(String error) {
        ToastUtils2.showToast(this, error);
    }

    // ShareCallback: called by the JS bridge (on the bridge's thread) and by the share result.
    // The bridge keeps the share data itself and shares it on toRCSShareView; the page's share
    // lock needs nothing here.

    @Override
    public void shareContent(String url, String title, String summary, String imgURL) {
    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onShareCancel() {
    }

    /** Hands the share result (IOnlinehallServer.SUCCEED/FAIL/CANCEL) to the page. */
    @Override
    public void onShareStateChanged(final int state) {
        // WebView calls must run on the UI thread, while the share result may arrive on another
        // thread, so the script is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guard calls window.onShareComplete only if the page defined it; a state of 2
                // runs window.onShareComplete(2).
                webView.evaluateJavascript("window.onShareComplete && window.onShareComplete(" + state + ")", null);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(WebContract.Presenter presenter) {
        // Replaces the WebPresenter made in onCreate, so later calls go to the presenter given
        // here.
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.execute();
        webView.destroy();
        super.onDestroy();
    }
}
