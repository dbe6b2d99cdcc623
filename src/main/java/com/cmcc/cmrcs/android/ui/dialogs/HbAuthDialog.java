/*
 * Presents a full-screen web page where the logged-in user grants or declines an authorization,
 * and reports the outcome through HbAuthCallback. The constructor finds the views, configures the
 * WebView, reads and formats the login name, then loads the page with that name and an MD5-based
 * signature, so these steps must stay in that order. Every navigation passes through
 * shouldOverrideUrlLoading, which checks for a FROM_AUTH query parameter to decide the result. One
 * instance is shared per Context through getInstance and cleared on dismiss.
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.cmcc.cmrcs.android.ui.callback.HbAuthCallback;
import com.cmcc.cmrcs.android.ui.view.WebViewEx;
import com.cmic.module_base.R;
import com.obvalin.redpaper.sdk.IAddHbAuthCallback;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: hb授权提示框
 */
public class HbAuthDialog extends Dialog {
    private static final String TAG = "HbAuthDialog";
    private WebViewEx mWebView;
    private View ll_back;
    private TextView textview_title;
    /**
     * The shared instance. getInstance replaces it whenever it receives a different Context, and
     * dismiss() resets it to null.
     */
    private static HbAuthDialog instance;
    private String myName;
    private HbAuthCallback mHbAuthCallback;
    private Context mContext;

    /**
     * Double-checked creation compares contexts by reference: the same context gets the same
     * dialog, while a different one gets a fresh dialog and a fresh page load. After a dismiss,
     * the next call always rebuilds the dialog, so the page loads again.
     */
    public static HbAuthDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (HbAuthDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new HbAuthDialog(context);
                }
            }
        }
        return instance;
    }

    private HbAuthDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
        setContentView(R.layout.dialog_hbauth);
        // findViews must run first so that mWebView exists for init. init must run before loadUrl
        // because it fills in myName, which the URL and the signature both use.
        findViews();
        init();
        loadUrl();
    }

    public void setHbAuthCallback(HbAuthCallback hbAuthCallback) {
        mHbAuthCallback = hbAuthCallback;
    }

    protected void init() {
        initWebViewSetting();
        setWebViewClient();
        // The raw login name is passed through NumberUtils.formatPerson. The result serves both as
        // the MBL_NO query value and as the signature input.
        myName = MainProxy.g.getServiceInterface().getLoginUserName();
        myName = NumberUtils.formatPerson(myName);
    }

    protected void findViews() {
        mWebView = findViewById(R.id.webviewex);
        ll_back = findViewById(R.id.btn_back);
        textview_title = findViewById(R.id.textview_title);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The back view steps back through the WebView history and closes the dialog only
                // when there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
    }

    private void loadUrl() {
        // Builds the page address from the formatted user name and the hex digest returned by
        // sigVal().
        String url = "https://www.cmpay.com/user/intoFetionAuthorize.xhtml?MBL_NO=" + myName + "&SIG_VAL=" + sigVal();
        LogF.i(TAG, "loadUrl");
        mWebView.loadUrl(url);
    }

    private String sigVal() {
        // Returns the hex MD5 of the user name followed by a fixed suffix, read as UTF-8 bytes. If
        // either exception is thrown, the empty default is returned and the URL carries an empty
        // signature.
        String sigVal = "";
        try {
            String argReq = myName + "YOUR_SIGN_SALT";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(argReq.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            sigVal = StringUtil.byteArrayToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sigVal;
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogF.i(TAG, "shouldOverrideUrlLoading--->url:" + url);

                // getQueryParameter throws on non-hierarchical URIs such as mailto: links, so
                // those are treated as having no parameter and are loaded like ordinary pages.
                String from_auth = Uri.parse(url).isHierarchical() ? Uri.parse(url).getQueryParameter("FROM_AUTH") : null;
                if (from_auth == null || "".equals(from_auth)) {
                    mWebView.loadUrl(url);
                } else {
                    // For example, FROM_AUTH=2 calls onDeniedAuth, while FROM_AUTH=1 asks
                    // SdkInitManager4Red to add the authorization and reports success or failure
                    // asynchronously. Any other value is neither loaded nor reported. None of
                    // these branches dismisses the dialog.
                    switch (from_auth) {
                        case "1":
                            SdkInitManager4Red.getInstance().addHbAuth(mContext, 1, new IAddHbAuthCallback() {
                                @Override
                                public void onSuccess() {
                                    LogF.i(TAG, "SdkInitManager4Red.addHbAuth--->onSuccess--->授权成功");
                                    if (mHbAuthCallback != null) {
                                        mHbAuthCallback.onGrantedAuthSuccess();
                                    }
                                }

                                @Override
                                public void onFailed(String msg) {
                                    LogF.i(TAG, "SdkInitManager4Red.addHbAuth--->onFailed--->授权失败，msg=" + msg);
                                    if (mHbAuthCallback != null) {
                                        mHbAuthCallback.onGrantedAuthFailed();
                                    }
                                }
                            });
                            break;
                        case "2":
                            LogF.i(TAG, "shouldOverrideUrlLoading--->暂不授权");
                            if (mHbAuthCallback != null) {
                                mHbAuthCallback.onDeniedAuth();
                            }
                            break;
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load updates the header with the loaded page's own title.
                textview_title.setText(mWebView.getTitle());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back through the WebView history like the back view does.
        // When the history is empty, the key falls to the default Dialog handling instead of a
        // direct dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show(): bottom gravity, match-parent in both
        // directions and zero decor padding make the page fill the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }
}
