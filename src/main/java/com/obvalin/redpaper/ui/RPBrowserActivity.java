/*
 * Hosts the SDK's H5 pages in a WebView. getInstance passes the URL, title and title-bar flag as
 * extras. onCreate enables JavaScript, registers RPJSInterface as rpJs before loading, and wires
 * the error text and progress bar. The page drives the navigation bar through the setJSNavigation*
 * and jsIsShowNavigationBar methods, storing the names of script functions that jsCallBack later
 * calls with one quoted argument. The back key first tries those scripts, then the WebView
 * history.
 */
package com.obvalin.redpaper.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvalin.red.R;
import com.obvalin.redpaper.browser.RPH5NavigationLeft;
import com.obvalin.redpaper.browser.RPH5NavigationMiddle;
import com.obvalin.redpaper.browser.RPH5NavigationRight;
import com.obvalin.redpaper.browser.RPJSInterface;
import com.obvalin.redpaper.utils.LogF;
import com.obvalin.redpaper.utils.UIUtils;

/**
 * The SDK's H5 pages: a WebView with the JS bridge (window.rpJs: jsToNative(json) and the contact
 * entries), whose navigation bar the page may set.
 */
public class RPBrowserActivity extends BaseActivity {
    private static final String TAG = "RPSDK_RPBrowserActivity";
    static final String EXTRA_URL = "Extra_Url";
    static final String EXTRA_TITLE = "Extra_Title";
    static final String EXTRA_SHOW_TITLE = "Extra_Show_Title";
    /**
     * The name pages use to reach the bridge, as window.rpJs.
     */
    public static final String JS_NAME = "rpJs";

    WebView mWebView;
    RPJSInterface mJsInterface;
    /**
     * Name of the page function run when the right title text is tapped. Null means nothing runs.
     */
    private String mRightScript;
    /**
     * Name of the page function run on the back key when no hardware-back callback is registered.
     */
    private String mLeftScript;

    public static void getInstance(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, RPBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_browser);
        actionBarTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The title bar shows unless the caller passed false. A missing extra defaults to shown.
        showOrHideTitleBar(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.rp_webview_progressBar);
        final TextView errorView = (TextView) findViewById(R.id.rp_browser_error_tv);
        mWebView = (WebView) findViewById(R.id.rp_browser_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mJsInterface = new RPJSInterface(this);
        // The bridge is registered before loadUrl so the first page can already call rpJs.
        mWebView.addJavascriptInterface(mJsInterface, JS_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error text tells a general load failure apart from having no network at all.
                errorView.setText(UIUtils.isNetworkAvailable(RPBrowserActivity.this)
                        ? R.string.red_sdk_browser_error : R.string.red_sdk_browser_error_no_network);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogF.d(TAG, "load " + url);
        // An empty or missing URL loads nothing and leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Calls the page's script with the data (a JSON text or a plain value). */
    public void jsCallBack(String script, String data) {
        // An empty script name means nothing was registered, so the call is dropped.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        // quote turns the data into a JavaScript string literal with escaping. Script onBack with
        // "" becomes javascript:onBack(""), and null data becomes onBack(null).
        String arg = data == null ? "null" : org.json.JSONObject.quote(data);
        mWebView.loadUrl("javascript:" + script + "(" + arg + ")");
    }

    public void jsIsShowNavigationBar(int visibility) {
        showOrHideTitleBar(visibility);
    }

    public void setJSNavigationLeft(RPH5NavigationLeft left) {
        setLeftTextVisible(View.VISIBLE);
        // A null text shows as empty. The script name is stored as given, even if null.
        setLeftTextText(left.text == null ? "" : left.text);
        mLeftScript = left.script;
    }

    public void setJSNavigationLeftNull() {
        setLeftTextVisible(View.GONE);
        mLeftScript = null;
    }

    public void setJSNavigationMiddle(RPH5NavigationMiddle middle) {
        setMiddleTitleVisible(View.VISIBLE);
        setMiddleTitleText(middle.text == null ? "" : middle.text);
    }

    public void setJSNavigationMiddleNull() {
        setMiddleTitleVisible(View.GONE);
    }

    public void setJSNavigationRight(RPH5NavigationRight right) {
        setTitleRightText(right.text == null ? "" : right.text);
        mRightScript = right.script;
        // A new listener replaces any earlier one. It reads mRightScript when tapped, so it always
        // calls the latest script.
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsCallBack(mRightScript, "");
            }
        });
    }

    public void setJSNavigationRightNull() {
        // Clearing the script also makes any listener left on the view a no-op, because jsCallBack
        // drops an empty name.
        mTvTitleRight.setVisibility(View.GONE);
        mRightScript = null;
    }

    public void setJSNavigationBarBackgroud(String color) {
        try {
            // parseColor accepts forms like #RRGGBB, #AARRGGBB and named colours. Anything else
            // throws, and the bar keeps its colour.
            actionbarView.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            LogF.e(TAG, "bad navigation bar colour " + color);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is tried in order: a page-registered hardware-back callback, then the left
        // script, then WebView history. Only when all three are absent does the default handling
        // run, which can close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String back = mJsInterface.getJsRegHardwareBackListenerCallBack();
            if (!TextUtils.isEmpty(back)) {
                jsCallBack(back, "");
                return true;
            }
            if (!TextUtils.isEmpty(mLeftScript)) {
                jsCallBack(mLeftScript, "");
                return true;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
