/*
 * Connects a hybrid web page to native screens, recording, audio playback, pickers, calls and
 * sharing by implementing IJsBrideFunction. Page-side requests arrive as method calls, and results
 * go back through JsInvoker as named JS callbacks, usually with a JSON object carrying backId and
 * status. The constructor hooks the RcsWebView so each page start and finish resets the share
 * state, shows or hides the more button and runs deferred JS; a chrome-client hook serves file
 * choosers. Screen work is posted to a main-looper handler and dropped once onDestroy sets
 * mDestroyed. Results of pages launched for a result are dispatched by request code in
 * onActivityResult, which reads the callback name and id that setJsCallbackItem stored earlier.
 */
package com.galratec.module_enterprise.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chinamobile.app.utils.StringUtil;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.data.contact.util.BigFileIPCUtil;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.bean.ShareBean;
import com.cmcc.cmrcs.android.ui.contracts.ShareContract;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.dialogs.SlideDateTimeListener;
import com.cmcc.cmrcs.android.ui.dialogs.SlideDateTimePicker;
import com.cmcc.cmrcs.android.ui.interfaces.SendAudioMessageCallBack;
import com.cmcc.cmrcs.android.ui.presenters.SharePresenter;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.EnterpriseShareUtil;
import com.cmcc.cmrcs.android.ui.utils.GsonUtil;
import com.cmcc.cmrcs.android.ui.utils.OkHttpClientManager;
import com.cmcc.cmrcs.android.ui.view.MessageOprationDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.JsCallbackItem;
import com.galratec.module_enterprise.bean.ShareParam;
import com.galratec.module_enterprise.bean.UploadItem;
import com.galratec.module_enterprise.dialog.SingleOrMultCheckDialog;
import com.galratec.module_enterprise.ui.interfaces.IJsBrideFunction;
import com.galratec.module_enterprise.ui.util.AvatarListTask;
import com.galratec.module_enterprise.ui.util.RcsRecorder;
import com.galratec.module_enterprise.ui.util.RcsWorkBranchAudioPlayer;
import com.galratec.module_enterprise.web.DefaultOpenFileChooserHandler;
import com.galratec.module_enterprise.web.JsInvoker;
import com.galratec.module_enterprise.web.RcsWebView;
import com.galratec.module_enterprise.web.Utils;
import com.galratec.module_enterprise.web.WebChromeClientAdapter;
import com.galratec.module_enterprise.web.WebViewClientAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.business.model.EActionbarRightIconBean;
import com.ixvono.business.model.Employee;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SystemUtil;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulecontact.IContactServer;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Internal implements IJsBrideFunction {
    private static final String TAG = "InternalIJsBrideFunction";
    //线上
    final static String AC_CENTER_URL_OFFICIAL = "https://ssp.example/act/actcenter/page";
    //测试
    final static String AC_CENTER_URL_TEST = "http://203.0.113.38/act/actcenter/page";
    /**
     * Supplies mShareItem, which decides at each page finish whether the more button may be shown
     * and sets the share type, and mUrl, which showShareDialog inspects when it builds the share
     * URL.
     */
    private final WebConfig mConfig;

    /**
     * Status strings sent to the page. Some call sites use String.valueOf(1) or String.valueOf(0)
     * instead, which give the same "1" and "0".
     */
    private static final String SUCCESS = "1";
    private static final String FAILED = "0";
    /**
     * A one-element array, because the permission utility takes an array even when only microphone
     * access is requested.
     */
    private static final String[] RECORD_AUDIO_PERMISSION = {Manifest.permission.RECORD_AUDIO};

    private final IEnterpriseView mIEnterpriseView;
    /**
     * The application context of the hosting activity is kept instead of the activity itself, and
     * handleGeneralContactSelect uses it to read the current process name.
     */
    private final Context mAppContext;
    private final DefaultOpenFileChooserHandler mFileChooserHandler;
    private final SelectClickListener mSelectClickListener;
    private final SharePresenter mSharePresenter;
    private final JsInvoker mJsInvoker;
    /**
     * A single instance owned by this object. setJsCallbackItem copies fields into it, and the
     * activity-result branches read backId, backFunc and tag from it later. Only backFunc survives
     * process recreation, through onSaveInstanceState and onCreate.
     */
    private final JsCallbackItem mJsCallbackItem;
    /**
     * All postUIThread work runs through this main-looper handler, together with the delayed steps
     * of the page-finish hook.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final EnterprisePermissionUtils mEnterprisePermissionUtils;


    /**
     * 待页面加载完成后执行的JS
     */
    private String mPendingJavascript;

    /**
     * Set while a recording started by rcsStartRecord is active and cleared by rcsFinishRecord.
     * onStop pauses the recorder and reports to this callback only when both values are non-null.
     */
    private String mPauseBackFunc;
    private String mPauseBackId;

    /**
     * Filled by cacheTitle. showShareDialog uses it as the third fallback for the share title.
     */
    private String mTitle;

    /**
     * One list reused on every showUpRightButtons call: it is cleared and then refilled from the
     * JSON passed in.
     */
    private List<EActionbarRightIconBean> mEnterpriseIconDataSet = new ArrayList<>();
    //是否显示右上角更多（分享）按钮
    private boolean mIsEnterpriseShared ;
    /**
     * Page-supplied share overrides. onPageStarted resets whichever object is current,
     * setShareParam replaces it, and any non-empty field takes priority in showShareDialog.
     */
    private ShareParam mShareParam = new ShareParam();
    /**
     * True from a recreated onCreate until the first page finish. While it is true,
     * handleGeneralContactSelect stores its callback in mPendingJavascript instead of invoking it,
     * because the page is not loaded yet.
     */
    private boolean mIsRecoveryFromProcess;

    /**
     * Set once by onDestroy. Most entry points and posted runnables check it so that work arriving
     * after teardown is dropped.
     */
    private boolean mDestroyed;




    /**
     * Wiring order matters here: mJsInvoker is assigned before the select listener is built and
     * before the web view is fetched from it, and the share flag is set before the client hooks
     * can fire.
     */
    public Internal(final IEnterpriseView iEnterpriseView, JsInvoker jsInvoker, SharePresenter sharePresenter,
                    WebConfig config) {
        mEnterprisePermissionUtils = new EnterprisePermissionUtils();
        mJsCallbackItem = new JsCallbackItem();
        mIEnterpriseView = iEnterpriseView;
        mAppContext = iEnterpriseView.getBaseActivity().getApplicationContext();
        mJsInvoker = jsInvoker;
        mConfig = config;
        mSelectClickListener = new SelectClickListener(this.mJsInvoker);
        RcsWebView webView = mJsInvoker.getWebView();
        mFileChooserHandler = new DefaultOpenFileChooserHandler(iEnterpriseView.getBaseActivity(), webView);
        mSharePresenter = sharePresenter;
        //传入分享能力时，右上角更多按钮可见
        mIsEnterpriseShared = mConfig.mShareItem != null;
        webView.addWebViewClient(new WebViewClientAdapter() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page drops the share overrides that the previous page set through
                // setShareParam.
                mShareParam.resetParam();//every page reset
                // The button is shown only when sharing is enabled, interceptShared allows the URL
                // and the URL is not an AC_CENTER page. A null listener is passed here; the click
                // handler is attached after the page finishes.
                if (mIsEnterpriseShared && interceptShared(url)&&!isAcCenterPage(url)) {
                    mIEnterpriseView.setMoreButtonVisibility(View.VISIBLE, null);
                } else {
                    mIEnterpriseView.setMoreButtonVisibility(View.GONE, null);

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Sharing enabled by the page itself (showSharedButton, rcsShowRightMoreButton,
                // showShareDialogFromJS) lasts only until the next page finish, when the flag is
                // derived from the config again.
                if (mConfig != null) {
                    mIsEnterpriseShared = mConfig.mShareItem!=null;
                }
                mIsRecoveryFromProcess = false;
                // After a 300 ms delay, the click handler is attached only if the button is still
                // visible. The handler builds a share from the URL the view shows at click time.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIEnterpriseView.getMoreButtonVisibility() == View.VISIBLE) {
                            mIEnterpriseView.setMoreButtonVisibility(View.VISIBLE, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onClickShareBtn(mJsInvoker.getWebView(), mJsInvoker.getWebView().getUrl(), null);
                                }
                            });
                        }
                    }
                }, 300);
                //1.需要执行的JS
                if (!TextUtils.isEmpty(mPendingJavascript)) {

                    LogF.d(TAG, "mPendingJavascript: " + mPendingJavascript);
                    // The pending script is copied and cleared before posting, so it runs once. It
                    // is a javascript: URL from handleGeneralContactSelect and is loaded 2000 ms
                    // after the page finishes.
                    String js = mPendingJavascript;
                    mPendingJavascript = null;
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(js);
                        }
                    }, 2000);
                }
            }
        });

        //处理回传文件
        jsInvoker.getWebView().addWebChromeClient(new WebChromeClientAdapter() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older-style file chooser requests go to the same handler that onBackPressed and
                // onActivityResult consult.
                mFileChooserHandler.openFileChooser(uploadMsg, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app owns filePathCallback and will
                // complete it, which happens through mFileChooserHandler.onActivityResult.
                mFileChooserHandler.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });
        // Starts with empty overrides before any page has loaded.
        mShareParam.resetParam();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is present only when the activity is recreated. In that case the callback
        // name is restored and recovery mode is entered, so a contact result that arrives before
        // the page reloads is deferred.
        if (savedInstanceState != null) {
            String backFunc = savedInstanceState.getString("EnterpriseH5Activity.back_function", null);
            mJsCallbackItem.backFunc = backFunc;

            mIsRecoveryFromProcess = true;
        }
    }

    /**
     * 保存数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty backFunc is saved, under the same key that onCreate reads back.
        if (outState != null) {
            if (!TextUtils.isEmpty(mJsCallbackItem.backFunc)) {
                outState.putString("EnterpriseH5Activity.back_function", mJsCallbackItem.backFunc);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The file chooser gets the first chance at the back key. If it does not take it,
        // mIsDirectReturn decides whether the activity finishes here; returning false leaves the
        // back press to the caller.
        boolean handle = mFileChooserHandler.onBackPressed();
        if (!handle) {
            if (mIsDirectReturn) {
                getActivity().finish();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards so the permission utility can resolve requests it started through
        // requestPermissionWithoutCheckSelf.
        mEnterprisePermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void postUIThread(Runnable r) {
        // Lets callers on any thread queue work on the main thread. Nothing is checked here, so
        // each posted runnable tests isDestroyed itself.
        mUiHandler.post(r);
    }

    @Override
    public void setAppBarTitle(final CharSequence pageTitle) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the page can be destroyed between
                // posting and running.
                if (isDestroyed()) {
                    return;
                }
                mIEnterpriseView.setAppBarTitle(pageTitle);
            }
        });
    }

    @Override
    public BaseActivity getActivity() {
        return mIEnterpriseView.getBaseActivity();
    }

    @Override
    public void openPage(Intent intent) throws OnOpenPageErrorException {
        try {
            // getContext returns the application context, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK. Any launch failure is rethrown as
            // OnOpenPageErrorException carrying only the message.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            throw new OnOpenPageErrorException(e.getMessage());
        }
    }

    /**
     * The result later arrives in the host's onActivityResult, which is forwarded to this object's
     * onActivityResult and dispatched by requestCode.
     */
    @Override
    public void openPageForResult(final Intent intent, final int requestCode) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                BaseActivity activity = getActivity();
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public void closePage() {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mIEnterpriseView.closePage();
            }
        });
    }

    @Override
    public void closePageAndSetResult(final int result, final Intent intent) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                BaseActivity activity = getActivity();
                // The result is set before finish so that it reaches the activity that launched
                // this page.
                activity.setResult(result, intent);
                activity.finish();
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the app-wide context, not the hosting activity.
        return App.getAppContext();
    }


    @Override
    public void openAudioPanel(final long maxFileSize, final SendAudioMessageCallBack callBack) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mIEnterpriseView.openAudioPanel(maxFileSize, callBack);
            }
        });

    }

    @Override
    public void closeAudioPanel() {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                mIEnterpriseView.closeAudioPanel();
            }
        });

    }


    @Override
    public void showShareDialogFromJS(String shareUrl, String shareTitle, String shareContent, String shareImageUrl, String sessionId) {
        if (isDestroyed()) {
            return;
        }
        // Sharing is marked enabled so the panel receives true. The page's fields are passed
        // unchanged because isShareFromJS is true.
        mIsEnterpriseShared = true;
        ShareBean shareBean = new ShareBean(shareTitle, shareContent, shareUrl, shareImageUrl, sessionId);
        showShareDialog(shareBean, true);
    }

    @Override
    public void showSpinner() {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                mIEnterpriseView.showSpinner();
            }
        });
    }

    @Override
    public void hideSpinner() {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }

                mIEnterpriseView.hideSpinner();
            }
        });
    }

    @Override
    public void setJsCallbackItem(JsCallbackItem item) {
        // Fields are copied into the owned instance, so later changes to the caller's object do
        // not affect pending results.
        mJsCallbackItem.backFunc = item.backFunc;
        mJsCallbackItem.backId = item.backId;
        mJsCallbackItem.tag = item.tag;
    }

    @Override
    public void cacheTitle(String title) {
        if (isDestroyed()) {
            return;
        }
        // A title that arrives after destroy is ignored.
        mTitle = title;
    }

    @Override
    public String getWebTitle() {
        return mTitle;
    }

    @Override
    public void showSharedButton(final int visable, final View.OnClickListener listener) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set to true even when visable is GONE, and no destroy check is made
                // before touching the view.
                mIsEnterpriseShared = true;
                mIEnterpriseView.setMoreButtonVisibility(visable, listener);
            }
        });
    }

    @Override
    public void showUpRightButtons(String backFunc) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showUpRightButtons---" + backFunc);
                if (isDestroyed()) {
                    return;
                }

                final BaseActivity activity = getActivity();

                List<EActionbarRightIconBean> list = mEnterpriseIconDataSet;
                {
                    // The invoker is captured once and shared by every listener built below.
                    final JsInvoker jsInvoker = mJsInvoker;
                    list.clear();
                    try {
                        // The JSON is expected to be an array of icon beans. On any parse failure
                        // the list stays empty, because it was cleared above, and all three icons
                        // are hidden.
                        Gson gson = new Gson();

                        String jsondata = backFunc;

                        Type listType = new TypeToken<ArrayList<EActionbarRightIconBean>>() {
                        }.getType();

                        @SuppressWarnings("all")
                        ArrayList<EActionbarRightIconBean> listData = gson.fromJson(jsondata,
                                listType);

                        list.addAll(listData);
                    } catch (Exception e) {
                        Log.d(TAG, "showUpRightButtons:" + e.getMessage());
                        e.printStackTrace();
                    }

                    // sort "1", "2" or "3" picks the icon slot and id picks the drawable. "301"
                    // and "303" get a search listener, and "302" gets the shared select listener.
                    // Entries with any other sort are skipped.
                    int size = list.size();

                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            EActionbarRightIconBean eicon = list.get(i);
                            if ("1".equals(eicon.sort)) {
                                if ("301".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick1(
                                            R.drawable.action_bar_main_search_selector,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else if ("302".equals(eicon.id)) {
                                    // Only one select listener exists, so the function name of the
                                    // last "302" entry processed applies to every slot that shows
                                    // it, and they share one toggle state.
                                    mSelectClickListener.setFunctionName(eicon.functionName);
                                    mIEnterpriseView.setDrawableAndClick1(
                                            R.drawable.btn_select_selector,
                                            mSelectClickListener);
                                } else if ("303".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick1(
                                            R.drawable.cc_call_groupcall_profile_ic_question,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else {
                                    // An unknown id hides all three icons, and the loop then
                                    // continues with later entries.
                                    mIEnterpriseView.setRightIconsVisible(View.GONE, View.GONE, View.GONE);
                                }
                            } else if ("2".equals(eicon.sort)) {
                                if ("301".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick2(
                                            R.drawable.action_bar_main_search_selector,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else if ("302".equals(eicon.id)) {
                                    mSelectClickListener.setFunctionName(eicon.functionName);
                                    mIEnterpriseView.setDrawableAndClick2(
                                            R.drawable.btn_select_selector,
                                            mSelectClickListener);
                                } else if ("303".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick2(
                                            R.drawable.cc_call_groupcall_profile_ic_question,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else {
                                    mIEnterpriseView.setRightIconsVisible(View.GONE, View.GONE, View.GONE);
                                }
                            } else if ("3".equals(eicon.sort)) {
                                if ("301".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick3(
                                            R.drawable.action_bar_main_search_selector,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else if ("302".equals(eicon.id)) {
                                    mSelectClickListener.setFunctionName(eicon.functionName);
                                    mIEnterpriseView.setDrawableAndClick3(
                                            R.drawable.btn_select_selector,
                                            mSelectClickListener);
                                } else if ("303".equals(eicon.id)) {
                                    mIEnterpriseView.setDrawableAndClick3(
                                            R.drawable.cc_call_groupcall_profile_ic_question,
                                            new SearchClickListener(eicon.functionName, jsInvoker));
                                } else {
                                    mIEnterpriseView.setRightIconsVisible(View.GONE, View.GONE, View.GONE);
                                }
                            }
                        }
                    } else {
                        mIEnterpriseView.setRightIconsVisible(View.GONE, View.GONE, View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void requestPermissions(BaseActivity.OnPermissionResultListener onPermissionResultListener, String permission) {
        if (isDestroyed()) {
            return;
        }
        // The single permission is wrapped in an array for the utility.
        mEnterprisePermissionUtils.requestPermissionWithoutCheckSelf(getActivity(), onPermissionResultListener,
                new String[]{permission});
    }

    @Override
    public void rcsStartRecord(String backId, String backFunc, String finishBackFunc, String pauseBackFunc) {
        if (isDestroyed()) {
            return;
        }

        // Remembered so that onStop can pause this recording and notify the page.
        mPauseBackId = backId;
        mPauseBackFunc = pauseBackFunc;
        mEnterprisePermissionUtils.requestPermissionWithoutCheckSelf(getActivity(),
                new BaseActivity.OnPermissionResultListener() {
                    @Override
                    public void onAllGranted() {
                        // On success the page receives backId, status "1" and the absolute path of
                        // the recording file.
                        RcsRecorder.getInstance().startRecord(new RcsRecorder.OnRecorderStartedActionListener() {
                            @Override
                            public void onActionSuccess(String absoluteFilePath) {
                                GsonUtil gsonUtil = GsonUtil.getInstance();
                                Map<String, String> map = new HashMap<>();
                                map.put("backId", backId);
                                map.put("status", String.valueOf(1));
                                map.put("filePath", absoluteFilePath);
                                mJsInvoker.invokeJs(backFunc, gsonUtil.toJson(map));
                            }

                            @Override
                            public void onActionFailed() {
                                callbackJs(backFunc, backId, String.valueOf(0));
                            }
                        });

                        // The screen is kept on right after startRecord is called, whatever its
                        // outcome. Finishing or cancelling clears the flag.
                        keepOnScreen();
                    }

                    @Override
                    public void onAnyDenied(String[] permissions) {
                        // Plain denial reports status 0 and shows a toast. Permanent denial also
                        // reports 0 but opens a dialog instead.
                        callbackJs(backFunc, backId, String.valueOf(0));
                        BaseToast.show(getActivity(), getActivity().getString(R.string.need_voice_permission));
                    }

                    @Override
                    public void onAlwaysDenied(String[] permissions) {
                        callbackJs(backFunc, backId, String.valueOf(0));
                        String message = getActivity().getString(R.string.need_voice_permission);
                        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(getActivity(), message);
                        permissionDeniedDialog.show();
                    }
                }, RECORD_AUDIO_PERMISSION);

    }

    @Override
    public void rcsFinishRecord(final String backId, final String backFunc) {
        // Cleared first so that a later onStop does not try to pause a recording that is
        // finishing.
        mPauseBackId = null;
        mPauseBackFunc = null;

        RcsRecorder.getInstance().finishRecord(new RcsRecorder.OnRecorderDoneListener() {
            @Override
            public void onDone(String absoluteFilePath, long recordDurationInMillis) {
                GsonUtil gsonUtil = GsonUtil.getInstance();
                Map<String, String> map = new HashMap<>();
                map.put("backId", backId);
                map.put("filePath", absoluteFilePath);
                // Duration is sent in whole seconds by integer division, so 2500 ms becomes "2".
                map.put("duration", String.valueOf(recordDurationInMillis / 1000));
                map.put("status", String.valueOf(1));
                mJsInvoker.invokeJs(backFunc, gsonUtil.toJson(map));
            }

            @Override
            public void onFailed() {
                callbackJs(backFunc, backId, String.valueOf(0));
            }
        });

        // The keep-screen-on flag is cleared as soon as the finish is requested, not when the
        // recorder reports back.
        disableOnScreen();
    }

    @Override
    public void rcsCancelRecord(final String backId, final String backFunc) {
        // Cancel reports 1 or 0 through callbackJs and then drops the keep-screen-on flag.
        RcsRecorder.getInstance().cancelRecord(new RcsRecorder.OnRecorderActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(backFunc, backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(backFunc, backId, String.valueOf(0));
            }
        });

        disableOnScreen();
    }

    @Override
    public void rcsPauseRecord(final String backId, final String backFunc) {
        // Pause and resume only report a status and leave the screen flag and the stored pause
        // callback unchanged.
        RcsRecorder.getInstance().pauseRecord(new RcsRecorder.OnRecorderActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(backFunc, backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(backFunc, backId, String.valueOf(0));
            }
        });
    }

    @Override
    public void rcsResumeRecord(final String backId, final String backFunc) {
        RcsRecorder.getInstance().resumeRecord(new RcsRecorder.OnRecorderActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(backFunc, backId, SUCCESS);
            }

            @Override
            public void onActionFailed() {
                callbackJs(backFunc, backId, FAILED);
            }
        });
    }

    /**
     * Posts through a new main-looper handler and skips the step when no activity is available.
     */
    private void keepOnScreen() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = getActivity();
                if (null == activity) {
                    return;
                }
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    private void disableOnScreen() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = getActivity();
                if (null == activity) {
                    return;
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @Override
    public void rcsPlayAudio(@NonNull WebContainer.AudioParam audioParam) {
        String url = audioParam.audioUrl;
        if (url.indexOf(':') < 0) {
            url = new File(url).getAbsolutePath();
        }
        final Uri uri = Uri.parse(url);

        final String backId = audioParam.backId;
        final String backFunc = audioParam.backFunc;
        final String progressChangedFunc = audioParam.progressChangedFunc;
        final String finishBackFunc = audioParam.finishBackFunc;

        // Start success or failure goes to backFunc, progress goes to progressChangedFunc and
        // completion goes to finishBackFunc with status "1".
        RcsWorkBranchAudioPlayer.getInstance().play(uri, new RcsWorkBranchAudioPlayer.OnActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(backFunc, backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(backFunc, backId, String.valueOf(0));
            }
        }, new RcsWorkBranchAudioPlayer.OnProgressChangedListener() {
            @Override
            public void onChanged(long currentPosition, long duration) {
                GsonUtil gsonUtil = GsonUtil.getInstance();
                Map<String, String> map = new HashMap<>();
                map.put("backId", backId);
                map.put("currentPosition", String.valueOf(currentPosition));
                // The position is sent under both key spellings with the same value.
                map.put("CurrentPosition", String.valueOf(currentPosition));
                map.put("duration", String.valueOf(duration));
                mJsInvoker.invokeJs(progressChangedFunc, gsonUtil.toJson(map));
            }

            @Override
            public void onFinished() {
                callbackJs(finishBackFunc, backId, String.valueOf(1));
            }
        });
    }

    @Override
    public void rcsPauseAudio(@NonNull final WebContainer.JsInvokerParam jsInvokerParam) {
        RcsWorkBranchAudioPlayer.getInstance().pause(new RcsWorkBranchAudioPlayer.OnActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(0));
            }
        });
    }

    @Override
    public void rcsResumeAudio(@NonNull final WebContainer.JsInvokerParam jsInvokerParam) {
        RcsWorkBranchAudioPlayer.getInstance().resume(new RcsWorkBranchAudioPlayer.OnActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(0));
            }
        });
    }

    @Override
    public void rcsPlayAudioByPosition(@NonNull final WebContainer.JsInvokerParam param, String position) {
        // Integer.valueOf throws NumberFormatException for a non-numeric position before the
        // player is called.
        RcsWorkBranchAudioPlayer.getInstance().seekTo(Integer.valueOf(position), new RcsWorkBranchAudioPlayer.OnActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(param.backFunc, param.backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(param.backFunc, param.backId, String.valueOf(0));
            }
        });
    }


    @Override
    public void rcsStopAudio(@NonNull final WebContainer.JsInvokerParam jsInvokerParam) {
        RcsWorkBranchAudioPlayer.getInstance().stop(new RcsWorkBranchAudioPlayer.OnActionListener() {
            @Override
            public void onActionSuccess() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(1));
            }

            @Override
            public void onActionFailed() {
                callbackJs(jsInvokerParam.backFunc, jsInvokerParam.backId, String.valueOf(1));
            }
        });
    }

    /**
     * Shared reply helper. It sends a JSON object with the string fields backId and status as the
     * single argument, so backId "7" and status "0" give an object holding those two values.
     */
    private void callbackJs(String backFunc, String backId, String status) {
        GsonUtil gsonUtil = GsonUtil.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("backId", backId);
        map.put("status", status);
        mJsInvoker.invokeJs(backFunc, gsonUtil.toJson(map));
    }

    @Override
    public void backToHomePage() {
        // The home intent comes from MainProxy's UI interface. No destroy check is made, only a
        // null-activity guard.
        postUIThread(new Runnable() {
            @Override
            public void run() {
                final BaseActivity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(MainProxy.g.getUiInterface().getHomeActivityIntent(( activity)));
                }
            }
        });
    }

    /**
     * Numbers that are already selected on the page. handleGeneralContactSelect leaves out
     * contacts whose number appears here.
     */
    private ArrayList<String> mPhones = new ArrayList<>();

    @Override
    public void setGeneralSelectorPhones(ArrayList<String> phones) {
        // The contents are replaced by copying elements into the owned list, so the caller's list
        // is not kept.
        mPhones.clear();
        mPhones.addAll(phones);
    }

    @Override
    public void onDestroy() {
        // The flag is set first so that already-posted runnables see it. The recorder is destroyed
        // here, while the audio player is destroyed in onStop.
        mDestroyed = true;
        RcsRecorder.getInstance().destroy();
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void passDateContent(final String json) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                final BaseActivity activity = getActivity();

                // Replaces the more button's handler with an operation dialog built from a string
                // array. Only the first item, which forwards, has an action.
                mIEnterpriseView.setMoreButtonVisibility(View.VISIBLE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] itemList = activity.getResources().getStringArray(
                                R.array.array_msg_yue_long_click);
                        MessageOprationDialog messageOprationDialog = new MessageOprationDialog(
                                activity, null, itemList, null);
                        messageOprationDialog
                                .setOnMessageItemClickListener(new MessageOprationDialog.OnOprationItemClickListener() {

                                    @Override
                                    public void onClick(String item, int which, String itemNumber) {
                                        switch (which) {
                                            case 0:// 转发
                                            {
                                                Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(
                                                        activity,
                                                        2, 1);
                                                Bundle bundle = new Bundle();
                                                // The forward carries a fixed message type and XML
                                                // built from the page's JSON. Request code 1536
                                                // makes onActivityResult call the page's backFunc
                                                // after a successful send.
                                                bundle.putInt("MESSAGE_TYPE",
                                                        274);
                                                String xml = EnterpriseShareUtil
                                                        .createDateActivityXML(
                                                                activity, json);
                                                bundle.putString("MESSAGE_XML_CONTENT",
                                                        xml);
                                                i.putExtras(bundle);
                                                openPageForResult(i, 1536);
                                            }
                                            break;

                                            default:
                                                break;
                                        }
                                    }
                                });
                        messageOprationDialog.show();
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        // Runs only while a recording started by rcsStartRecord has not been finished. The
        // callbacks read the pause fields when they fire, not when onStop runs.
        if (mPauseBackFunc != null && mPauseBackId != null) {
            RcsRecorder.getInstance().pauseRecord(new RcsRecorder.OnRecorderActionListener() {
                @Override
                public void onActionSuccess() {
                    callbackJs(mPauseBackFunc, mPauseBackId, String.valueOf(1));
                }

                @Override
                public void onActionFailed() {
                    callbackJs(mPauseBackFunc, mPauseBackId, String.valueOf(0));
                }
            });
        }


        // Every stop tears down the audio player: playback stops without a listener, and then the
        // player is destroyed.
        RcsWorkBranchAudioPlayer.getInstance().stop(null);
        RcsWorkBranchAudioPlayer.getInstance().destroy();
    }

    @Override
    public void forCheckMulti(final String checkStr, final String backId, final String backFunc, final boolean needSet) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                Activity activity = getActivity();
                // forCheckMulti passes false as the dialog's needCheck flag, while the public
                // showCheckDialog passes true.
                showCheckDialog(activity, mJsInvoker, checkStr, backId, backFunc, false);
            }
        });

    }

    @Override
    public void showCheckDialog(final String checkStr, final String backId, final String backFunc, final boolean isSingleCheck) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                Activity activity = getActivity();
                showCheckDialog(activity, mJsInvoker, checkStr, backId, backFunc, true);
            }
        });
    }

    /**
     * @param checkStr  多选串，用分号隔开
     * @param backId    回调id
     * @param backFunc  回调函数
     * @param needCheck 是否单选
     */
    private static void showCheckDialog(final Activity activity, final JsInvoker jsInvoker, final String checkStr, final String backId, final String backFunc, final boolean needCheck) {
        // For example, checkStr "a;b;c" gives three items, and the dialog opens with no item
        // checked.
        final String[] checkItem = checkStr.split(";");
        final SingleOrMultCheckDialog checkDialog = new SingleOrMultCheckDialog(activity, "", checkItem, new ArrayList<Integer>(), needCheck);
        checkDialog.setOnBtnClickListener(new SingleOrMultCheckDialog.OnBtnClickListener() {

            @Override
            public void onOkClickListener(ArrayList<Integer> checkedArray) {
                // A null selection sends nothing, and cancelling sends nothing either, so the page
                // gets no reply in those cases.
                if (checkedArray != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < checkItem.length; i++) {
                        if (checkedArray.contains(i)) {
                            stringBuilder.append(checkItem[i]);
                            // A separator is added after each checked item except the last entry
                            // of checkedArray. With items a, b, c and checked [0, 2], the result
                            // is "a;c".
                            if (i != checkedArray.get(checkedArray.size() - 1)) {
                                stringBuilder.append(";");
                            }
                        }
                    }
                    jsInvoker.invokeJs(backFunc, backId, stringBuilder.toString());
                }
            }

            @Override
            public void onCancleClickListener() {
            }
        });
        checkDialog.show();
    }

    @Override
    public void forSetTime(final String type, final String backId, final String backFunc) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                FragmentActivity activity = getActivity();
                showTimeDialog(activity, mJsInvoker, type, backId, backFunc);
            }
        });
    }

    private static void showTimeDialog(final FragmentActivity activity, final JsInvoker jsInvoker, final String type, final String backId, final String backFunc) {
        // The product is computed in long: 365·24·60·60·1000 = 31,536,000,000 ms, doubled to
        // 63,072,000,000 ms.
        long maxAddTime = 365 * 24 * 60 * 60 * 1000L * 2; //2年
        long maxTime = System.currentTimeMillis() + maxAddTime;
        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager()).setListener(new SlideDateTimeListener() {
            @Override
            public boolean onDateTimeSet(Date date) {
                String datatimeString;
                // Type "date" sends the date only; any other type also sends hours and minutes in
                // 24-hour form.
                if ("date".equals(type)) {
                    datatimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                } else {
                    datatimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
                }

                jsInvoker.invokeJs(backFunc, backId, datatimeString);
                return true;
            }

            @Override
            public void onDateTimeCancel() {
                // Cancelling sends an empty string, so the page cannot tell it apart from an empty
                // value.
                jsInvoker.invokeJs(backFunc, backId, "");
            }
        }).setInitialDate(new Date(System.currentTimeMillis())).setIs24HourTime(true).setMinDate(new Date())
                .setMaxDate(new Date(maxTime))
                .setIndicatorColor(activity.getResources().getColor(R.color.green)).build().show();
    }

    @Override
    public void multipartyCallWithoutCheckLoginState(String callerNumber, ArrayList<String> calledNumbers, int callType) {
        if (isDestroyed()) {
            return;
        }
        // Only the called numbers are forwarded; the caller number and call type passed in are
        // replaced by null and 0.
        CallRecordsUtils.multipartyCallWithoutCheckLoginState(getActivity(), null, calledNumbers, 0);
    }

    @Override
    public void multiVideoCallWithoutCheckLoginState(ArrayList<String> calledNumbers, int callType) {
        if (isDestroyed()) {
            return;
        }
        CallRecordsUtils.multiVideoCallWithoutCheckLoginState(getActivity(), calledNumbers, 0);
    }

    @Override
    public boolean voiceCallWithoutCheckLoginState(String callerNumber, boolean isNeedBack, String number) {
        if (isDestroyed()) {
            return false;
        }
        BaseActivity activity = getActivity();
        return CallRecordsUtils.voiceCallWithoutCheckLoginState(activity, callerNumber, isNeedBack, number);
    }

    @Override
    public void setShareParam(ShareParam param) {
        if (isDestroyed()) {
            return;
        }
        // The object is stored as given and is reset by the next page start.
        mShareParam = param;
    }

    @Override
    public void setAppTitleBarVisibility(final boolean show) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                // Maps the boolean to VISIBLE or GONE.
                mIEnterpriseView.setActionBarVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void requestPermissionWithoutCheckSelf(BaseActivity.OnPermissionResultListener listener, String[] permissions) {
        if (isDestroyed()) {
            return;
        }
        mEnterprisePermissionUtils.requestPermissionWithoutCheckSelf(getActivity(), listener, permissions);
    }

    @Override
    public void onChangeEnterprise(final String jsonArr, final String backId, final String backFunc) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mIEnterpriseView.onChangeEnterprise(jsonArr, backId, backFunc);
            }
        });
    }

    @Override
    public void oaChangeApp(final String jsonArr, final String backId, final String backFunc) {
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                mIEnterpriseView.oaChangeApp(jsonArr, backId, backFunc);
            }
        });
    }

    private void onClickShareBtn(WebView webView, String currentUrl, final String tempTitle) {
        // The presenter builds a ShareBean from the page and hands it back through the consumer,
        // which opens the panel through the non-JS path.
        mSharePresenter.generateShareParam(webView, currentUrl, tempTitle, new ShareContract.Consumer() {
            @Override
            public void accept(ShareBean t) {
                showShareDialog(t, false);
            }
        });
    }

    private void showShareDialog(ShareBean shareBean, boolean isShareFromJS) {
        ShareBean tempShare = new ShareBean();
        // A bean supplied by the page is used unchanged. Otherwise each field is merged from
        // mShareParam, the generated bean, the cached title and fixed defaults.
        if (isShareFromJS) {
            tempShare = shareBean;
        } else {
            String shareUrl = shareBean.url;
            String originUri = mConfig.mUrl;
            // When the config URL contains this marker, the URL is cut just before "token=" and
            // the character before it is dropped as well, so "p?a=1&token=x" becomes "p?a=1".
            if (originUri.contains("mail139CloudWallet")) {
                shareUrl = originUri.substring(0, originUri.indexOf("token=") - 1);
            } else if (!TextUtils.isEmpty(mShareParam.mShareUrl)) {
                shareUrl = mShareParam.mShareUrl;
            }
            // The title is chosen in this order: page override, generated bean title, cached page
            // title, then the fixed default.
            String shareTitle = "5G消息";
            if (!TextUtils.isEmpty(mShareParam.mShareTitle)) {
                shareTitle = mShareParam.mShareTitle;
            } else if (!TextUtils.isEmpty(shareBean.title)) {
                shareTitle = shareBean.title;
            } else if (!TextUtils.isEmpty(mTitle)) {
                shareTitle = mTitle;
            }
            String shareContent;
            // The content is chosen in this order: page override, bean description, then the bean
            // title.
            if (!TextUtils.isEmpty(mShareParam.mShareContent)) {
                shareContent = mShareParam.mShareContent;
            } else if (!TextUtils.isEmpty(shareBean.description)) {
                shareContent = shareBean.description;
            } else {
                shareContent = shareBean.title;
            }
            // The image is chosen in this order: page override, bean image, then the fixed
            // default. Double quotes are then removed, so "\"u\"" becomes "u".
            String shareImageUrl = "http://images.example/rcscenter/company/images/show1.png";
            if (!TextUtils.isEmpty(mShareParam.mShareImageUrl)) {
                shareImageUrl = mShareParam.mShareImageUrl;
            } else if (!StringUtil.isEmpty(shareBean.imageUrl)) {
                shareImageUrl = shareBean.imageUrl;
            }
            if (shareImageUrl.contains("\"")) {
                shareImageUrl = shareImageUrl.replace("\"", "");
            }
            tempShare.title = shareTitle;
            tempShare.description = shareContent;
            tempShare.url = shareUrl;
            tempShare.imageUrl = shareImageUrl;

            LogF.d(TAG, "showShareDialog: " + shareBean);
        }

        // The type stays -1 when the config has no share item.
        int type = -1;
        if (mConfig != null && mConfig.mShareItem != null) {
            type = mConfig.mShareItem.getShareType();
        }

        mSharePresenter.displaySharePanel(getActivity(), tempShare, type, 5, mIsEnterpriseShared);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Resets the select toggle on each page, so the next click on the select icon sends "1".
        mSelectClickListener.setSelectMode(false);
    }

    private boolean isAcCenterPage(String url) {//如果页面不是ac回话页面，不隐藏分享
        // A prefix match against either the test or the official AC_CENTER URL.
        return url.startsWith(AC_CENTER_URL_TEST) || url.startsWith(AC_CENTER_URL_OFFICIAL);
    }

    /**
     * Without a share item every URL passes. With one, a URL passes only if it is non-null and
     * does not contain the enterprise register path.
     */
    private boolean interceptShared(String url) {
        //如果传入的是ShareItem，则拦截企业号注册页面
        return mConfig.mShareItem == null ? true :
                (url != null && (!url.contains("rcsoa/register/enterpriseregister.do")));
    }

    @Override
    public void share(String url, String type) {
        if (isDestroyed()) {
            return;
        }
        final BaseActivity activity = getActivity();
        // The switch matches the Chinese channel labels, and a null type throws
        // NullPointerException. Two labels both go to share2QQ, and any unknown label does
        // nothing.
        switch (type) {
            case "微信":
                mSharePresenter.share2WX(activity, url, 17);
                break;
            case "朋友圈":
                mSharePresenter.share2WX(activity, url, 18);
                break;
            case "短信":
                mSharePresenter.share2SMS(activity, url);
                break;
            case "密友圈":
                mSharePresenter.share2MeetYou(activity, url);
                break;
            case "QQ空间":
            case "QQ":
                mSharePresenter.share2QQ(activity, url);
                break;
            default:
        }
    }

    @Override
    public void share(ShareBean shareBean, String shareType) {
        if (isDestroyed()) {
            return;
        }
        final BaseActivity activity = getActivity();
        // "1" opens the share-app contact picker, "2" and "3" post share2WX with 17 and 34, and
        // "4" calls share2QQ. Each known type also triggers the same bonus task, and any other
        // value does nothing.
        switch (shareType) {
            case "1":
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntentForShareApp(activity);
                activity.startActivity(intent);
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
                break;
            case "2"://微信
                postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mSharePresenter.share2WX(shareBean, 17);
                    }
                });
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
                break;
            case "3"://朋友圈
                postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mSharePresenter.share2WX(shareBean, 34);
                    }
                });
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
                break;
            case "4":
                mSharePresenter.share2QQ(activity, shareBean);
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_share_app");
                break;
        }
    }

    private boolean mIsDirectReturn;//返回时是否直接关闭当前页面

    /**
     * 右上角更多按钮展示
     */
    @Override
    public void rcsShowRightMoreButton(final String showData) {
        // Checked before posting and again in the runnable, because destruction can happen in
        // between.
        if (isDestroyed()) {
            return;
        }
        postUIThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                // An empty value or show "0" hides the button and disables sharing. Any other
                // value shows it and attaches the share handler.
                if (TextUtils.isEmpty(showData)) {
                    mIsEnterpriseShared = false;
                    mIEnterpriseView.hideMoreButton();
                } else {
                    GsonUtil gsonUtil = GsonUtil.getInstance();
                    String show = gsonUtil.getValue(showData, "show");

                    if ("0".equals(show)) {
                        mIsEnterpriseShared = false;
                        mIEnterpriseView.hideMoreButton();
                    } else {
                        mIsEnterpriseShared = true;
                        mIEnterpriseView.setMoreButtonVisibility(View.VISIBLE, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogF.d("InternalIJsBrideFunction", "shareButton: Url = " + mJsInvoker.getWebView().getUrl());
                                onClickShareBtn(mJsInvoker.getWebView(), mJsInvoker.getWebView().getUrl(), null);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isDestroyed()) {
            return;
        }
        final Activity activity = getActivity();
        final JsInvoker jsInvoker = mJsInvoker;
        // The file chooser receives every result first, cancellations included, so it can complete
        // its pending callback.
        mFileChooserHandler.onActivityResult(requestCode, resultCode, data);
        final String defaultBackFucntion = "backFunc";
        // -1 is Activity.RESULT_OK; any other result ends the method after the file chooser step.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 1536:
                // Result of the forward started by passDateContent. It calls a JS function
                // literally named "backFunc" with no arguments.
                jsInvoker.invokeJs(defaultBackFucntion);
                break;

            case 8:
                //选择文件分享
                GsonUtil gsonUtil = GsonUtil.getInstance();
                final Map<String, Object> map = new HashMap<>();
                String status = "0";
                // The media path is URI-decoded, and success needs both a URI and a non-empty
                // path.
                Uri uri = data.getData();
                final String path = Uri.decode(FileUtil.getMediaRealPath(activity, uri));
                if (uri != null && !StringUtil.isEmpty(path)) {
                    status = SUCCESS;
                }
                if (status.equals(SUCCESS)) {
                    map.put("backId", mJsCallbackItem.backId);
                    // A reply is sent only when the stored tag is an UploadItem; with any other
                    // tag nothing is sent.
                    if (mJsCallbackItem.tag instanceof UploadItem) {
                        final UploadItem item = (UploadItem) mJsCallbackItem.tag;

                        // isNeedUpload "1" uploads the file and reports status "1" with the server
                        // result, or "0" with the error text. Any other value skips the upload and
                        // reports status "2" with the path.
                        if ("1".equals(item.isNeedUpload)) {
                            OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance(activity);
                            okHttpClientManager.uploadFile(item.uploadUrl, path, item.uploaParams, new OkHttpClientManager.UploadFileCallback() {
                                @Override
                                public void onResponse(String result) {
                                    String json;
                                    try {
                                        // The server body is parsed as JSON. If parsing or
                                        // serialising fails, the page receives an empty string.
                                        map.put("result", new Gson().fromJson(result, Object.class));
                                        ArrayList<String> filePaths = new ArrayList<>();
                                        filePaths.add(path);
                                        map.put("filePaths", filePaths);
                                        map.put("status", SUCCESS);
                                        json = gsonUtil.mapToJson(map);
                                    } catch (Exception e) {
                                        json = "";
                                        LogF.e(TAG, "json exception");
                                    }
                                    jsInvoker.invokeJs(mJsCallbackItem.backFunc, json);
                                }

                                @Override
                                public void onFailure(String errorData) {
                                    map.put("result", errorData);
                                    JSONArray paths = new JSONArray();
                                    paths.add(path);
                                    map.put("filePaths", paths);
                                    map.put("status", FAILED);
                                    String json = gsonUtil.mapToJson(map);
                                    jsInvoker.invokeJs(mJsCallbackItem.backFunc, json);
                                }
                            });
                        } else {
                            JSONArray paths = new JSONArray();
                            paths.add(path);
                            map.put("status", "2");
                            map.put("filePaths", paths);
                            String json = gsonUtil.mapToJson(map);
                            jsInvoker.invokeJs(mJsCallbackItem.backFunc, json);
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.read_file_fail),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 512:
            case 768:
                // The callback name and id come from intent extras here, not from mJsCallbackItem.
                String backFunc = data.getStringExtra("INTENT_RESULE_TEMP");
                String backId = data.getStringExtra("INTEN_BACK_ID");
                // Outside the named browser process the selection is read from the contact
                // service, and a null selection is only logged, so the page gets no reply. Inside
                // it, the list travels in a bundle.
                if (!"com.cmic.chatbotapp:browser".equals(SystemUtil.getProcessName(activity))) {
                    if (((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected() != null) {
                        backEnterpriseContact(((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected(), backId, backFunc, jsInvoker);
                    } else {
                        LogF.d("InternalIJsBrideFunction","onActivityResult---checkedList:" + ((((IContactServer)ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected()) == null ? "null" : ((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected().size() + ""));
                    }
                } else {
                    ArrayList<Employee> list = new ArrayList<>();
                    try {
                        // A parse error or a null result leaves an empty list, which makes
                        // backEnterpriseContact send "".
                        list = (ArrayList<Employee>) BigFileIPCUtil.parseBundle(data.getBundleExtra("big_file_list"));
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                    } catch (IOException | ClassNotFoundException | RemoteException e) {
                        LogF.d("InternalIJsBrideFunctionksbk", "onActivityResult: " + e.toString());
                    }
                    backEnterpriseContact(list, backId, backFunc, jsInvoker);
                }
                break;
            case 100:
                handleGeneralContactSelect(data);
                break;
            case 2048:
                // The list always comes from the intent's "list" extra. Outside the browser
                // process, though, it is sent only when the contact service also holds a non-null
                // selection.
                String backFuncInfo = data.getStringExtra("INTENT_RESULE_TEMP");
                String backIdInfo = data.getStringExtra("INTEN_BACK_ID");
                if (!"com.cmic.chatbotapp:browser".equals(SystemUtil.getProcessName(activity))) {
                    if (((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected() != null) {
                        backEnterpriseContactInfo((ArrayList<Employee>) data.getSerializableExtra("list"), backIdInfo, backFuncInfo, jsInvoker);
                    } else {
                        LogF.d("InternalIJsBrideFunction","onActivityResult---checkedList:" + (((((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected()) == null) ? "null" : (((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected().size() + "")));
                    }
                } else {
                    backEnterpriseContactInfo((ArrayList<Employee>) data.getSerializableExtra("list"), backIdInfo, backFuncInfo, jsInvoker);
                }
                break;
            case 1500:
                GsonUtil scanGsonUtil = GsonUtil.getInstance();
                String scansResult = data.getStringExtra("scansResult");
                // status reuses the variable declared in the file-share branch, because switch
                // cases share one scope. It is reassigned here before use.
                status = "0";
                if (!StringUtil.isEmpty(scansResult)) {
                    status = SUCCESS;
                }
                Map<String, Object> scanMap = new HashMap<>();
                scanMap.put("backId", mJsCallbackItem.backId);
                scanMap.put("content", scansResult);
                scanMap.put("status", status);
                String json = scanGsonUtil.mapToJson(scanMap);
                jsInvoker.invokeJs(mJsCallbackItem.backFunc, json);
                break;

            case 256:
                //一键创群回调
                LogF.e(TAG, "一键创群回调！！！");
                // Calls the stored callback with no arguments, then finishes with RESULT_OK so the
                // caller sees the outcome.
                jsInvoker.invokeJs(mJsCallbackItem.backFunc);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
        }
    }

    private void backEnterpriseContact(final ArrayList<Employee> list, final String backId, final String backFunc, final JsInvoker invoker) {
        // Runs off the main thread. After replying, it clears the contact service's selection so a
        // later pick starts empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray employees = new JSONArray();
                if (list != null && !list.isEmpty()) {
                    for (Employee employee : list) {
                        if (employee != null) {
                            JSONObject item = Utils.toJson(employee);
                            employees.add(item);
                        }
                    }
                }
                // An empty or all-null list sends an empty string instead of "[]".
                invoker.invokeJs(backFunc, backId, employees.isEmpty() ? "" : employees.toJSONString());
                ContactProxy.g.getServiceInterface().clearEnterPriseSelected();
            }
        }).start();
    }

    private void backEnterpriseContactInfo(final ArrayList<Employee> list, final String backId, final String backFunc, final JsInvoker invoker) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AvatarListTask im = new AvatarListTask(list);
                Map<String, String> avatars = im.getAvatars();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                if (list != null && !list.isEmpty()) {
                    for (Employee employee : list) {
                        if (employee != null) {
                            JSONObject item = Utils.toJson(employee);
                            String opaue = item.toJSONString();
                            // The closing brace is replaced by an avatar field. For example,
                            // {"name":"x"} becomes {"name":"x","avatar":"u"}, and a number with no
                            // avatar entry gives the text null inside the quotes.
                            opaue = opaue.substring(0, opaue.length() - 1) + ",\"avatar\":\"" + avatars.get(employee.regMobile) + "\"}";
                            stringBuilder.append(opaue);
                            stringBuilder.append(",");
                        }
                    }
                }
                // The trailing comma is removed only if an item was appended, so an empty list
                // gives "[]".
                if (stringBuilder.length() > 1) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                stringBuilder.append("]");
                invoker.invokeJs(backFunc, backId, stringBuilder.toString());
                ContactProxy.g.getServiceInterface().clearEnterPriseSelected();
            }
        }).start();


    }

    private void handleGeneralContactSelect(Intent data) {
        GsonUtil gsonUtil = GsonUtil.getInstance();
        List<BaseContact> list = new ArrayList<>();
        // Same process split as the enterprise branches: a bundle inside the browser process, and
        // the shared selection holder elsewhere.
        if ("com.cmic.chatbotapp:browser".equals(SystemUtil.getProcessName(mAppContext))) {
            try {
                list = (ArrayList<BaseContact>) BigFileIPCUtil.parseBundle(data.getBundleExtra("big_file_list"));
            } catch (IOException | ClassNotFoundException | RemoteException e) {
                LogF.d("InternalIJsBrideFunctionksbk", "onActivityResult: " + e.toString());
            }
            if (list == null) {
                list = new ArrayList<>();
            }
        } else {
            list = SelectedContactsData.getInstance().getSelectContacts();
        }

        JSONArray info = new JSONArray();
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String phone = list.get(i).getNumber();
                // Numbers already given through setGeneralSelectorPhones are skipped. With mPhones
                // ["A"] and contacts A and B, only B is sent.
                if (!mPhones.contains(phone)) {
                    JSONObject json = new JSONObject();
                    // Fields other than phone, country code, name and eUserId are always sent as
                    // empty strings.
                    json.put("id", "");
                    json.put("countryCode", Utils.getCountryCode(phone));
                    json.put("phone", phone);
                    String name = list.get(i).getName();
                    json.put("name", name);
                    String email = "";
                    json.put("email", email);
                    String company = "";
                    String enterpriseid = "";
                    String department = "";
                    String address = "";
                    String birthday = "";
                    String eUserId = list.get(i).geteUserId();
                    json.put("company", company);
                    json.put("enterpriseId", enterpriseid);
                    json.put("department", department);
                    json.put("address", address);
                    json.put("birthday", birthday);
                    String headColor = "";
                    json.put("headColor", headColor);
                    String headImg = "";

                    json.put("headImg", headImg);

                    json.put("eUserId", eUserId);
                    info.add(json);
                }
            }
        }
        String backId = mJsCallbackItem.backId;
        Map<String, Object> map = new HashMap<>();
        map.put("backId", backId);
        map.put("contactInfo", info);
        String json = gsonUtil.mapToJson(map);
        // The javascript: URL embeds the escaped JSON between single quotes. It is used only on
        // the recovery path.
        String javaScript = "javascript:" + mJsCallbackItem.backFunc + "('" + escapeJsString(json) + "' )";
        // After process recreation the page is not loaded yet, so the call is stored and
        // onPageFinished runs it 2000 ms after the load.
        if (mIsRecoveryFromProcess) {
            mPendingJavascript = javaScript;// 等Webview初始化完成再加载
        } else {
            mJsInvoker.invokeJs(mJsCallbackItem.backFunc, json);
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Escapes are four lowercase hex digits. A character outside the BMP arrives as
                // two surrogate chars, each escaped on its own.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @NBSInstrumented
    private static class SelectClickListener implements View.OnClickListener {
        private final JsInvoker jsInvoker;
        private String functionName;
        private boolean selectMode;

        SelectClickListener(JsInvoker jsInvoker) {
            this.jsInvoker = jsInvoker;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        @Override
        public void onClick(View v) {
            // With no function name set, a click is ignored and the toggle does not change.
            if (!TextUtils.isEmpty(functionName)) {
                selectMode = !selectMode;
                jsInvoker.invokeJs(functionName, selectMode ? "1" : "0");
            }
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }
    }


    @NBSInstrumented
    private static class SearchClickListener implements View.OnClickListener {
        private final String functionName;
        private final JsInvoker jsInvoker;

        SearchClickListener(String functionName, JsInvoker jsInvoker) {
            this.functionName = functionName;
            this.jsInvoker = jsInvoker;
        }

        @Override
        public void onClick(View v) {
            jsInvoker.invokeJs(functionName);
        }
    }

    @Override
    public void setIsDirectReturn(boolean isDirectReturn) {
        if (isDestroyed()) {
            return;
        }
        // Read by onBackPressed; once destroyed, the value can no longer change.
        this.mIsDirectReturn = isDirectReturn;
    }

    /**
     * A {@link Exception} thrown when an intent launch error happened.
     */
    public static class OnOpenPageErrorException extends Exception {

        OnOpenPageErrorException(String detailMessage) {
            super(detailMessage);
        }
    }
}
