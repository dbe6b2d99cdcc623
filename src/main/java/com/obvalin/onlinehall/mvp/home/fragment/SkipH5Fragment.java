/*
 * Hosts a WebView that opens an H5 page whose address comes from the "h5_URL" argument. When the
 * "mothod" argument is empty, the address is loaded as it is. Otherwise a token is fetched
 * asynchronously, and the page is opened by GET with a query string or by POST with a URL-encoded
 * body; ParamUtil builds both from the parameter list in the "skip_h5" argument. A progress bar
 * follows loading, a failure text replaces the page if the token cannot be fetched, and
 * handleBackKey steps back through page history before finishing the activity.
 */
package com.obvalin.onlinehall.mvp.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvalin.onlinehall.R;
import com.obvalin.onlinehall.http.response.bean.LoginH5Response;
import com.obvalin.onlinehall.sdk.interfaces.ITokenListener;
import com.obvalin.onlinehall.sdk.interfaces.RCSInterfaceManager;
import com.obvalin.onlinehall.utils.LogUtil2;
import com.obvalin.onlinehall.utils.ParamUtil;
import com.obvalin.onlinehall.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 直接跳转H5
 */
@NBSInstrumented
public class SkipH5Fragment extends Fragment {

    private final String tag = "Online_Hall_SkipH5Fragment";

    private WebView webView;
    private Context context;
    /** H5的挂载路径 */
    private String url;
    /**
     * Read from the "mothod" argument. Empty means a plain load, "get" or "post" in any letter
     * case picks the token-based request, and any other non-empty value fetches a token but loads
     * nothing.
     */
    private String httpMethod = "";
    private TextView loadFailedText;
    public ProgressBar progressBar;

    /**
     * Token callbacks may arrive off the main thread, so work that touches views is posted through
     * this handler on the main looper.
     */
    private Handler mainHandler;

    /**
     * Cleared by onReceivedError and never set back to true here.
     */
    private boolean pageLoadOk = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments and views are read first and the WebView is configured with its clients, and
        // only then does the load start.
        View view = inflater.inflate(R.layout.online_hall_activity_start_h5, container, false);
        initViews(view);
        initWebView();
        loadUrl();

        return view;

    }

    private void initViews(View root) {
        mainHandler = new Handler(Looper.getMainLooper());
        httpMethod = getArguments().getString("mothod");
        url = getArguments().getString("h5_URL");
        webView = (WebView) root.findViewById(R.id.web_view_home);
        progressBar = (ProgressBar) root.findViewById(R.id.webviewProgress);
        loadFailedText = (TextView) root.findViewById(R.id.tv_loadurl_failed);

    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is enabled, and the wide viewport with overview mode fits wide pages to the
        // screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        loadFailedText.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the page is shown and the progress bar hidden; below 100 the bar is shown
                // with the current percentage.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    if (pageLoadOk) {
                    }


                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }



            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil2.debug(tag, "onReceivedTitle title = " + title);

            }


        });

        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, a script hands the page's html markup, wrapped in a
                // head tag, to window.local_obj.showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

                SkipH5Fragment.this.url = url;
                LogUtil2.debug(tag, "onPageFinished url = " + SkipH5Fragment.this.url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Returning
                // true for any other scheme stops the WebView from loading it, and nothing here
                // opens it instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // 直接加载
                    return false;
                } else {
                    return true;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows a toast and marks the load as failed.
                ToastUtils2.showToast(context, "网络出错啦 ");
                pageLoadOk = false;
            }
        });

        webView.requestFocus();

    }

    private void loadUrl() {
        // Any non-empty method takes the token path; only an empty or null method loads the URL
        // directly.
        if (!TextUtils.isEmpty(httpMethod)) {
            loadUrlWithToken();
        } else {
            // 不需要对url进行处理
            webView.loadUrl(url);
            LogUtil2.debug(tag, "startLoadUrl loadUrl = " + url);
        }
    }

    private void loadUrlWithToken() {

        RCSInterfaceManager.getInstance().getToken(new ITokenListener() {
            @Override
            public void onSuccess(final String token, final String phone) {

                // 回到主线程
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil2.debug(tag, "getTokenToLoadUrl, phone = " + phone);
                        // The parameter list comes from the serialized LoginH5Response under
                        // "skip_h5" and is read only once the token has arrived.
                        List<LoginH5Response.BossInfo.ParamInfo> paramInfos = ((LoginH5Response)
                                getArguments().getSerializable("skip_h5")).bossInfo.paramInfos;
                        if (httpMethod.equalsIgnoreCase("get")) {

                            // GET appends the string ParamUtil returns straight onto the current
                            // url and loads the result.
                            String params = ParamUtil.buildGetParams(paramInfos, url, token);
                            String fullUrl = url + params;
                            LogUtil2.debug(tag, "getTokenToLoadUrl get, url = " + fullUrl);
                            webView.loadUrl(fullUrl);

                        } else if (httpMethod.equalsIgnoreCase("post")) {

                            // postUrl
                            String result = ParamUtil.buildPostBody(context, paramInfos, token);
                            byte[] post = null;

                            LogUtil2.debug(tag, "postUrl, body = " + result);
                            try {
                                // The whole body is URL-encoded before posting, so a body such as
                                // a=1&b=2 is sent as a%3D1%26b%3D2, then turned into bytes with
                                // the platform default charset. A failure to encode is only
                                // logged, and nothing is posted.
                                post = URLEncoder.encode(result, "utf-8").getBytes();
                                webView.postUrl(url, post);
                            } catch (UnsupportedEncodingException e) {
                                LogUtil2.logException(tag, "mWebView postUrl, UnsupportedEncodingException = ", e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                // 回到主线程
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.warn(tag, "getTokenToLoadUrl onFailed, message = " + message);
                        // When the token cannot be fetched, the progress bar and the page are
                        // hidden and the failure text is shown.
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        loadFailedText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * 返回键：网页可后退时后退，否则关闭页面
     */
    public void handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            this.webView.goBack();
        } else {
            getActivity().finish();
        }

    }


    @Override
    public void onPause() {
        // The WebView is paused and resumed together with the fragment, so its processing stops
        // while the screen is in the background.
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

}
