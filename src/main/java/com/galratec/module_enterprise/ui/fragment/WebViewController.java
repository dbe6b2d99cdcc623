/*
 * Drives an embedded web page for a host Activity: the host inflates the layout with onCreateView,
 * passes the view to onViewCreated, and then forwards its lifecycle, back key, permission results
 * and activity results here. onViewCreated wires the JavaScript bridge, the chrome and page
 * clients, the action bar buttons and the reload panel. Then loadConfigUrl asks for any configured
 * permissions, optionally fetches a token and adds it to the query, and loads the page on the UI
 * thread. Page start, progress and finish callbacks switch between a loading panel, a reload
 * prompt and the web content. The shared mConfig decides top-bar visibility, token handling,
 * opening links in new windows and refreshing the token when a page is visited again.
 */
package com.galratec.module_enterprise.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.contracts.ShareContract;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.interfaces.SendAudioMessageCallBack;
import com.cmcc.cmrcs.android.ui.presenters.SharePresenter;
import com.cmcc.cmrcs.android.ui.utils.SettingUtil;
import com.cmcc.cmrcs.android.ui.view.RefreshHeaderView;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5Activity;
import com.galratec.module_enterprise.ui.activity.EnterpriseSettingActivity;
import com.galratec.module_enterprise.ui.activity.IEnterpriseView;
import com.galratec.module_enterprise.ui.activity.Internal;
import com.galratec.module_enterprise.ui.activity.WebContainer;
import com.galratec.module_enterprise.ui.interfaces.IJsBrideFunction;
import com.galratec.module_enterprise.ui.view.EnterPriseActionbar;
import com.galratec.module_enterprise.web.JsInvoker;
import com.galratec.module_enterprise.web.RcsWebView;
import com.galvenor.fetion.zixing.activity.SslCerHandler;
import com.galvenor.rcspublicaccountapi.PublicAccountUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements both view contracts so the share presenter and the JS bridge can drive the action
 * bar; the action bar calls below delegate to mEnterpriseActionBar, which exists only after
 * onViewCreated.
 */
public class WebViewController implements ShareContract.View, IEnterpriseView {
    private static final String TAG = "WebViewController";
    public static final String BUNDLE_KEY_CONFIG = "com.rapid.base.webview.fragment.config";

    // 文件选择的请求码
    private static final int FILE_CHOOSER_RESULT_CODE = WebViewController.class.hashCode();

    /**
     * Built in initWebViewSettings. The stop, destroy and permission forwards check isViewCreated
     * before using it, because before onViewCreated it is still null.
     */
    private IJsBrideFunction mJsBrideFunction;

    private RcsWebView mWebView;

    /**
     * Loading animation. It stays null if decoding fails in onViewCreated, and then
     * startLoadingAnim and stopLoadingAnim return early.
     */
    private GifDrawable mGifDrawable;

    private WebConfig mConfig;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RefreshHeaderView mRefreshHeaderView;
    private EnterPriseActionbar mEnterpriseActionBar;
    /**
     * Sends page progress to the progress bar, shows content early once progress passes 20, hands
     * file chooser requests to the host activity, and copies the page title onto the action bar.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            LogF.d(TAG, "onProgressChanged - " + newProgress);

            if (mEProgressBar != null) {
                mEProgressBar.setProgress(newProgress);
            }

            // At 21 percent or more the loading panel is hidden and the content shown;
            // onPageFinished calls the same method again, so both paths end in the same state.
            if (newProgress > 20) {
                hideLoadingLayout();
            }

            // Reports progress to the instrumentation library before the default handling runs.
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogF.i(TAG, "onConsoleMessage: " + consoleMessage.message() + " lineNumber: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        // The one- and two-argument overloads both pass into the three-argument form, with null
        // for the missing arguments.
        public void openFileChooser(ValueCallback<Uri> uploadMessage) {

            openFileChooser(uploadMessage, null, null);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {

            openFileChooser(uploadMessage, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
            // The callback is held until onActivityResult answers it. Only one pending upload is
            // tracked, and a new chooser request overwrites the stored callback.
            mMessageUploaded = uploadMessage;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The accept type and capture arguments are not used; the chooser always asks for
            // images.
            i.setType("image/*");
            //打开文件
            mActivity.startActivityForResult(Intent.createChooser(i, "File Choose"), FILE_CHOOSER_RESULT_CODE);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // mEnterpriseActionBar is assigned in onViewCreated, which must run before the page
            // can report a title.
            mEnterpriseActionBar.setTitle(title);//设置标题
        }
    };
    private WebContainer mWebContainer;
    private SslCerHandler mSslCerHandler;
    private SharePresenter mSharePresenter;
    /**
     * Pending upload callback. It is set by openFileChooser and set back to null once
     * onActivityResult has answered it.
     */
    private ValueCallback<Uri> mMessageUploaded = null;
    private boolean mHasBackIcon;
    private LinearLayout mELoadingLayout;
    private ProgressBar mEProgressBar;
    private ViewGroup mLlReload;
    private GifImageView mIvLoading;
    /**
     * Set first thing in onViewCreated. Lifecycle forwards check it so that calls made before the
     * view exists do not touch the unset web view.
     */
    private boolean mViewCreated;
    private View mView;
    private Activity mActivity;
    /**
     * URLs whose page load has already started. When the same exact URL string starts loading
     * again, onPageStarted refreshes its token.
     */
    private Set<String> mRecordUrlSet = new HashSet<>();

