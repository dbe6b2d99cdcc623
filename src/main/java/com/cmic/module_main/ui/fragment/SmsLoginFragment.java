/*
 * Drives an SMS-code login screen. It collects a phone number (11 digits under +86, or 8 digits
 * under +852) and a six-digit code, and enables the get-code and login buttons as the input
 * becomes valid. The requests themselves go to a SmsLoginContract.Presenter, which must be set
 * before the user can interact. initData picks SIM numbers and registers an SMS content observer;
 * inbox reads run on a single background executor and come back through MyHandler to autofill the
 * code while mIsWaitForCode is true. Results arrive through handleSmsCodeResult and
 * handleLoginAction, which show messages, stop the timeout timer and record analytics events.
 */
package com.cmic.module_main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chinaMobile.MobileAgent;
import com.chinamobile.app.utils.CommonUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.dialogs.LoginAccountDialog;
import com.cmcc.cmrcs.android.ui.dialogs.UVDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.DigestUtilss;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_main.ui.activity.AgreementActivity;
import com.cmic.module_main.ui.activity.HomeActivity;
import com.cmic.module_main.ui.activity.OneKeyLoginActivity;
import com.cmic.module_main.ui.constract.SmsLoginContract;
import com.cmic.module_main.ui.dialog.AppProtocolDialog;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_main.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.SystemFileShare;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.cmccauth.bean.AuthSimInfo;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the contract's View, and is also the click listener for every bound view and a
 * check-change listener. Calls from the presenter may come from any thread, so methods that touch
 * widgets or dialogs post their work to the activity's UI thread.
 */
