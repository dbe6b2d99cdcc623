/*
 * Drives the one-tap login screen. initData reads SIM information, picks a current and a spare SIM
 * slot with their numbers and IMSIs, and shows either the number or a slot prompt. Tapping login
 * starts login by slot id at once, or first asks for agreement to the service protocol, which is
 * stored as a shared-preference flag. Both paths show a progress dialog and start a 15-second
 * watchdog timer. The outcome arrives through handleLoginAction with an action code and an intent:
 * it opens the home screen on success, or maps error codes to toasts or dialogs, then closes the
 * dialog, stops the timer and reports analytics.
 */
package com.cmic.module_main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chinaMobile.MobileAgent;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.bean.LoginResponseJson;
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
import com.cmic.module_main.ui.activity.SmsLoginActivity;
import com.cmic.module_main.ui.constract.OneKeyLoginContract;
import com.cmic.module_main.ui.dialog.AppProtocolDialog;
import com.cmic.module_main.utils.LoginUtils;
import com.galratec.module_main.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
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

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the contract's View, so the presenter can drive dialogs, navigation and stored
 * credentials. It is also the single click listener for every view wired in initViews and a
 * checked-change listener.
 */
@NBSInstrumented
@SuppressWarnings("ConstantConditions")
public class OneKeyLoginFragment extends BaseFragment implements OneKeyLoginContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for AgreementActivity; onActivityResult treats RESULT_OK with this code as
     * consent and starts login.
     */
    public static final int REQUEST_CODE_AGREE_PROTOCOL = 100;
    private static final String TAG = "OneKeyLoginFragment";
    /**
     * Views bound in initViews; each one is a click target, and onClick routes it by its id.
     */
    ImageView mProfilePhoto;
    Button mOneKeyLogin;
    TextView mMessageTV;
    TextView mAgreementText;
    TextView mChangeToSmslogin;
    TextView mTvHelp;
    TextView mTvLanguage;
    ImageButton mIbClose;
    /**
     * Set only from the exists field of a successful getByOkGo response, then passed to
     * updateLoginBtnState.
     */
    private boolean isGuangDongYiDong = true;
    /**
     * Supplied through setPresenter; initData calls start on it before anything else, so it must
     * be set by then.
     */
    private OneKeyLoginContract.Presenter mPresenter;
    /**
     * Slot id used for one-tap login and for number lookup; it is swapped with spareSimId when the
     * user switches numbers.
     */
    private int currentSimId;
    /**
     * Numbers for the current slot (mAccount) and the spare slot (mAccount2). Either may be empty,
     * in which case it is looked up under the matching IMSI.
     */
    private String mAccount, mAccount2;
    private String mImsi, mImsi2;
    private int spareSimId;
    /**
     * Watchdog ticks counted since the last startTimer; 0 before the first tick.
     */
    private int tickTime;
    /**
     * Watchdog timer; every startTimer replaces it and pauseTimer cancels it.
     */
    private Timer timer;
    /**
     * Value of the login_source_key extra. A value of 1 shows the close button, and the value is
     * forwarded to the SMS login and language screens.
     */
    private int mLoginSourceType;
    private TextView mPrivacyText;
    /**
     * SIM snapshot read once in initData; onClick null-checks it before use.
     */
    private AuthSimInfo mSimInfo;

    /**
     * Created on the first login tap made without prior consent, then reused for later taps.
     */
    private AppProtocolDialog mAppProtocolDialog;

    public OneKeyLoginFragment() {}

    /**
     * Plain factory; no arguments bundle is attached.
     */
    public static OneKeyLoginFragment newInstance() {
        return new OneKeyLoginFragment();
    }

    public void setPresenter(@NonNull OneKeyLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Binds views from the inflated layout and points all of them at this fragment, so onClick
     * must handle every id registered here.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mOneKeyLogin = rootView.findViewById(R.id.one_key_login);
        mMessageTV = rootView.findViewById(R.id.tv_content);
        mAgreementText = rootView.findViewById(R.id.agreement_text);
        mChangeToSmslogin = rootView.findViewById(R.id.change_to_smslogin);
        mProfilePhoto = rootView.findViewById(R.id.login_iron);
        mTvLanguage = rootView.findViewById(R.id.tv_language);
        mTvHelp = rootView.findViewById(R.id.tv_help);
        mIbClose = rootView.findViewById(R.id.ib_close);
        mPrivacyText = rootView.findViewById(R.id.privacy_text);

        mOneKeyLogin.setOnClickListener(this);
        mAgreementText.setOnClickListener(this);
        mChangeToSmslogin.setOnClickListener(this);
        mTvLanguage.setOnClickListener(this);
        mProfilePhoto.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mPrivacyText.setOnClickListener(this);
        mIbClose.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills in a placeholder right after inflation. With an empty account and slot -1, the
        // message reads the used-card text, then -1, then the login text; initData replaces it
        // later.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setMessageTVText("", -1);
        return rootView;
    }

    @Override
    public void initData() {
        // The presenter starts before SIM handling; a presenter that was never set fails here.
        mPresenter.start();
        StatusBarCompat.setStatusBarColor(getActivity(), ContextCompat.getColor(getContext(), R.color.color_b4b4b4));
        mSimInfo = LoginUtils.getInstance().getSimInfo(getActivity());
        // When the double-SIM check holds, the default data slot becomes current and the other
        // slot becomes spare, so login follows the data SIM.
        if (mSimInfo.isDoubleSimCMCC()) {
            int defaultDataSimId = mSimInfo.getDefaultDataSimId();
            if (defaultDataSimId == mSimInfo.getSimId2()) {
                // 如果默认上网卡是串号a，则将串号a作为默认登录卡，以串号a的号码和数据作为当前数据
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
                mImsi = mSimInfo.getImsi2();
                currentSimId = mSimInfo.getSimId2();

                // 另一串号的号码和数据作为另一个登录候选项
                mAccount2 = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
                mImsi2 = mSimInfo.getImsi1();
                spareSimId = mSimInfo.getSimId1();
            } else {
                // 如果默认上网卡是串号b，则将串号b作为默认登录卡，以串号b的号码和数据作为当前数据
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
                mImsi = mSimInfo.getImsi1();
                currentSimId = mSimInfo.getSimId1();

                // 另一串号的号码和数据作为另一个登录候选项
                mAccount2 = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
                mImsi2 = mSimInfo.getImsi2();
                spareSimId = mSimInfo.getSimId2();
            }
        } else if (mSimInfo.getSimCount() == 2) {
            if (mSimInfo.isSim1IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
                mImsi = mSimInfo.getImsi1();
                currentSimId = mSimInfo.getSimId1();

                mAccount2 = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
                mImsi2 = mSimInfo.getImsi2();
                spareSimId = mSimInfo.getSimId2();
            } else if (mSimInfo.isSim2IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
                mImsi = mSimInfo.getImsi2();
                currentSimId = mSimInfo.getSimId2();

                mAccount2 = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
                mImsi2 = mSimInfo.getImsi1();
                spareSimId = mSimInfo.getSimId1();
            }
        } else if (mSimInfo.getSimCount() == 1) {
            if (mSimInfo.isSim1IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum1());
                mImsi = mSimInfo.getImsi1();
                currentSimId = mSimInfo.getSimId1();
            } else if (mSimInfo.isSim2IsCmcc()) {
                mAccount = PhoneUtils.getMinMatchNumber(mSimInfo.getNum2());
                mImsi = mSimInfo.getImsi2();
                currentSimId = mSimInfo.getSimId2();
            }
        } else {
            // With any other SIM count nothing is chosen and currentSimId stays 0. If no number
            // turns up later, setMessageTVText shows the this-number prompt.
            LogF.e(TAG, "-----sim error in onekeyfragment----");
        }

        // The switch link appears only with two SIMs; onClick then decides whether it swaps slots
        // or opens SMS login.
        if (mSimInfo.getSimCount() == 2) {
            mChangeToSmslogin.setVisibility(View.VISIBLE);
        } else {
            mChangeToSmslogin.setVisibility(View.GONE);
        }
        // Fallback chain for an empty number. First the number cached in preferences under the
        // current IMSI is tried, then an asynchronous query by slot id whose answer is cached for
        // next time.
        if (TextUtils.isEmpty(mAccount)) {
            mAccount = (String) SharePreferenceUtils.getDBParam("sp_sim_num", getActivity(), mImsi, "");
            if (TextUtils.isEmpty(mAccount)) {
                LoginUtils.getInstance().getAppPasswordBySimId(getActivity(), currentSimId, new LoginUtils.INumCallback() {
                    @Override
                    public void onSuccess(final String account, final int simId) {
                        // The callback can arrive after the fragment detaches, so it returns early
                        // when detached and checks again inside the posted runnable before
                        // touching views.
                        final Activity attachActivity = getActivity();
                        if (attachActivity == null) {
                            return;
                        }
                        attachActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                // The slots may have been swapped while the query ran, so the
                                // answer is shown only if its slot is still current; otherwise it
                                // is only cached under the spare IMSI. Example: a query for slot 1
                                // returns after a switch to slot 2, so it is stored under mImsi2,
                                // which now holds slot 1's IMSI.
                                if (simId == currentSimId) {
                                    SharePreferenceUtils.setDBParam("sp_sim_num", getActivity(), mImsi, account);
                                    setMessageTVText(account, currentSimId);
                                } else {
                                    SharePreferenceUtils.setDBParam("sp_sim_num", getActivity(), mImsi2, account);
                                }
                            }
                        });
                    }
                });
            }
        }
        // Shows the number found so far or the slot prompt; a later asynchronous answer overwrites
        // it.
        setMessageTVText(mAccount, currentSimId);
        // Reads the host activity's intent directly, so the fragment must be attached here.
        mLoginSourceType = getActivity().getIntent().getIntExtra("login_source_key", 0);
        if (mLoginSourceType == 1) {
            mIbClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_key_login;
    }

    /**
     * Shows the number when it is known, otherwise a slot prompt. For example, simId 1 gives the
     * used-card text, then 1, then the login text, while simId 0 gives the single this-number
     * text.
     */
    @Override
    public void setMessageTVText(String account, int simId) {
        if (TextUtils.isEmpty(account)) {
            String showMsg = getString(R.string.used_card) + simId + getString(R.string.login);
            if (simId == 0) {
                showMsg = getString(R.string.login_in_this_num);
            }
            mMessageTV.setText(showMsg);
        } else {
            mMessageTV.setText(account);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends a GET tagged with this fragment and cached under a fixed key in OkGo's default cache
     * mode. The response body is parsed as LoginResponseJson, and the login state is enabled only
     * for header return code "100" with a body exists field that parses to true.
     */
    private void getByOkGo(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("cacheGetKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogF.d(TAG, "" + response.toString());
                        // Any status other than HTTP 200 is treated as a network failure and
                        // disables the login state.
                        if (response.getRawResponse().code() == 200) {
                            String jasonResult = response.body();
                            Gson gson = new Gson();
                            LogF.d(TAG, "" + jasonResult.toString());
                            LoginResponseJson loginResponseJson;
                            // Parse failures are logged and then handled like a bad return code
                            // instead of propagating.
                            try {
                                loginResponseJson = (LoginResponseJson) NBSGsonInstrumentation.fromJson(gson, jasonResult, LoginResponseJson.class);
                            } catch (Exception e) {
                                loginResponseJson = null;
                                LogF.e(TAG, "json exception");
                            }
                            if (loginResponseJson != null && loginResponseJson.getHeader() != null && loginResponseJson.getHeader().getReturnCode() != null && loginResponseJson.getHeader().getReturnCode().equals("100")) {
                                // Boolean.parseBoolean returns true only for "true" in any case,
                                // so any other non-empty value also disables login, as does an
                                // empty one.
                                if (!TextUtils.isEmpty(loginResponseJson.getBody().getExists())) {
                                    isGuangDongYiDong = Boolean.parseBoolean(loginResponseJson.getBody().getExists());
                                    updateLoginBtnState(isGuangDongYiDong);
                                } else {
                                    updateLoginBtnState(false);
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.get_data_fail), Toast.LENGTH_LONG).show();
                                updateLoginBtnState(false);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.public_net_exception), Toast.LENGTH_LONG).show();
                            updateLoginBtnState(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.one_key_login) {
            // Consent flag written by agreeProtocolAndLogin. It defaults to false, so without a
            // stored flag the protocol dialog appears first.
            boolean hasRead = (boolean) SharePreferenceUtils.getDBParam("login_info", getActivity(), "has_read_service_agreement", false);
            if (hasRead) {
                // Same sequence as agreeProtocolAndLogin minus storing the flag: progress dialog,
                // watchdog, optional event, then login on the current slot.
                showProgressDialog(getString(R.string.logged_in));
                startTimer();
                if (MyApplication.INCLUDE_YOUSHU) {
                    MobileAgent.onEvent(getActivity(), "One-click_login_Initiate");
                }
                LoginUtils.getInstance().goLoginBySimId(getActivity(), currentSimId);
            } else {
                if (mAppProtocolDialog == null) {
                    // The first listener (confirm) dismisses the dialog and runs
                    // agreeProtocolAndLogin; the second only dismisses.
                    mAppProtocolDialog = new AppProtocolDialog(requireActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            mAppProtocolDialog.dismiss();
                            agreeProtocolAndLogin();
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
        } else if (id == R.id.agreement_text) {
            startAgreementActivity();
        } else if (id == R.id.privacy_text) {
            // Opens the privacy page, taken from a string resource, in the in-app browser with no
            // separate process and no token request.
            WebConfig config = new WebConfig.Builder().enableBrowserProcess(false).enableRequestToken(false).build(getString(R.string.s_privacy_url));
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(requireActivity(), config);
        } else if (id == R.id.change_to_smslogin) {
            LogF.d(TAG, "当前SIM卡id：" + currentSimId);
            LogF.d(TAG, "当前账号：" + mAccount);
            // With two SIMs that pass the double check, the current and spare fields are swapped
            // as a unit through temporaries. Otherwise, when simType is 2, the link opens SMS
            // login instead.
            if (mSimInfo != null && mSimInfo.getSimCount() > 0 && mSimInfo.isDoubleSimCMCC()) {
                UmengUtil.buryPoint(getActivity(), "OneKeylogin_changenumber", "一键登录-切换另一手机号码登录", 0);
                //switch to the another number to try if has two sim card
                String ittAccount = mAccount;
                String ittImsi = mImsi;
                int ittSimId = currentSimId;

                mAccount = mAccount2;
                mImsi = mImsi2;
                currentSimId = spareSimId;

                mAccount2 = ittAccount;
                mImsi2 = ittImsi;
                spareSimId = ittSimId;
                // The newly current slot may have no known number, so the same fallback as in
                // initData applies: preferences first, then the asynchronous query.
                if (TextUtils.isEmpty(mAccount)) {
                    LogF.i(TAG, "--------mAccount: " + mAccount + " mImsi: " + mImsi + "---------");
                    mAccount = (String) SharePreferenceUtils.getDBParam("sp_sim_num", getActivity(), mImsi, "");
                    if (TextUtils.isEmpty(mAccount)) {
                        LoginUtils.getInstance().getAppPasswordBySimId(getActivity(), currentSimId, new LoginUtils.INumCallback() {
                            @Override
                            public void onSuccess(final String account, final int simId) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same routing as in initData: the answer is shown only
                                        // while its slot is still current, otherwise it is cached
                                        // under the spare IMSI.
                                        if (simId == currentSimId) {
                                            SharePreferenceUtils.setDBParam("sp_sim_num", getActivity(), mImsi, account);
                                            setMessageTVText(account, currentSimId);
                                        } else {
                                            SharePreferenceUtils.setDBParam("sp_sim_num", getActivity(), mImsi2, account);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
                setMessageTVText(mAccount, currentSimId);
            } else if (mSimInfo != null && mSimInfo.getSimCount() > 0 && mSimInfo.simType() == 2) {
                changeToSmsloginActivity();
            }
        } else if (id == R.id.login_iron) {
            // six quick taps on the logo within 1400 ms open the SMS login
            count++;
            // count, start and end are fields shared across taps. The first tap stamps start and
            // the sixth stamps end, and the counter resets after six either way. Example: taps at
            // 0, 200, 400, 600, 800 and 1000 ms give end - start = 1000, which opens SMS login.
            if (count == 1) {
                start = System.currentTimeMillis();
                System.out.println("====start====" + start);
            }
            if (count == 6) {
                end = System.currentTimeMillis();
                System.out.println("====end====" + end);
            }
            if (count >= 6) {
                if (end - start < 1400) {
                    System.out.println("start intent");
                    changeToSmsloginActivity();
                }
                System.out.println("====end-start====" + (end - start));
                count = 0;
            }
            // A tap more than 1600 ms after start restarts the window: count goes to 0 and start
            // to now, so that tap itself is not counted. Example: a third tap at 1700 ms resets,
            // and the next tap begins a fresh series.
            if (System.currentTimeMillis() - start > 1600) {
                count = 0;
                start = System.currentTimeMillis();
                System.out.println("====超过1000ms=====");
            }
        } else if (id == R.id.tv_language) {
            // Forwards an origin marker and login_source_key to the language screen.
            Bundle bundle = new Bundle();
            bundle.putString("from", "OneKeyLoginActivity");
            bundle.putInt("login_source_key", mLoginSourceType);
            AboutMeProxy.g.getUiInterface().goToChangeLanguageActivity(getActivity(), bundle);
        } else if (id == R.id.tv_help) {
            // Opens the help page in the in-app browser with the same browser settings as the
            // privacy link.
            WebConfig webConfig = new WebConfig.Builder().enableBrowserProcess(false).enableRequestToken(false).build("http://203.0.113.10:8761/feixin/loginHelp/index.html");
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, webConfig);
        } else if (id == R.id.ib_close) {
            // Finishes the host activity; this button is visible only when login_source_key was 1.
            getActivity().finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateLoginBtnState(isChecked);
        Log.d(TAG, ":" + buttonView + ":" + isChecked);
    }

    @Override
    public void startHomeActivity() {
        LogF.d(TAG, "---------tigger onekey login : login ok ----------");
        final Activity attachActivity = getActivity();
        if (attachActivity != null) {
            SmsConvCache.getInstance().initCacheData(getActivity(), new SmsConvCache.SmsConvCacheLoadCallback() {
                @Override
                public void onLoadFinished() {
                    if (getActivity() != null) {
                        MessageProxy.g.getUiInterface().goToSmsHomeActiviry(getActivity(), new Bundle());
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Acts only on a SEND or SEND_MULTIPLE intent on the host activity. The shared bundle goes to
     * the contact picker, unless it has share_big_file set, in which case only a size toast is
     * shown.
     */
    private void systemFileShare() {
        if ("android.intent.action.SEND".equals(getActivity().getIntent().getAction()) || "android.intent.action.SEND_MULTIPLE".equals(getActivity().getIntent().getAction())) {

            SystemFileShare systemFileShare = new SystemFileShare(getActivity());
            Bundle bundle = systemFileShare.getShareBundle();

            boolean isBigFile = bundle.getBoolean("share_big_file", false);

            if (isBigFile) {
                BaseToast.makeText(mContext, R.string.max_file_length, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(getActivity());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Started for a result, so agreement comes back through onActivityResult and triggers login.
     */
    public void startAgreementActivity() {
        Intent it = new Intent(getActivity(), AgreementActivity.class);
        startActivityForResult(it, REQUEST_CODE_AGREE_PROTOCOL);
    }

    @Override
    public void changeToSmsloginActivity() {
        UmengUtil.buryPoint(getActivity(), "OneKeylogin_changeSMSlogin"
                , "一键登录-切换验证码登录", 0);
        Intent it = new Intent(getActivity(), SmsLoginActivity.class);
        it.putExtra("login_source_key", mLoginSourceType);
        Activity attachActivity = getActivity();
        if (attachActivity != null) {
            attachActivity.startActivity(it);
            attachActivity.finish();
        }
    }

    @Override
    public void updateLoginBtnState(final boolean enable) {
        final Activity attachActivity = getActivity();
        if (attachActivity != null) {
            attachActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void showProgressDialog(final String txt) {
        final Activity attachActivity = getActivity();
        if (attachActivity != null) {
            attachActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.45f;
                    getActivity().getWindow().setAttributes(lp);
                    mProgressDialog = new UVDialog(getActivity(), R.style.light_dialog_style, R.layout.dialog_login_progress);
                    mProgressDialog.show();

                    TextView dialogTxt = mProgressDialog.findViewById(R.id.tv_content);
                    dialogTxt.setText(txt);
                }
            });
        }
    }

    /**
     * Current progress dialog, or null when none is showing, which makes dismisProgressDialog do
     * nothing.
     */
    private UVDialog mProgressDialog;

    @Override
    public void dismisProgressDialog() {
        final Activity attachActivity = getActivity();
        if (attachActivity != null) {
            attachActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(lp);
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void promptStatus(String txt) {
        LogF.e(TAG, "当前网络状态 " + txt);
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
    }

    /**
     * POSTs {"mobile": account} to the delayed-account service with timestamp and sign headers and
     * reports the HTTP status by toast.
     */
    private void post(String account) {
        Date date = new Date();
        String timestamp = DigestUtilss.dateToStringNoSplitter(date);
        Log.e(TAG, "timestamp： " + timestamp);
        // sign is the uppercase MD5 hex of: uppercase MD5 of the timestamp, then the literal
        // RCS_SIGN, then the uppercase MD5 of the account.
        String sign = DigestUtilss.md5Hex(String.format("%sRCS_SIGN%s", DigestUtilss.md5Hex(timestamp).toUpperCase(), DigestUtilss.md5Hex(account)
                .toUpperCase())).toUpperCase();
        Log.e(TAG, "sign： " + sign);

        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        headers.put("timestamp", timestamp);
        headers.put("sign", sign);
        String jsonStr = "{\"mobile\":\"" + account + "\"}";
        // The headers go into OkGo's common headers, so they accompany later OkGo requests as well
        // as this one.
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post("http://api.example/tojiekou/chum/delayedAccount")
                .upJson(jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "response.getRawResponse().code()： " + response.getRawResponse().code());
                        Log.e(TAG, "response： " + response.toString());
                        // HTTP 200 shows the privileges-opened toast; any other status shows the
                        // contact toast.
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

    /**
     * Asks the user to confirm logging in with the given number. Confirming shows the progress
     * dialog; no login call is made here.
     */
    public void showLoginAccountDialog(final String account) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginAccountDialog mLoginAccountDialog = new LoginAccountDialog(getActivity(),
                        getString(R.string.use_phone_num) + account + getString(R.string.login), getString(R.string.login_tip));
                mLoginAccountDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showProgressDialog(getString(R.string.logged_in));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mLoginAccountDialog.show();
            }
        });
    }

    @Override
    public void showWhiteList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginAccountDialog postAccountDialog = new LoginAccountDialog(getActivity(), getString(R.string.open_enjoy_it), getString(R.string.download_tip));
                postAccountDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        post(mAccount);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                postAccountDialog.show();
            }
        });
    }

    /**
     * Static fields, so their values persist across fragment instances for the life of the
     * process; the presenter sets them through setAccountAndPassword and setToken.
     */
    private static String mToken;
    private static String mPassword;

    @Override
    public void setAccountAndPassword(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    @Override
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Tap-sequence state for the logo gesture in onClick; start and end are wall-clock
     * milliseconds.
     */
    int count = 0;
    long start = 0;
    long end = 0;

    /**
     * Routes login outcomes by action code: 1001 reads the loginState and loginStateCode extras, 9
     * reads none, 1002 reads dmFailCode and 1003 reads authFailCode. A missing extra reads as -1.
     * Every terminal branch stops the watchdog, and most failures also close the progress dialog
     * and upload a login log with the code.
     */
    public void handleLoginAction(int action, Intent intent) {
        LogF.i(TAG, "-----handleLoginAction----- action:" + action);
        if (action == 1001) {
            int loginState = intent.getIntExtra("loginState", -1);
            int stateCode = intent.getIntExtra("loginStateCode", -1);
            LogF.i(TAG, "-----LOGIN_STATE_ACTION----- stateCode:" + stateCode + " loginState:" + loginState);
            if (loginState == 2) {
                //登录成功
                startHomeActivity();
                pauseTimer();
                HashMap<String, String> map = new HashMap<>();
                map.put("ref", "一键登录");
                map.put("login_mode", "成功");
                map.put("login_failed_layer", "0");
                map.put("error_code", "0");
                MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);

                // APP_LOGIN_TIME is a shared start mark, cleared here so the duration is reported
                // once. Seconds are rounded, and anything over 30 becomes 31: 12400 ms gives 12,
                // 30499 gives 30 and 45000 gives 31.
                if (MyApplication.APP_LOGIN_TIME != 0) {
                    long time = System.currentTimeMillis() - MyApplication.APP_LOGIN_TIME;
                    int iTime = (int) Math.round(time / 1000.0);
                    if (iTime > 30) {
                        iTime = 31;
                    }
                    MyApplication.APP_LOGIN_TIME = 0L;

                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("ref", "一键登录");
                    map1.put("login_time", "" + iTime);
                    MobclickAgent.onEvent(MyApplication.getApplication(), "Logintime", map1);

                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("Login_mode", "一键登录");
                        properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                        properties.put("Operator_name", "CMCC");
                        properties.put("is_Success", true);
                        properties.put("event_duration", iTime);
                        SensorsUtils.buryPoint("LoginResults", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (loginState == 0) {
                // Each state code selects a message. 57622 shows a dialog instead of a toast, and
                // unknown codes fall back to the generic login-failed text. A loginState other
                // than 2 or 0, including -1 for a missing extra, does nothing at all.
                switch (stateCode) {
                    case 57603:
                    case 57604:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57605:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_network_timeout) + "(" + stateCode + ")，" + getString(R.string.register_error_check_network),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57606:
                    case 57607:
                    case 57608:
                    case 57609:
                    case 57610:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57611:
                    case 57612:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_network_timeout) + "(" + stateCode + ")，" + getString(R.string.register_error_check_network),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57614:
                    case 57615:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_server_error) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57616:
                    case 57617:
                    case 57618:
                    case 57619:
                    case 57620:
                    case 57621:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57622:
                        LoginUtils.getInstance().showSimpleTipDialog(getActivity(),
                                getString(R.string.register_error_error_number) + "(" + stateCode + ")，" + getString(R.string.confirm_and_edit_sms));
                        break;
                    case 57623:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 57624:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_error_number) + "(" + stateCode + ")，" + getString(R.string.register_error_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getActivity(),
                                getString(R.string.register_error_login_fail) + "(" + stateCode + ")，" + getString(R.string.register_error_reopen_or_connect_10086),
                                Toast.LENGTH_LONG).show();
                        break;
                }

                // Shared failure tail: upload the log, close the dialog, stop the watchdog, then
                // send the failure with its state code to both analytics backends.
                LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, stateCode + "");
                dismisProgressDialog();
                pauseTimer();
                HashMap<String, String> map = new HashMap<>();
                map.put("ref", "一键登录");
                map.put("login_mode", "失败");
                map.put("login_failed_layer", "0");
                map.put("error_code", stateCode + "");
                MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);

                try {
                    JSONObject properties = new JSONObject();
                    properties.put("Login_mode", "一键登录");
                    properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                    properties.put("Operator_name", "CMCC");
                    properties.put("is_Success", false);
                    properties.put("LR_failure_Reasons", stateCode);
                    SensorsUtils.buryPoint("LoginResults", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (action == 9) {
            // Only toasts, uploads a log with code 9 and cleans up; no analytics event is sent for
            // this action.
            Toast.makeText(getActivity(), getString(R.string.password_change), Toast.LENGTH_LONG).show();
            LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, "9");

            dismisProgressDialog();
            pauseTimer();
        } else if (action == 1002) {
            int errorCode = intent.getIntExtra("dmFailCode", -1);
            LogF.i(TAG, "-----DM_FAIL_ACTION----- errorCode:" + errorCode);

            // 57350, 57351 and 57364 show dialogs instead of toasts, and 57354 also clears stored
            // SSO state through AuthWrapper; all codes share the cleanup and analytics below.
            switch (errorCode) {
                case 57345:
                case 57346:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_network_timeout) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_check_net), Toast.LENGTH_LONG).show();
                    break;
                case 57347:
                case 57348:
                case 57349:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    break;
                case 57350:
                case 57351:
                    LoginUtils.getInstance().showSimpleTipDialog(getActivity(), getString(R.string.login_number_is_closed)
                            + "(" + errorCode + ")，" + getString(R.string.recover_and_retry));
                    break;
                case 57354:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    AuthWrapper.getInstance(getActivity()).cleanSSO(null);
                    break;
                case 57357:
                case 57358:
                case 57359:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_open_error) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_connect_10086), Toast.LENGTH_LONG).show();
                    break;
                case 57360:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_network_timeout) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_retry_later), Toast.LENGTH_LONG).show();
                    break;
                case 57364:
                    LoginUtils.getInstance().showSimpleTipDialog(getActivity(), getString(R.string.login_number_is_abnormal)
                            + "(" + errorCode + ")，" + getString(R.string.edit_sms_to_10086));
                    break;
                case 57365:
                    Toast.makeText(getActivity(), getString(R.string.login_number_is_abnormal) + "(" + errorCode + ")，"
                            + getString(R.string.connect_10086), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.dm_error_login_error) + "(" + errorCode + ")，"
                            + getString(R.string.dm_error_retry_later), Toast
                            .LENGTH_LONG).show();
                    break;
            }

            LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, errorCode + "");
            dismisProgressDialog();
            pauseTimer();
            HashMap<String, String> map = new HashMap<>();
            map.put("ref", "一键登录");
            map.put("login_mode", "失败");
            map.put("login_failed_layer", "0");
            map.put("error_code", errorCode + "");
            MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);

            try {
                JSONObject properties = new JSONObject();
                properties.put("Login_mode", "一键登录");
                properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                properties.put("Operator_name", "CMCC");
                properties.put("is_Success", false);
                properties.put("LR_failure_Reasons", errorCode);
                SensorsUtils.buryPoint("LoginResults", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 1003) {
            int errorCode = intent.getIntExtra("authFailCode", -1);
            LogF.i(TAG, "-----AUTH_FAIL_ACTION----- errorCode:" + errorCode);
            // -100 only stops the watchdog, leaving the progress dialog up and no log uploaded.
            // Any other code falls back to SMS login and reports the code as login_failed_layer
            // with an empty error_code.
            switch (errorCode) {
                case -100:
                    pauseTimer();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.onekey_login_failed), Toast.LENGTH_LONG).show();
                    // changeToSmsloginActivity finishes the host activity, yet the cleanup and
                    // analytics below still run in this same call.
                    changeToSmsloginActivity();
                    LoginUtils.upLoadLoginLog(getActivity(), LoginUtils.getInstance().getLoginingUserName(), 0, errorCode + "");
                    dismisProgressDialog();
                    pauseTimer();
                    if(errorCode != -100){
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ref", "一键登录");
                        map.put("login_mode", "失败");
                        map.put("login_failed_layer", errorCode + "");
                        map.put("error_code", "");
                        MobclickAgent.onEvent(MyApplication.getApplication(), "Login", map);

                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("Login_mode", "一键登录");
                            properties.put("is_multi_card", LoginUtils.getInstance().getSimInfo(getActivity()).getSimCount() > 1);
                            properties.put("Operator_name", "CMCC");
                            properties.put("is_Success", false);
                            properties.put("LR_failure_Reasons", errorCode);
                            SensorsUtils.buryPoint("LoginResults", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Restarts the watchdog: any previous timer is cancelled and the tick count reset. The first
     * tick fires 15 s after the call and the next 15 s later, so the busy toast appears at 15 s
     * and the timeout log with code -1 is uploaded at 30 s. pauseTimer stops it earlier.
     */
    public void startTimer() {
        if (timer != null)
            timer.cancel();
        tickTime = 0;
        timer = new Timer();
        // first tick warns that the server is busy, second tick uploads a timeout log and stops
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the toast is posted to the UI thread while
                // the log upload is made directly.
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
     * Cancels rather than pauses: a cancelled java.util.Timer cannot be scheduled again, which is
     * why startTimer always builds a new one.
     */
    public void pauseTimer() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_AGREE_PROTOCOL && resultCode == Activity.RESULT_OK) {
            agreeProtocolAndLogin();
        }
    }

    /**
     * Stores consent first, so later login taps skip the protocol dialog, then runs the same login
     * sequence as the consented tap path.
     */
    private void agreeProtocolAndLogin() {
        SharePreferenceUtils.setDBParam("login_info", getActivity(), "has_read_service_agreement", true);
        showProgressDialog(getString(R.string.logged_in));
        startTimer();
        if (MyApplication.INCLUDE_YOUSHU) {
            MobileAgent.onEvent(getActivity(), "One-click_login_Initiate");
        }
        LoginUtils.getInstance().goLoginBySimId(getActivity(), currentSimId);
    }
}