    /**
     * Only stores the arguments. No views exist until onCreateView and then onViewCreated have
     * been called, in that order.
     */
    public WebViewController(Activity activity, WebConfig config, boolean hasBackIcon) {
        mConfig = config;
        mActivity = activity;
        mHasBackIcon = hasBackIcon;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {

        // Inflated without attaching; the caller adds it to the container and then passes it to
        // onViewCreated.
        View view = inflater.inflate(R.layout.enterprise_web_layout2, container, false);
        return view;

    }

    /**
     * Order matters here. The web view and the share presenter must exist before
     * initWebViewSettings, because the JS bridge is built from both. loadConfigUrl runs last
     * because it uses the action bar and the panels that are looked up in between.
     */
    public void onViewCreated(View view) {
        mViewCreated = true;
        mView = view;
        mWebView = (RcsWebView) view.findViewById(R.id.swipe_target);
        // The share presenter can ask for a reload through this client. The null check covers a
        // reload request that arrives after the web view is gone.
        mSharePresenter = new SharePresenter(this,
                new ShareContract.IWebShareClient() {
                    @Override
                    public void reload() {
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                });
        mSharePresenter.start();
        initWebViewSettings();
        mEnterpriseActionBar = (EnterPriseActionbar) view.findViewById(R.id.actionbar_main_enterprise);
        mEProgressBar = (ProgressBar) view.findViewById(R.id.progressBar_main_enterprise);
        mLlReload = (ViewGroup) view.findViewById(R.id.reloading_main_enterprise);
        mELoadingLayout = (LinearLayout) view.findViewById(R.id.loading_main_enterprise);
        mIvLoading = (GifImageView) view.findViewById(R.id.img_loading);
        try {
            mGifDrawable = new GifDrawable(getActivity().getResources(), R.drawable.loadingnew);
            // The animation starts paused. It only runs while the loading panel is shown, between
            // startLoadingAnim and stopLoadingAnim.
            mGifDrawable.setLoopCount(65535);
            mGifDrawable.pause();
            mIvLoading.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        mRefreshHeaderView = (RefreshHeaderView) view.findViewById(R.id.swipe_refresh_header);
        View closeBtn = mEnterpriseActionBar.findViewById(R.id.btn_close_actionbar);
        closeBtn.setPadding(closeBtn.getResources().getDimensionPixelSize(R.dimen.action_bar_h5_padding_l), closeBtn.getPaddingTop(), closeBtn.getPaddingRight(), closeBtn.getPaddingBottom());
        mEnterpriseActionBar.updataView(mHasBackIcon ? 1 : 3);
        mEnterpriseActionBar.setTitle("");
        mEnterpriseActionBar.getBackImageButton().setImageResource(R.drawable.ic_web_view_back);

        int actionBarPaddingL = mEnterpriseActionBar.getResources().getDimensionPixelSize(R.dimen.d_h5_action_bar_icon_padding_left);
        int actionBarPaddingR = mEnterpriseActionBar.getResources().getDimensionPixelSize(R.dimen.d_h5_action_bar_icon_padding_right);
        int titleRightPadding = mEnterpriseActionBar.getResources().getDimensionPixelSize(R.dimen.d_h5_action_bar_title_padding_right);
        mEnterpriseActionBar.getBackImageButton().setPadding(actionBarPaddingL, 0, actionBarPaddingR, 0);
        mEnterpriseActionBar.getTitleView().setPadding(actionBarPaddingL, 0, 0, 0);

        // The first right-hand icon logs an analytics event and then opens the enterprise settings
        // screen.
        mEnterpriseActionBar.setDrawableAndClick1(R.drawable.ic_enterprise_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HashMap<String, String> map = new HashMap<>();
                map.put("setup", "设置");
                MobclickAgent.onEvent(getActivity(), "Work_setup", map);//友盟自定义事件
                EnterpriseSettingActivity.start(v.getContext());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Pull-to-refresh stays off; reloading is done only through the reload panel or the share
        // presenter.
        mSwipeToLoadLayout.setRefreshEnabled(false);

        // Back and close do the same thing: step back in web history if possible, otherwise finish
        // the host activity.
        mEnterpriseActionBar.getBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!onBackPressed()) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mEnterpriseActionBar.getCloseImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!onBackPressed()) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Reloads only when both the network and the SIM are ready. Otherwise it shows one toast
        // for the first missing condition, checking the network before the SIM.
        mLlReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Activity activity = getActivity();
                if (AndroidUtil.isNetworkConnected(getActivity()) && AndroidUtil.isSIMReady(activity)) {
                    LogF.d(TAG, "mEReloadLayout onclick:mEnterpriseWebView.getUrl()=" + mWebView.getUrl());
                    showLoadingLayout();
                    mWebView.reload();
                } else if (!AndroidUtil.isNetworkConnected(activity)) {
                    BaseToast.show(R.string.network_disconnect);
                } else if (!AndroidUtil.isSIMReady(activity)) {
                    BaseToast.show(activity, activity.getString(R.string.check_sim_));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Starts the first load once every view this path needs has been looked up.
        loadConfigUrl();

    }

    /**
     * Reads the current history entry instead of getUrl. Returns an empty string when the view
     * does not exist yet, when there is no current item, or when reading the list throws.
     */
    @NonNull
    String getTopWebUrl() {
        String url = "";
        if (mWebView == null) {
            return url;
        }
        try {
            WebBackForwardList forwardList = mWebView.copyBackForwardList();
            WebHistoryItem item = forwardList.getCurrentItem();
            if (item != null) url = item.getUrl();
        } catch (Exception e) {
        }
        return url;
    }


    View getView() {
        return mView;
    }

    boolean isViewCreated() {
        return mViewCreated;
    }

    /**
     * Requires mConfig; a null config throws. When permissions are configured, the load waits for
     * the host's permission result, which means the host must be a BaseActivity. On any denial the
     * page is not loaded; a dialog offers permission settings or finishing the activity, and a
     * toast is shown.
     */
    private void loadConfigUrl() {
        if (mConfig == null) {
            throw new IllegalArgumentException("config can not null!!!");
        }
        final Uri uri = mConfig.mUri;
        Log.d(TAG, "initWebViewSettings: " + uri.toString());
        // Hides or shows the top bar for each config, so a reloadUrl with a different config can
        // change it.
        mEnterpriseActionBar.setVisibility(mConfig.mEnableTopBar ? View.VISIBLE : View.GONE);
        if (mConfig.mPermissions != null) {
            ((BaseActivity) this.getActivity()).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllGranted() {
                    super.onAllGranted();
                    loadUrlAfterRequestToken(uri);
                }

                @Override
                public void onAnyDenied(String[] permission) {
                    super.onAnyDenied(permission);
                    // The text gets an HTML line break and is parsed with Html.fromHtml before the
                    // dialog shows it.
                    String content = (String) getActivity().getResources().getString(R.string.need_gps_permission);
                    content += "<br/>";
                    PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(getActivity(), Html.fromHtml("" + content));
                    permissionDeniedDialog.setOnNegativeClickListener(new CommomDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            SettingUtil.gotoPermissionSetting(getActivity());
                        }
                    });
                    permissionDeniedDialog.setOnPositiveClickListener(new CommomDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            getActivity().finish();
                        }
                    });
                    permissionDeniedDialog.show();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.lack_authority), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAlwaysDenied(String[] permission) {
                    super.onAlwaysDenied(permission);
                }
            }, mConfig.mPermissions);
        } else {
            loadUrlAfterRequestToken(uri);
        }
    }

    /**
     * Without a token requirement the URI is loaded as is. Otherwise the loading panel is shown
     * while a token is fetched, and on failure the reload panel is shown on the UI thread.
     */
    private void loadUrlAfterRequestToken(final Uri uri) {
        if (mConfig.mNeedRequestToken) {
            showLoadingLayout();
            AuthWrapper.getInstance(getActivity().getApplicationContext()).getRcsAuth(new AuthWrapper.RequestTokenListener() {
                @Override
                public void onSuccess(String account, String password) {

                }

                @Override
                public void onSuccess(String key) {
                    // Copies each query parameter with its first value only, because
                    // getQueryParameter returns the first. For example a=1&token=old&a=2 becomes
                    // token=KEY&a=1.
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    ArrayMap<String, String> queryMap = new ArrayMap<String, String>();
                    for (String name : queryParameterNames) {
                        queryMap.put(name, uri.getQueryParameter(name));
                    }
                    // Any old token is dropped so the fresh one is the only token. It is added
                    // first, and the remaining parameters follow in the ArrayMap's iteration
                    // order, which need not match the original order.
                    queryMap.remove("token");
                    // clearQuery keeps the scheme, host, path and fragment, and removes only the
                    // query.
                    Uri.Builder builder = uri.buildUpon().clearQuery();
                    builder.appendQueryParameter("token", key);
                    for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    Uri url = builder.build();
                    loadUrl(url);
                }

                @Override
                public void onFail(int errorCode) {
                    // The token callback is not assumed to run on the UI thread, so the view
                    // changes are posted to it.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showReloadLayout();
                            }
                        });
                    }
                }
            });
        } else {
            loadUrl(uri);
        }
    }

    /**
     * Posts to the UI thread because token callbacks may arrive on other threads. Does nothing
     * when no activity is held.
     */
    private void loadUrl(final Uri uri) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(uri.toString());
                    String url = sb.toString();
                    // 查询参数中含 token，日志里不输出
                    Log.d(TAG, "loadUrl: " + uri.buildUpon().clearQuery().build());
                    mWebView.loadUrl(url, null);
                }
            });
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Exposes the WebContainer bridge to page scripts under the name WebContainer. The container
     * is created only if none exists yet, while the Internal function object is built on every
     * call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        //添加javascript接口原生
        JsInvoker jsInvoker = new JsInvoker(mWebView);
        mJsBrideFunction = new Internal(this, jsInvoker, mSharePresenter, mConfig);
        if (mWebContainer == null) {
            mWebContainer = new WebContainer(jsInvoker, mJsBrideFunction, mConfig);
        }
        mWebView.addJavascriptInterface(mWebContainer, "WebContainer");

        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogF.d(TAG, "shouldOverrideUrlLoading: " + url);
                boolean blockLoadingUrl = false;
                if (url.startsWith("http")) {
                    if (mConfig.mIsOpenNewWindow && !url.equalsIgnoreCase(mConfig.mUrl) && getActivity() != null) {
                        // 打开新的窗口加载
                        blockLoadingUrl = true;
                        WebConfig config = new WebConfig.Builder().enableRequestToken(isConfigHost(url)).build(url);
                        EnterpriseH5Activity.start(getActivity(), config);
                    }
                } else {
                    blockLoadingUrl = true;
                }
                return blockLoadingUrl;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogF.d(TAG, "onPageFinished - " + url);
                hideLoadingLayout();
                mEnterpriseActionBar.setDropListDataSet(null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogF.d(TAG, "onReceivedSslError: " + error);
                if (mSslCerHandler == null) {
                    mSslCerHandler = new SslCerHandler(view.getContext());
                }
                mSslCerHandler.onHandle(new SslCerHandler.SslErrorHandlerAdapter(handler), view.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogF.d(TAG, "onPageStarted - " + url);
                showLoadingLayout();

                // 再次加载已记录的地址时，重新获取 token
                if (mConfig.mEnableReloadRefreshToken && mRecordUrlSet.contains(url) && isConfigHost(url)) {
                    mRecordUrlSet.remove(url);
                    final Uri uri = Uri.parse(url);
                    PublicAccountUtil.getInstance().initRCSToken(getActivity(), new PublicAccountUtil.TokenCallBack() {
                        @Override
                        public void TokenSucess(String accessToken) {
                            Uri.Builder builder = uri.buildUpon().clearQuery();
                            // Unlike the first load, this keeps every value of a repeated
                            // parameter, because it uses getQueryParameters.
                            for (String name : uri.getQueryParameterNames()) {
                                if (!"token".equals(name)) {
                                    for (String value : uri.getQueryParameters(name)) {
                                        builder.appendQueryParameter(name, value);
                                    }
                                }
                            }
                            Uri url = builder.appendQueryParameter("token", accessToken).build();
                            loadUrl(url);
                        }

                        @Override
                        public void TokenFail() {

                        }
                    });
                }
                // Recorded after the check, so the first visit to a URL only records it and never
                // triggers a refresh.
                mRecordUrlSet.add(url);
            }
        });
    }

    /**
     * Replaces the config and runs the permission, token and load steps again on the existing web
     * view.
     */
    public void reloadUrl(WebConfig config) {
        mConfig = config;
        loadConfigUrl();
    }

    /**
     * Compares hosts ignoring case, so hosts Foo and foo match. Returns false when the config, its
     * URI, the URL or either host is null.
     */
    private boolean isConfigHost(String url) {
        Uri configUri = mConfig == null ? null : mConfig.mUri;
        String host = url == null ? null : Uri.parse(url).getHost();
        return configUri != null && host != null && host.equalsIgnoreCase(configUri.getHost());
    }

    /**
     * Error state: the title reads as a reload prompt, and only the reload panel is visible; the
     * content and loading panels are hidden and the animation is stopped.
     */
    private void showReloadLayout() {
        mEnterpriseActionBar.setTitle(getActivity().getString(R.string.reload));
        mEProgressBar.setVisibility(View.INVISIBLE);
        mLlReload.setVisibility(View.VISIBLE);
        mSwipeToLoadLayout.setVisibility(View.INVISIBLE);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mELoadingLayout.setVisibility(View.INVISIBLE);
        mIvLoading.setImageDrawable(null);
        stopLoadingAnim();
    }

    /**
     * Loading state: the progress bar and the loading panel are shown and the animation starts;
     * the content stays hidden until hideLoadingLayout.
     */
    private void showLoadingLayout() {
        mEProgressBar.setVisibility(View.VISIBLE);
        mLlReload.setVisibility(View.INVISIBLE);
        mSwipeToLoadLayout.setVisibility(View.INVISIBLE);
        mELoadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnim();
    }

    /**
     * Content state: progress is reset to 0 for the next load, and every panel except the content
     * is hidden.
     */
    private void hideLoadingLayout() {
        mEProgressBar.setVisibility(View.INVISIBLE);
        mEProgressBar.setProgress(0);
        if (mLlReload != null)
            mLlReload.setVisibility(View.INVISIBLE);
        if (mELoadingLayout != null)
            mELoadingLayout.setVisibility(View.INVISIBLE);
        if (mIvLoading != null)
            mIvLoading.setImageDrawable(null);
        if (mSwipeToLoadLayout != null)
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
        stopLoadingAnim();
    }

    /**
     * Every result goes to the bridge and the share presenter first. For the file chooser code, a
     * cancelled or empty result answers the pending callback with null so the page is not left
     * waiting, and a successful one passes on the chosen URI. In both cases the callback is
     * cleared so it is answered only once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mJsBrideFunction.onActivityResult(requestCode, resultCode, data);
        mSharePresenter.onActivityResult(requestCode, resultCode, data);
        if ((data == null || resultCode != Activity.RESULT_OK) && requestCode == FILE_CHOOSER_RESULT_CODE && mMessageUploaded != null) {
            mMessageUploaded.onReceiveValue(null);
            mMessageUploaded = null;
        }
        if (data == null) {
            return;
        }
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && mMessageUploaded != null) {
            Uri uri = data.getData();
            mMessageUploaded.onReceiveValue(uri);
            mMessageUploaded = null;
        }
    }

    /**
     * Returns true only when the web view exists and has history to go back to. Callers finish the
     * activity when it returns false.
     */
    public boolean onBackPressed() {
        boolean handle = false;
        if (isViewCreated() && mWebView.canGoBack()) {
            mWebView.goBack();
            handle = true;
        }
        return handle;
    }

    /**
     * Redraws the web view when the host resumes, but only once the view exists.
     */
    public void onResume() {
        if (isViewCreated()) {
            mWebView.invalidate();
        }
    }

    public void onStop() {
        if (isViewCreated()) {
            mJsBrideFunction.onStop();
        }
    }

    /**
     * Releases the bridge, the presenter and the SSL handler, then removes the root view from its
     * parent. mView is read without a check, so this must come after onViewCreated.
     */
    public void onDestroy() {
        if (isViewCreated()) {
            mJsBrideFunction.onDestroy();
        }
        if (mSharePresenter != null) {
            mSharePresenter.destroy();
        }
        if (mSslCerHandler != null) {
            mSslCerHandler.cancel();
        }
        mSslCerHandler = null;
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isViewCreated()) {
            mJsBrideFunction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void closeAudioPanel() {

    }

    @Override
    public void openAudioPanel(long palyTime, SendAudioMessageCallBack mCallBack) {

    }

    @Override
    public void showSpinner() {

    }

    @Override
    public void hideSpinner() {

    }

    @Override
    public void setAppBarTitle(CharSequence charSequence) {
        // Passes the text on as a plain string; any styling in the CharSequence is lost.
        mEnterpriseActionBar.setTitle(charSequence.toString());
    }

    @Override
    public void closePage() {

    }

    @Override
    public void onChangeEnterprise(String enterpriseId, String moaId, String fromType) {

    }

    @Override
    public void oaChangeApp(String type, String oaId, String branchId) {

    }

    @Override
    public void setRightIconsVisible(int visibleBitMap1, int visibleBitMap2, int visibleBitMap3) {
        mEnterpriseActionBar.setRightIconsVisible(visibleBitMap1, visibleBitMap2, visibleBitMap3);
    }

    @Override
    public void setDrawableAndClick1(int drawId, View.OnClickListener listener) {
        mEnterpriseActionBar.setDrawableAndClick1(drawId, listener);
    }

    @Override
    public void setDrawableAndClick2(int drawId, View.OnClickListener listener) {
        mEnterpriseActionBar.setDrawableAndClick2(drawId, listener);
    }

    @Override
    public void setDrawableAndClick3(int drawId, View.OnClickListener listener) {
        mEnterpriseActionBar.setDrawableAndClick3(drawId, listener);
    }

    @Override
    public void hideMoreButton() {
        // Hiding the more button is the same as calling setMoreButtonVisibility with GONE and no
        // listener.
        mEnterpriseActionBar.showMoreBtton(View.GONE, null);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Casts the held activity, so the host must be a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public void setMoreButtonVisibility(int visibility, View.OnClickListener clickListener) {
        mEnterpriseActionBar.showMoreBtton(visibility, clickListener);
    }

    @Override
    public int getMoreButtonVisibility() {
        return mEnterpriseActionBar.getMore().getVisibility();
    }

    @Override
    public void setActionBarVisibility(int visibility) {
        mEnterpriseActionBar.setVisibility(visibility);
    }

    /**
     * Puts the drawable back first, because hideLoadingLayout and stopLoadingAnim remove it from
     * the image view.
     */
    private void startLoadingAnim() {
        if (mGifDrawable == null) {
            return;
        }
        mIvLoading.setImageDrawable(mGifDrawable);
        mGifDrawable.start();
    }

    private void stopLoadingAnim() {
        if (mGifDrawable == null) {
            return;
        }
        mGifDrawable.pause();
        // Rewinds to frame 0 so the next start begins from the first frame.
        mGifDrawable.seekToFrame(0);
        mIvLoading.setImageDrawable(null);
    }

}