@NBSInstrumented
public class SmsLoginFragment extends BaseFragment implements SmsLoginContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "SmsLoginFragment";

    /**
     * Handler message type for an autofilled code, with the code string in Message.obj. The
     * keyboard messages use 16 and 32 so the three what values never collide.
     */
    public static final int MSG_RECEIVE_CODE = 1;
    /**
     * Assigned only through setPresenter. Several paths dereference it without a null check
     * (updateSmsCodeView, checkAccountAndSmsCode, the get-code click, the login confirm), so it
     * must be set before any input event or status update reaches this fragment.
     */
    private SmsLoginContract.Presenter mPresenter;
    private AuthSimInfo mSimInfo;
    /**
     * SIM-derived numbers, each reduced by PhoneUtils.getMinMatchNumber. In the dual-SIM
     * isOtherSipLogin case, the change button swaps these two values to alternate the number
     * shown.
     */
    private String mAccount;
    private String mAccount2;
    /**
     * Login timeout timer created by startTimer and cancelled by pauseTimer. Each startTimer
     * cancels the previous one first, so at most one is ever scheduled.
     */
    private Timer timer;
    private UVDialog mProgressDialog;
    private AppProtocolDialog mAppProtocolDialog;
    /**
     * Counts firings of the current timer since the last startTimer. Only 0 (first tick) and 1
     * (second tick) have behaviour.
     */
    private int tickTime;
    /**
     * Becomes true after a code request reports success and false when the login button is
     * pressed. MyHandler fills the code field only while it is true, so codes that arrive before a
     * request or after login starts are ignored.
     */
    private boolean mIsWaitForCode;

    private ContentObserver mSmsContentObserver;

    /**
     * Static, so a token set through setToken is shared by every instance of this fragment and
     * survives its recreation.
     */
    private static String mToken;
    private static String mPassword;

    /**
     * Message types posted by the global-layout listener in initView. They are handled by
     * MyHandler, which adds or removes top padding on mRoot.
     */
    private static final int KEYBOARD_SHOW = 16;
    private static final int KEYBOARD_HIDE = 32;
    /**
     * Bottom edge of the login button, recorded once on the first pre-draw, before any keyboard
     * padding moves it. mGetBottom guards that single capture per instance; the value itself is
     * static and shared.
     */
    private static int mLoginBottom;
    private boolean mGetBottom = true;
    private TextView mPrivacyText;
    private int currentSimId;
    /**
     * 验证码测试用时用的手机号
     */
    public static final String testPhone = "13000000000";

    /**
     * Returns a bare instance; the caller still has to attach a presenter with setPresenter.
     */
    public static SmsLoginFragment newInstance() {
        return new SmsLoginFragment();
    }

    public void setPresenter(@NonNull SmsLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Static single-thread executor shared by all instances. Inbox queries triggered by SMS
     * changes therefore run one at a time and in arrival order, off the main thread.
     */
    public static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    RelativeLayout mRoot;

    Button mBtnLogin;

    TextView mChangeToOneKey;

    EditText mEtCode;

    TextView mAgreementTv;

    EditText mEtPhone;

    TextView mGetSmsStatus;

    MyHandler mHandler;

    View mPhoneFocus;
    View mSmsCodeFocus;
    View mCountyFocus;
    TextView mTvCountry;
    /**
     * 0 means +86 with 11-digit numbers, 1 means +852 with 8-digit numbers. It changes only in
     * popChooseWindow and drives the prefix in getAccount and the length rule in both check
     * methods.
     */
    private int mCountryId = 0;

    TextView mTvLanguage;

    TextView mTvHelp;

    RelativeLayout mTextInputLayoutCountry;

    ImageView mIvCountryArrow;

    private ImageButton mIbClose;

    /**
     * Read from the activity intent extra "login_source_key", defaulting to 0. A value of 1 shows
     * the close button, and the value is passed on to the one-key login and language screens.
     */
    private int mLoginSourceType;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mPhoneFocus = rootView.findViewById(R.id.phone_focus);
        mSmsCodeFocus = rootView.findViewById(R.id.sms_code_focus);
        mCountyFocus = rootView.findViewById(R.id.country_focus);
        mGetSmsStatus = rootView.findViewById(R.id.get_sms);
        mEtPhone = rootView.findViewById(R.id.edt_phone_number);
        mTvLanguage = rootView.findViewById(R.id.tv_language);
        mTvHelp = rootView.findViewById(R.id.tv_help);
        mEtCode = rootView.findViewById(R.id.edt_verify_sms);
        mChangeToOneKey = rootView.findViewById(R.id.change_to_onekeylogin);
        mRoot = rootView.findViewById(R.id.root_view);
        mAgreementTv = rootView.findViewById(R.id.agreement_tv);
        mBtnLogin = rootView.findViewById(R.id.btnLogin);
        mTvCountry = rootView.findViewById(R.id.tv_country_number);
        mTextInputLayoutCountry = rootView.findViewById(R.id.textInputLayoutCountry);
        mIvCountryArrow = rootView.findViewById(R.id.country_arrow);
        mPrivacyText = rootView.findViewById(R.id.privacy_text);

        mIbClose = rootView.findViewById(R.id.ib_close);

        mPrivacyText.setOnClickListener(this);

        mGetSmsStatus.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        mChangeToOneKey.setOnClickListener(this);
        mTvLanguage.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTextInputLayoutCountry.setOnClickListener(this);
        mIbClose.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The handler is created before initView because the layout listeners added there post to
        // it. The SMS observer built in initData also delivers on it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mHandler = new MyHandler(this);

        // initView dereferences mRoot, mBtnLogin, mEtPhone and mEtCode, so those fields must
        // already be bound by initViews when this runs.
        initView();
        return rootView;
    }

    @Override
    public void initData() {
        if (mPresenter != null) {
            mPresenter.start();
        }
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(getContext(), R.color.color_b4b4b4));
        showSmsCodeError("");

        mSimInfo = LoginUtils.getInstance().getSimInfo(getActivity());

        // Dual SIM with isOtherSipLogin: both numbers are kept. If the first is empty and the
        // second is not, they are swapped so mAccount holds the usable one. For example, num1
        // empty and num2 set gives mAccount the match form of num2 and leaves mAccount2 empty.
        if (mSimInfo.isOtherSipLogin() && mSimInfo.getSimCount() == 2) {
            if (mSimInfo.getNum1() != null && !TextUtils.isEmpty(mSimInfo.getNum1())) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
            }
            if (mSimInfo.getNum2() != null && !TextUtils.isEmpty(mSimInfo.getNum2())) {
                mAccount2 = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
            }
            if (TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mAccount2)) {
                String tmp = mAccount;
                mAccount = mAccount2;
                mAccount2 = tmp;
            }
        } else if (!mSimInfo.isOtherSipLogin() && mSimInfo.getSimCount() == 2) {
            if (!mSimInfo.isSim1IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
            } else if (!mSimInfo.isSim2IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
            }
        } else if (mSimInfo.getSimCount() == 1) {
            if (mSimInfo.isSim1NotCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
            } else if (mSimInfo.isSim2NotCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
            }
        } else {
            LogF.e(TAG, "-----sim error in SmsLoginFragment----");
        }

        // 双卡
        if (mSimInfo.isOtherSipLogin() || mSimInfo.getSimCount() != 2) {
            mChangeToOneKey.setVisibility(View.GONE);
        } else {
            mChangeToOneKey.setVisibility(View.VISIBLE);
        }


        // The phone field starts empty and editable whatever accounts were chosen above. mAccount
        // reaches the field only through the swap branch in onClick.
        mEtPhone.setText("");
        mEtPhone.setEnabled(true);


        getActivity().getIntent().getBooleanExtra("isChecked", true);
        // 0 when the extra is absent, in which case the close button keeps its layout visibility.
        mLoginSourceType = getActivity().getIntent().getIntExtra("login_source_key", 0);
        if (mLoginSourceType == 1) {
            mIbClose.setVisibility(View.VISIBLE);
        }


        /**短信内容监听者*/
        mSmsContentObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                SmsLoginFragment.this.onChange(uri);
            }
        };
        // notifyForDescendants is true, so changes to any URI under the sms root fire the
        // observer. It is unregistered when login is pressed and again in onDestroy.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsContentObserver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smslogin;
    }

    @Override
    public void updateGetSmsStatus(String text, boolean enable) {
        if (mGetSmsStatus != null) {
            mGetSmsStatus.setText(text);
            updateSmsCodeView(enable);
        }
    }

    @SuppressLint("NewApi")
    private void updateSmsCodeView(boolean enable) {
        if (mGetSmsStatus != null) {
            mGetSmsStatus.setEnabled(enable);
            if (getActivity() != null) {
                if (enable) {
                    mGetSmsStatus.setTextColor(getActivity().getResources().getColor(R.color.whites));
                } else {
                    mGetSmsStatus.setTextColor(getActivity().getResources().getColor(R.color.whites));
                }
                if (!mPresenter.getCountTimeStatus()) {
                    mGetSmsStatus.setBackground(getActivity().getResources().getDrawable(R.drawable.login_sms_round_shape));
                } else {
                    mGetSmsStatus.setBackground(getActivity().getResources().getDrawable(R.drawable.login_sms_background_selector));
                }
            }
        }
    }

    @Override
    public String getAccount() {
        // For example, with mCountryId 1 and input " 91234567 " this returns "+85291234567". With
        // mCountryId 0 it returns the trimmed input unchanged.
        return mCountryId == 1 ? "+852" + mEtPhone.getText().toString().trim() : mEtPhone.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        // Returns null only when the view is not yet bound; otherwise it returns the trimmed field
        // text, possibly empty.
        return mEtCode != null ? mEtCode.getText().toString().trim() : null;
    }

    @Override
    public void startHomeActivity() {
        LogF.d(TAG, "---------tigger sms login : login ok ----------");
        final Activity activity = getActivity();
        if (activity != null) {
            SmsConvCache.getInstance().initCacheData(getActivity(), new SmsConvCache.SmsConvCacheLoadCallback() {
                @Override
                public void onLoadFinished() {
                    if (activity != null) {
                        new Intent(activity, HomeActivity.class);
                        // Goes to the SMS home screen through the message proxy with an empty
                        // bundle. The login activity is then finished so Back does not return to
                        // it.
                        MessageProxy.g.getUiInterface().goToSmsHomeActiviry(SmsLoginFragment.this.getActivity(), new Bundle());
                        activity.finish();
                    }
                }
            });
        }
    }

    private void systemFileShare() {
        if (Intent.ACTION_SEND.equals(getActivity().getIntent().getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(getActivity().getIntent().getAction())) {

            SystemFileShare systemFileShare = new SystemFileShare(getActivity());

            // 1.获取 SystemFileShare 的已构造的 Bundle Extras
            Bundle bundle = systemFileShare.getShareBundle();

            // 2. 获取分享到更多页面下的 大文件判断
            boolean isBigFile = bundle.getBoolean("share_big_file", false);
            if (isBigFile) {
                // Toast
                BaseToast.makeText(mContext, R.string.max_file_length, Toast.LENGTH_SHORT).show();
            } else {
                // 3. 联系人选择
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(getActivity());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.get_sms) {

            // After recording the event, the presenter requests a code. The code field is then
            // cleared so a stale code cannot be submitted and a later autofill starts from an
            // empty field.
            UmengUtil.buryPoint(getActivity(), "SMSlogin_verify", "短信登录-获取验证码", 0);

            //获取验证码按钮
            mPresenter.getSmsCode();
            //验证码文本框置空
            mEtCode.setText("");
        } else if (i == R.id.btnLogin) {
            // Stops autofill and unregisters the SMS observer before login starts. Nothing in this
            // class registers it again, so autofill stays off for the rest of this fragment's
            // life.
            mIsWaitForCode = false; // 取消自动填充验证码

            getActivity().getContentResolver().unregisterContentObserver(mSmsContentObserver);

            // The agreement flag lives in the "login_info" parameters and defaults to false. If it
            // is already true, the confirm dialog opens directly. Otherwise the protocol dialog is
            // shown, and accepting it stores true and continues to the same confirm dialog, while
            // declining only closes it.
            boolean hasRead = (Boolean) SharePreferenceUtils.getDBParam("login_info", getActivity(), "has_read_service_agreement", false);
            if (hasRead) {
                String phone = getAccount();
                showLoginAccountDialog(phone);
            } else {
                // The protocol dialog is created once and reused on later login clicks.
                if (mAppProtocolDialog == null) {
                    mAppProtocolDialog = new AppProtocolDialog(requireActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            mAppProtocolDialog.dismiss();
                            //用户同意协议
                            SharePreferenceUtils.setDBParam("login_info", getActivity(), "has_read_service_agreement", true);
                            String phone = getAccount();
                            showLoginAccountDialog(phone);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            mAppProtocolDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                mAppProtocolDialog.show();
            }
        } else if (i == R.id.agreement_tv) {
            // The result comes back in onActivityResult under request code 100.
            startAgreementActivity();
        } else if (i == R.id.privacy_text) {

            // Opens the privacy page in-process with token requests disabled.
            WebConfig config = new WebConfig.Builder()
                    .enableBrowserProcess(false)
                    .enableRequestToken(false)
                    .build(getString(R.string.s_privacy_url));
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(requireActivity(), config);
        } else if (i == R.id.change_to_onekeylogin) {
            // Dual-SIM isOtherSipLogin case: the two accounts are swapped, and the field shows and
            // locks mAccount, or clears and unlocks when it is empty. For example, mAccount "A"
            // and mAccount2 null give an empty editable field after one click, and "A" locked
            // again after the next.
            if (mSimInfo != null && mSimInfo.getSimCount() == 2 && mSimInfo.isOtherSipLogin()) {
                String tmpAccount = mAccount;
                mAccount = mAccount2;
                mAccount2 = tmpAccount;
                if (mAccount == null || TextUtils.isEmpty(mAccount)) {
                    mEtPhone.setText("");
                    mEtPhone.setEnabled(true);
                } else {
                    mEtPhone.setText(mAccount);
                    mEtPhone.setEnabled(false);
                }
            } else if (mSimInfo != null && mSimInfo.getSimCount() == 2 && !mSimInfo.isOtherSipLogin()) {
                changeToOneKeyLoginActivity();
            }
        } else if (i == R.id.textInputLayoutCountry) {
            // The keyboard is hidden before the popup opens. The arrow flips to the retract icon
            // here, and the popup's dismiss listener flips it back.
            hideKeyboard();
            popChooseWindow();
            mIvCountryArrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.my_login_chevron_retract));
        } else if (i == R.id.tv_language) {
            // The language screen receives its origin and the source type so it can return to the
            // right login flow.
            Bundle bundle = new Bundle();
            bundle.putString("from", "SmsLoginActivity");
            bundle.putInt("login_source_key", mLoginSourceType);
            AboutMeProxy.g.getUiInterface().goToChangeLanguageActivity(getActivity(), bundle);
        } else if (i == R.id.tv_help) {
            // 跳转登录帮助页面
            WebConfig webConfig = new WebConfig.Builder()
                    .enableBrowserProcess(false)
                    .enableRequestToken(false)
                    .build("http://203.0.113.2:8761/feixin/loginHelp/index.html");
            // The help page opens with the same browser options as the privacy page.
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, webConfig);
        } else if (i == R.id.ib_close) {
            getActivity().finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Records the switch event and then replaces this screen with one-key login.
     */
    public void changeToOneKeyLoginActivity() {
        UmengUtil.buryPoint(getActivity(), "SMSlogin_changeOneKeylogin", "短信登录-切换为一键登录", 0);
        startActivityByIntent();
    }

    @Override
    public void startActivityByIntent() {
        Intent it = new Intent();
        it.setClass(getActivity(), OneKeyLoginActivity.class);
        it.putExtra("login_source_key", mLoginSourceType);
        getActivity().startActivity(it);
        getActivity().finish();
    }

    public void startAgreementActivity() {
        // Request code 100 must match the check in onActivityResult, or an accepted agreement will
        // not continue to login.
        Intent it = new Intent(getActivity(), AgreementActivity.class);
        startActivityForResult(it, 100);
    }

    /**
     * Installs the layout listeners for keyboard detection and the login-button position. It also
     * installs the text watchers that keep the buttons in step with the input, the focus
     * underlines, and the default +86 label, which matches mCountryId 0.
     */
    public void initView() {

        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //比较Activity根布局与当前布局的大小
                        int heightDiff = mRoot.getRootView().getHeight() - mRoot.getHeight();
                        if (heightDiff > 300) {
                            // 大小超过300时，一般为显示虚拟键盘事件
                            mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
                        } else {
                            // 大小小于300时，为隐藏虚拟键盘事件
                            mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
                        }
                    }
                });

        mRoot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 首次绘制时记录登录按钮的底部位置
                        if (mGetBottom) {
                            // Only the first pre-draw records the value. The listener stays
                            // registered, but later calls just return true so drawing continues.
                            mLoginBottom = mBtnLogin.getBottom();
                        }
                        mGetBottom = false;
                        return true;
                    }
                });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the fixed test number, the code field accepts any text up to 10 characters
                // and the get-code button is disabled. Every other number goes through the normal
                // validation.
                if (TextUtils.equals(mEtPhone.getText().toString().trim(), testPhone)) {
                    mEtCode.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    updateSmsCodeView(false);
                } else {
                    checkAccountAndSmsCode();
                }
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the test number any edit of the code, even one that empties the field,
                // enables login.
                if (TextUtils.equals(mEtPhone.getText().toString().trim(), testPhone)) {
                    updateLoginButtonStatus(true);
                } else {
                    checkAccountAndSmsCode();
                }
            }
        });


        // Both focus listeners colour the underline views: the accent colour on focus and white on
        // blur. Null checks allow the layout to omit an underline.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d(TAG, "mPhoneFocus得到焦点");
                    if (mPhoneFocus != null) {
                        mPhoneFocus.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3a6ffb));
                    }
                } else {
                    Log.d(TAG, "mPhoneFocus失去焦点");
                    if (mPhoneFocus != null) {
                        mPhoneFocus.setBackgroundColor(getActivity().getResources().getColor(R.color.whites));
                    }
                }
            }
        });

        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d(TAG, "mEtCode得到焦点");
                    if (mSmsCodeFocus != null) {
                        mSmsCodeFocus.setBackgroundColor(getActivity().getResources().getColor(R.color.color_3a6ffb));
                    }
                } else {
                    Log.d(TAG, "mEtCode失去焦点");
                    Log.d(TAG, "mSmsCodeFocus:" + mSmsCodeFocus);
                    if (mSmsCodeFocus != null) {
                        mSmsCodeFocus.setBackgroundColor(getActivity().getResources().getColor(R.color.whites));
                    }
                }
            }
        });

        mTvCountry.setText("+86" + " " + getActivity().getResources().getString(R.string.china));
    }

    /**
     * 验证账号以及验证码信息
     */
    public boolean checkAccountAndSmsCode() {
        // Phone rules: all digits, length 11 (or 8 for +852), and for 11 digits
        // NumberUtils.isChinaPhoneNumber must also pass. Failure disables both buttons. On success
        // the get-code button is re-enabled only when the presenter's count-time status is true,
        // and login is enabled only for a code of exactly 6 digits. For example, +852, "91234567"
        // and "12345" leave login disabled. The method always returns true.
        String phone = mEtPhone.getText().toString().trim();
        int maxNum = 11;
        if (mCountryId == 1) {
            maxNum = 8;
        }
        String smsCode = mEtCode.getText().toString().trim();
        if (!CommonUtils.isStringAreNumber(phone) || phone.length() != maxNum || (maxNum == 11 && !NumberUtils.isChinaPhoneNumber(phone))) {
            updateSmsCodeView(false);
            updateLoginButtonStatus(false);
        } else {
            if (mPresenter.getCountTimeStatus()) {
                updateSmsCodeView(true);
            }
            if (!CommonUtils.isStringAreNumber(smsCode) || smsCode.length() != 6) {
                updateLoginButtonStatus(false);
            } else {
                updateLoginButtonStatus(true);
            }
        }
        return true;
    }

    /**
     * Empty input disables both buttons and returns false only when isLogin is true. Otherwise the
     * length check uses the field text, not the argument, and without the mainland number check.
     * This method only toggles the get-code button and leaves the login button unchanged.
     */
    public boolean checkAccount(CharSequence account, boolean isLogin) {
        showSmsCodeError("");

        if (TextUtils.isEmpty(account)) {
            updateLoginButtonStatus(false);
            updateSmsCodeView(false);
            if (isLogin) {
                return false;
            }
        } else {
            String phone = mEtPhone.getText().toString().trim();
            int maxNum = 11;
            if (mCountryId == 1) {
                maxNum = 8;
            }
            if (CommonUtils.isStringAreNumber(phone) && phone.length() == maxNum) {
                if (mPresenter != null && mPresenter.getCountTimeStatus()) {
                    updateSmsCodeView(true);
                } else {
                    updateSmsCodeView(false);
                }
            } else {
                updateSmsCodeView(false);
            }
        }
        return true;
    }

    @Override
    public void showProgressDialog(final String txt) {
        Activity attachActivity = getActivity();
        if (attachActivity != null) {
            attachActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.45f;
                    getActivity().getWindow().setAttributes(lp);
                    mProgressDialog = new UVDialog(getActivity(), R.style.light_dialog_style, R.layout.dialog_login_progress, new int[]{});
                    mProgressDialog.show();
                    TextView tv = (TextView) mProgressDialog.findViewById(R.id.tv_content);
                    tv.setText(txt);
                }
            });
        }
    }

    @Override
    public void startTipTimer() {
        startTimer();
    }

    @Override
    public void dismisProgressDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            });
        }

    }

    @Override
    public void showSmsCodeError(String txt) {
        // 短信登录 不需要检查密码
    }

    @Override
    public void showStatus(String txt) {
        Log.e(TAG, "当前网络状态 " + txt);
    }

    private void updateLoginButtonStatus(boolean enable) {
        if (enable) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    private void updateGetSmsCodeButtonStatus(boolean enable) {
        if (enable) {
            mGetSmsStatus.setEnabled(true);
        } else {
            mGetSmsStatus.setEnabled(false);
        }
    }


    private void post(String account) {
        Date date = new Date();
        String timestamp = DigestUtilss.dateToStringNoSplitter(date);
        Log.e(TAG, "timestamp： " + timestamp);
        String sign = DigestUtilss.md5Hex(String.format("%sRCS_SIGN%s", DigestUtilss.md5Hex(timestamp).toUpperCase(),
                DigestUtilss.md5Hex(account).toUpperCase())).toUpperCase();
        Log.e(TAG, "sign： " + sign);
        HttpHeaders headers = new HttpHeaders();
        new HttpParams();
        headers.put("timestamp", timestamp);
        headers.put("sign", sign);

        String jsonStr = "{\"mobile\":\"" + account + "\"}";
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post("http://203.0.113.1:8080/chum/delayedAccount")
                .upJson(jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "response.getRawResponse().code()： " + response.getRawResponse().code());
                        Log.e(TAG, "response： " + response.toString());
                        if (response.getRawResponse().code() == 200) {
                            String jasonResult = response.body();
                            Log.e(TAG, "jasonResult： " + jasonResult);
                            Toast.makeText(getActivity(), getString(R.string.open_privileges), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.call_10088), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkAccountAndSmsCode();
        } else {
            updateLoginButtonStatus(false);
        }
        Log.d(TAG, ":" + buttonView + ":" + isChecked);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dismisProgressDialog();
        super.onDestroy();
        pauseTimer();
        getActivity().getContentResolver().unregisterContentObserver(mSmsContentObserver);
    }

    /**
     * Reads the status_bar_height id by reflection from the internal dimen class and resolves it
     * to pixels. If any step throws, the fallback of 72 px is returned. MyHandler subtracts this
     * value when padding for the keyboard.
     */
    private static int getStatusBarHeight(Context context) {
        int statusHeight = 72;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            final String fieldName = "status_bar_height";
            int height = Integer.parseInt(c.getField(fieldName).get(o).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            Log.d(TAG, "get status bar height fail");
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The confirm dialog reads use_phone_num, the account and login. Confirming calls
     * mPresenter.smsLogin. It is reached from a direct login click, from accepting the protocol
     * dialog, and from an OK result of the agreement screen.
     */
    public void showLoginAccountDialog(final String account) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginAccountDialog mLoginAccountDialog = new LoginAccountDialog(getActivity(),
                        getString(R.string.use_phone_num) + account + getString(R.string.login), getString(R.string.login_tip_));
                mLoginAccountDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mPresenter.smsLogin();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mLoginAccountDialog.show();
            }
        });
    }

    @Override
    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public void handleSmsCodeResult(final int resultCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismisProgressDialog();
                if (resultCode == 102000) {
                    if (MyApplication.INCLUDE_YOUSHU) {
                        MobileAgent.onEvent(getActivity(), "SMS_code_success", String.valueOf(resultCode));
                    }
                } else {
                    if (MyApplication.INCLUDE_YOUSHU) {
                        MobileAgent.onEvent(getActivity(), "SMS_code_fail", String.valueOf(resultCode));
                    }
                }
                switch (resultCode) {
                    case 103901:
                        BaseToast.show(getActivity(), getString(R.string.get_msg_code_fail));
                        mPresenter.cancelTimer();
                        mPresenter.setCountTimeStatus(true);
                        updateGetSmsStatus(getActivity().getString(R.string.send_again), true);
                        break;
                    case 102306:
                        BaseToast.show(getActivity(), getString(R.string.get_qrcode_fail) + "(" + resultCode + ")");
                        mPresenter.cancelTimer();
                        mPresenter.setCountTimeStatus(true);
                        updateGetSmsStatus(getActivity().getString(R.string.send_again), true);
                        break;
                    case 102000:
                        BaseToast.show(getActivity(), getString(R.string.put_down_code));
                        // Once armed, autofill stays on until the login button clears it.
                        if (!mIsWaitForCode) {
                            mIsWaitForCode = true;
                        }
                        break;
                    case 102101:
                        BaseToast.show(getActivity(), getString(R.string.auth_code_network_102101));
                        mPresenter.cancelTimer();
                        mPresenter.setCountTimeStatus(true);
                        updateGetSmsStatus(getActivity().getString(R.string.send_again), true);
                        break;
                    case 102102:
                        BaseToast.show(getActivity(), getString(R.string.auth_code_network_102101));
                        mPresenter.cancelTimer();
                        mPresenter.setCountTimeStatus(true);
                        updateGetSmsStatus(getActivity().getString(R.string.send_again), true);
                        break;
                    default:
                        BaseToast.show(getActivity(), getString(R.string.get_qrcode_fail) + "(" + resultCode + ")");
                        mPresenter.cancelTimer();
                        mPresenter.setCountTimeStatus(true);
                        updateGetSmsStatus(getActivity().getString(R.string.send_again), true);
                        break;
                }
            }
        });
    }


    /**
     * Action 1001 carries login state, 1002 a DM failure, 9 a password change and 1003 an auth
     * failure. Other actions are ignored. The intent must be non-null for 1001, 1002 and 1003,
     * since extras are read from it.
     */
    public void handleLoginAction(int action, Intent intent) {
        LogF.i(TAG, "-----handleLoginAction----- action:" + action);

        if (action == 1001) {
            int loginState = intent.getIntExtra("loginState", -1);
            int stateCode = intent.getIntExtra("loginStateCode", -1);
            LogF.i(TAG, "-----LOGIN_STATE_ACTION----- stateCode:" + stateCode);
            // State 2 opens the home screen, stops the timeout timer and records success events.
            // Only state 0 runs the failure handling; other states do nothing.
            if (loginState == 2) {
                startHomeActivity();
                pauseTimer();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ref", "短验登陆");
                map.put("login_mode", "成功");
                map.put("login_failed_layer", "0");
                map.put("error_code", "0");
                MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);
                // APP_LOGIN_TIME is the start timestamp and 0 means not recorded. For example,
                // 12.4 s rounds to 12 and 45 s is capped at 31, so every wait over 30 s lands in
                // one bucket. The field is reset to 0 so the duration is reported only once.
                if (MyApplication.APP_LOGIN_TIME != 0) {
                    long time = (System.currentTimeMillis() - MyApplication.APP_LOGIN_TIME);
                    int iTime = (int) Math.round(time / 1000.0);
                    if (iTime > 30) {
                        iTime = 31;
                    }
                    MyApplication.APP_LOGIN_TIME = 0;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ref", "短验登陆");
                    map1.put("login_time", iTime + "");
                    MobclickAgent.onEvent(MyApplication.getApplication(), "Logintime", map1);

                    try {

                        JSONObject properties = new JSONObject();
                        properties.put("Login_mode", "短验登陆");
                        properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                        properties.put("Operator_name", PhoneUtils.localNumIsCMCC() ? "CMCC" : "OTHER");
                        properties.put("is_Success", true);
                        properties.put("event_duration", iTime);
                        SensorsUtils.buryPoint("LoginResults", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (loginState == 0) {
                // Each code picks one of the login-fail, timeout or server-error messages and
                // shows the code in brackets. 57622 shows a tip dialog instead of a toast, and
                // 57624 uses the wrong-number message.
                switch (stateCode) {
                    case 57603:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57604:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57605:
                        Toast.makeText(getActivity(), getString(R.string.register_error_network_timeout) + "(" + stateCode + ")，" + getString(R.string.register_error_check_network), Toast.LENGTH_LONG).show();
                        break;
                    case 57606:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57607:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57608:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57609:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57610:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57611:
                        Toast.makeText(getActivity(), getString(R.string.register_error_network_timeout) + "(" + stateCode + ")，" + getString(R.string.register_error_check_network), Toast.LENGTH_LONG).show();
                        break;
                    case 57612:
                        Toast.makeText(getActivity(), getString(R.string.register_error_network_timeout) + "(" + stateCode + ")，" + getString(R.string.register_error_check_network), Toast.LENGTH_LONG).show();
                        break;
                    case 57614:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57615:
                        Toast.makeText(getActivity(), getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57616:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57617:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57618:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57619:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57620:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57621:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57622:
                        LoginUtils.getInstance().showSimpleTipDialog(getActivity(), getString(R.string.register_error_error_number) + "(" + stateCode + ")，" + getString(R.string.confirm_and_edit_sms));
                        break;
                    case 57623:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    case 57624:
                        Toast.makeText(getActivity(), getString(R.string.register_error_error_number) + "(" + stateCode + ")，" + getString(R.string.register_error_connect_10086), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getActivity(), getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086), Toast.LENGTH_LONG).show();
                }

                // Common failure tail: upload the login log with the code, close the progress
                // dialog, stop the timeout timer and record the failure events.
                LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "" + stateCode);

                dismisProgressDialog();


                pauseTimer();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ref", "短验登陆");
                map.put("login_mode", "失败");
                map.put("login_failed_layer", "0");
                map.put("error_code", stateCode + "");
                MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);
                try {

                    JSONObject properties = new JSONObject();
                    properties.put("Login_mode", "短验登陆");
                    properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                    properties.put("Operator_name", PhoneUtils.localNumIsCMCC() ? "CMCC" : "OTHER");
                    properties.put("is_Success", false);
                    properties.put("LR_failure_Reasons", stateCode);
                    SensorsUtils.buryPoint("LoginResults", properties);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (action == 1002) {
            int errorCode = intent.getIntExtra("dmFailCode", -1);
            LogF.i(TAG, "-----DM_FAIL_ACTION----- errorCode:" + errorCode);

            // Codes that share a case share a message. 57350/57351 and 57364 show a tip dialog
            // rather than a toast, and 57354 also clears the stored SSO state through AuthWrapper.
            switch (errorCode) {
                case 57345:
                case 57346:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_network_timeout) + "(" + errorCode + ")，" + getString(R.string.dm_error_check_net), Toast.LENGTH_LONG).show();
                    break;
                case 57347:
                case 57348:
                case 57349:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，" + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    break;
                case 57350:
                case 57351:
                    LoginUtils.getInstance().showSimpleTipDialog(getActivity(), getString(R.string.login_number_is_closed) + "(" + errorCode + ")，" + getString(R.string.recover_and_retry));
                    break;
                case 57354:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，" + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    AuthWrapper.getInstance(getActivity()).cleanSSO(null);
                    break;
                case 57357:
                case 57358:
                case 57359:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_open_error) + "(" + errorCode + ")，" + getString(R.string.dm_error_connect_10086), Toast.LENGTH_LONG).show();
                    break;
                case 57360:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_network_timeout) + "(" + errorCode + ")，" + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    break;
                case 57364:
                    LoginUtils.getInstance().showSimpleTipDialog(getActivity(), getString(R.string.login_number_is_abnormal) + "(" + errorCode + ")，" + getString(R.string.edit_sms_to_10086));
                    break;
                case 57365:
                    Toast.makeText(getActivity(), getString(R.string.login_number_is_abnormal) + "(" + errorCode + ")，" + getString(R.string.connect_10086), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，" + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
            }

            LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "" + errorCode);

            dismisProgressDialog();

            pauseTimer();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "短验登陆");
            map.put("login_mode", "失败");
            map.put("login_failed_layer", "0");
            map.put("error_code", errorCode + "");
            MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);
            try {

                JSONObject properties = new JSONObject();
                properties.put("Login_mode", "短验登陆");
                properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                properties.put("Operator_name", PhoneUtils.localNumIsCMCC() ? "CMCC" : "OTHER");
                properties.put("is_Success", false);
                properties.put("LR_failure_Reasons", errorCode);
                SensorsUtils.buryPoint("LoginResults", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 9) {
            // Password change: shows a message, uploads "9", closes the dialog and stops the
            // timer. No analytics event is recorded on this path.
            Toast.makeText(getActivity(), getString(R.string.password_change), Toast.LENGTH_LONG).show();

            LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "9");

            dismisProgressDialog();
            pauseTimer();
        } else if (action == 1003) {
            int errorCode = intent.getIntExtra("authFailCode", -1);
            LogF.i(TAG, "-----AUTH_FAIL_ACTION----- errorCode:" + errorCode);
            // 103108 and 103203 share the password message, and unknown codes get the unified
            // error text plus the code.
            switch (errorCode) {
                case 102101:
                    Toast.makeText(getActivity(), getString(R.string.auth_code_network_102101) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    break;
                case 102102:
                    Toast.makeText(getActivity(), getString(R.string.auth_code_network_102102) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    break;
                case 103108:
                case 103203:
                    Toast.makeText(getActivity(), getString(R.string.error_password) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    break;
                case 103503:
                    Toast.makeText(getActivity(), getString(R.string.error_over_time) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.unified_error_) + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                    break;

            }

            LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "" + errorCode);

            dismisProgressDialog();
            pauseTimer();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ref", "短验登陆");
            map.put("login_mode", "失败");
            // On this path the failure code is placed under login_failed_layer and error_code is
            // left empty, unlike the other failure paths.
            map.put("login_failed_layer", errorCode + "");
            map.put("error_code", "");
            MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);
            try {

                JSONObject properties = new JSONObject();
                properties.put("Login_mode", "短验登陆");
                properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                properties.put("Operator_name", PhoneUtils.localNumIsCMCC() ? "CMCC" : "OTHER");
                properties.put("is_Success", false);
                properties.put("LR_failure_Reasons", errorCode);
                SensorsUtils.buryPoint("LoginResults", properties);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 15秒后提示服务器繁忙，再过15秒上报超时日志并停止计时
     */
    public void startTimer() {
        // The first tick fires 15 s after start and shows the busy toast on the UI thread. The
        // second, at 30 s, uploads a "-1" login log and cancels the timer. The task runs on the
        // Timer's own thread, so UI work must be posted, and getActivity() must still be non-null
        // at each tick.
        if (timer != null) {
            timer.cancel();
        }
        tickTime = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (tickTime == 1) {
                    LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "-1");
                    timer.cancel();
                } else if (tickTime == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseToast.show(getActivity(), getString(R.string.server_busy_wait));
                        }
                    });
                } else {
                    LogF.e(TAG, "-----ERROR TIMER---");
                }
                tickTime++;
            }
        }, 15000, 15000);
    }

    /**
     * Cancels without clearing the reference. startTimer cancels that same timer again, which is a
     * no-op for an already cancelled Timer.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive. Messages
     * that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SmsLoginFragment> weakReference;

        public MyHandler(SmsLoginFragment base) {
            weakReference = new WeakReference<>(base);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SmsLoginFragment base = weakReference.get();
            if (base != null) {
                switch (msg.what) {
                    case MSG_RECEIVE_CODE:
                        // Codes read from the inbox are applied only while waiting for a requested
                        // code.
                        if (base.mIsWaitForCode) {
                            String code = (String) msg.obj;
                            base.mEtCode.setText(code);
                        }
                        break;
                    case KEYBOARD_SHOW:
                        int mRootBottom = base.mRoot.getBottom();
                        // Pushes the content down so the login button's bottom sits just above the
                        // keyboard area. For example, an mRoot bottom of 1200, mLoginBottom of
                        // 1100 and a status bar of 72 give a top padding of 1200 − 1100 − 72 − 3 =
                        // 25 px.
                        base.mRoot.setPadding(0, mRootBottom - mLoginBottom - getStatusBarHeight(base.mRoot.getContext()) - 3, 0, 0);
                        break;
                    case KEYBOARD_HIDE:
                        base.mRoot.setPadding(0, 0, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Shows a bottom popup for choosing the region. The window is dimmed while it is open, and the
     * dismiss listener undoes the dimming and resets the arrow. Choosing a region sets the label,
     * mCountryId and the phone length filter (11 or 8), then revalidates, so an 11-digit number
     * left under +852 disables both buttons.
     */
    private void popChooseWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_country, null);
        TextView tvChina = view.findViewById(R.id.tv_china);
        TextView tvHongkong = view.findViewById(R.id.tv_hongkong);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setAnimationStyle(R.style.SharePopAnimation);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.transparent));
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.45f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(params);
                mIvCountryArrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.my_login_chevron_open));
            }

        });
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                int i = view.getId();
                if (i == R.id.tv_china) {
                    mTvCountry.setText("+86" + " " + getActivity().getResources().getString(R.string.china));
                    mCountryId = 0;
                    mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//最大输入长度

                    checkAccountAndSmsCode();
                    pop.dismiss();
                } else if (i == R.id.tv_hongkong) {
                    mTvCountry.setText("+852" + " " + getActivity().getResources().getString(R.string.hongkong));
                    mCountryId = 1;
                    mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});//最大输入长度

                    checkAccountAndSmsCode();
                    pop.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        tvChina.setOnClickListener(l);
        tvHongkong.setOnClickListener(l);

        // Anchored to mRoot's window at the bottom centre, with no offset.
        pop.showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Hides the soft keyboard using the phone field's window token; it does nothing without an
     * activity.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(mEtPhone.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            SharePreferenceUtils.setDBParam("login_info", getActivity(), "has_read_service_agreement", true);
            String phone = getAccount();
            showLoginAccountDialog(phone);
        }

    }

    /**
     * Changes under sms/raw are skipped. For any other change the newest inbox message is read on
     * mExecutor, and the first run of exactly six digits not touching other digits is sent to
     * MyHandler. For example, "code 123456, valid 5 min" yields 123456, while "1234567" yields
     * nothing. Only the newest message is examined, and the cursor is always closed.
     */
    private void onChange(final Uri uri) {
        if (!uri.toString().contains("content://sms/raw")) {
            mExecutor.execute(new Runnable() {
                @SuppressLint("Range")
                @Override
                public void run() {
                    Uri inboxUri = Uri.parse("content://sms/inbox");
                    Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
                    if (c != null) {
                        if (c.moveToFirst()) { // 最近的一条短信
                            c.getString(c.getColumnIndex("address"));
                            String body = c.getString(c.getColumnIndex("body"));
                            Pattern pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
                            Matcher matcher = pattern.matcher(body);
                            if (matcher.find()) {
                                String code = matcher.group(0);
                                Message msg = Message.obtain();
                                msg.what = MSG_RECEIVE_CODE;
                                msg.obj = code;
                                mHandler.sendMessage(msg);
                            }
                        }
                        c.close();
                    }
                }
            });
        }
    }
}
