/*
 * The "About" screen, which shows the app version, an optional new-version dot, and rows for
 * update check, introduction, newbie guide, app sharing, log upload, agreement and privacy. The
 * presenter is injected through setPresenter, then initData builds the progress dialog and starts
 * the presenter, which calls back into updateVersionName and toggleProgressDialog. One onClick
 * handles every row: it first blocks all actions when offline, then branches on the view id. The
 * new-version dot mirrors a flag kept in shared preferences by VersionUpdate, and the check-update
 * row clears that flag.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.utils.HttpUrl;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.version.VersionUpdate;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.AboutContract;
import com.galratec.module_aboutme.ui.activity.ShareApplicationActivity;
import com.galratec.module_aboutme.ui.activity.UploadLogActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * 关于
 */
@NBSInstrumented
public class AboutFragment extends BaseFragment implements AboutContract.View, View.OnClickListener {

    /**
     * Base text sizes, multiplied by the app font scale in onAppFontSizeChanged.
     */
    private static final float APP_VERSION_FONT_SIZE = 18;
    private static final float CHECK_UPDATE_FONT_SIZE = 18;
    private TextView mAppVersion;
    private RelativeLayout mCheckUpLayout;
    private RelativeLayout mIntroduceLayout;
    private RelativeLayout mNewerGuildLayout;
    private RelativeLayout mShareAppLayout;
    private RelativeLayout mUploadLogLayout;
    private TextView mCheckUp;
    private ImageView mHasNewVersion;
    private TextView mIntroduce;
    private TextView mNewerGuild;
    private TextView mShareApp;
    private TextView mUploadLog;

    private RelativeLayout mAgreeLayout;
    private TextView mAgreeText;
    private TextView mPrivacyText;
    private View mPrivacyLayout;

    private AboutContract.Presenter mPresenter;
    private ProgressDialog mProgressDialog;


    public static AboutFragment newInstance(){
        return new AboutFragment();
    }

    /**
     * Binds every row and registers this fragment as their click listener, so onClick must handle
     * each of these ids.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mAppVersion = ( TextView ) rootView.findViewById( R.id.version );
        mCheckUpLayout = ( RelativeLayout ) rootView.findViewById( R.id.check_update_layout );
        mCheckUp = ( TextView ) rootView.findViewById( R.id.check_update_text );
        mHasNewVersion = ( ImageView ) rootView.findViewById( R.id.check_update_has_new_update );
        mNewerGuildLayout = ( RelativeLayout ) rootView.findViewById( R.id.newer_guide_layout );
        mNewerGuild = ( TextView ) rootView.findViewById( R.id.newer_guide_text );
        mIntroduceLayout = ( RelativeLayout ) rootView.findViewById( R.id.introduce_layout );
        mIntroduce = ( TextView ) rootView.findViewById( R.id.introduce_text );
        mShareAppLayout = ( RelativeLayout ) rootView.findViewById( R.id.share_app_layout );
        mShareApp = ( TextView ) rootView.findViewById( R.id.share_app_text );
        mUploadLogLayout = ( RelativeLayout ) rootView.findViewById( R.id.upload_log_layout );
        mUploadLog = ( TextView ) rootView.findViewById( R.id.upload_log_text );
        mCheckUpLayout.setOnClickListener( this );
        mNewerGuildLayout.setOnClickListener( this );
        mIntroduceLayout.setOnClickListener( this );
        mShareAppLayout.setOnClickListener( this );
        mUploadLogLayout.setOnClickListener( this );
        mAgreeText =  (TextView)rootView.findViewById(R.id.agree_layout_text);
        mAgreeLayout =  (RelativeLayout)rootView.findViewById(R.id.agree_layout);
        mAgreeLayout.setOnClickListener(this);

        mPrivacyText = rootView.findViewById(R.id.tv_privacy_text);
        mPrivacyLayout = rootView.findViewById(R.id.privacy_layout);
        mPrivacyLayout.setOnClickListener(this);
        // The login user name is checked as a phone number; for a number outside mainland China
        // the newbie guide row is removed from the layout.
        String mLoginUserAddress = MainProxy.g.getServiceInterface().getLoginUserName();
        //检查号码是否是国内手机号,不是就隐藏新手指南
        if(PhoneUtils.isNotChinaNum(mLoginUserAddress)) {
            mNewerGuildLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAppFontSizeChanged(float tempFontSizeScale) {
        super.onAppFontSizeChanged(tempFontSizeScale);
        if (tempFontSizeScale > 1.6f) {
            tempFontSizeScale = 1.6f;
        }
        mAppVersion.setTextSize(APP_VERSION_FONT_SIZE*tempFontSizeScale);
        mCheckUp.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mIntroduce.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mNewerGuild.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mShareApp.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mUploadLog.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mAgreeText.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
        mPrivacyText.setTextSize(CHECK_UPDATE_FONT_SIZE*tempFontSizeScale);
    }

    /**
     * Must be called before initData, because initData calls mPresenter.start() without a null
     * check.
     */
    public void setPresenter(@NonNull AboutContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_2c2c2c));
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条的形式为圆形转动的进度条
        mProgressDialog.setMessage(getString(R.string.waitting));//设置提示的信息
        mProgressDialog.setCancelable(true);//设置是否可以通过点击Back键取消
        mProgressDialog.setCanceledOnTouchOutside(false);//设置在点击Dialog外是否取消Dialog进度条
        mProgressDialog.setIndeterminate(false);//设置进度条是否为不明确
        mPresenter.start();
        showNewVersionTag();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }


    @Override
    public void updateVersionName(String versionName) {
        String versionText = null;
        if (!isDebugMode(getActivity())) {
            versionText = versionName.contains("Beta") ? versionName.replace("Beta", "") : versionName;
        } else {
            versionText = versionName;
        }
        mAppVersion.setText(versionText);
    }

    @Override
    public void toggleProgressDialog(boolean show) {
        if (show)
            mProgressDialog.show();
        else
            mProgressDialog.dismiss();
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; if reading it throws, the result stays
     * false, so the screen behaves as a release build.
     */
    public boolean isDebugMode(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (isDebug);
    }

    @Override
    public void onClick(View v) {
        // Every row needs the network, so when offline all of them only show a toast; the trace
        // exit is called before the early return so the traced event is still closed.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(!AndroidUtil.isNetworkConnected(getActivity())){
            BaseToast.makeText(getActivity(),getActivity().getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int i = v.getId();
        if (i == R.id.check_update_layout) {
            // After the check starts, the stored new-version flag is cleared and the dot is
            // hidden, so the dot also stays hidden when the screen is opened again.
            VersionUpdate.getInstance().checkVersionUpdate(mContext, "from_download_direct");
            VersionUpdate.updateCheckUpdateVersionStatusToSP(false);
            showNewVersionTag(false);
        } else if (i == R.id.introduce_layout) {
            String url_ = "https://app.example/miyoufm/introduce/page/index.html";
            // The locale parameter is added to the fixed introduction page before it is opened in
            // the browser.
            String finalUrl = HttpUrl.addLocaleParam(url_);
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(getActivity(), finalUrl);
        } else if (i == R.id.newer_guide_layout) {
            String GUIDE_URL_PRODUCT = "http://203.0.113.58:8080/feixin_new/newer/index.html";
            // The guide URL and its on/off switch come from stored preferences, with the literal
            // as the default URL and false as the default switch, so the click does nothing until
            // the switch has been stored as true.
            String url_ = (String) SharePreferenceUtils.getDBParam(getActivity(), "url_rcsNewbieGuide", GUIDE_URL_PRODUCT);
            boolean isOpen = (Boolean) SharePreferenceUtils.getDBParam(getActivity(), "url_rcsNewbieGuide_open", false);
            if (isOpen) {
                String finalUrl = HttpUrl.addLocaleParam(url_);
                EnterPriseProxy.g.getUiInterface().jumpToBrowser(getActivity(), finalUrl);
            }

        } else if (i == R.id.share_app_layout) {
            UmengUtil.buryPoint(getActivity(), "me_share", "我tab-分享客户端", 0);
            LocalManageUtil.getSelectStatus(getContext());
            String mobile = LoginDaoImpl.getInstance().queryLoginUser(mContext);
            // Hong Kong numbers open the native share screen; every other number opens the
            // operator's share page as an H5 page with a request token and access to the activity
            // center.
            boolean hk = NumberUtils.isHongKongPhoneNumber(mobile);
            if(hk){
                Intent it  = new Intent(getActivity(), ShareApplicationActivity.class);
                startActivity(it);
            }else {
                WebConfig webConfig = new WebConfig.Builder()
                        .enableRequestToken(true)
                        .enableGoToActCenter(true)
                        .build(getString(R.string.share_yunying_url));
                EnterPriseProxy.g.getUiInterface().gotoEnterpriseH5Activity(getActivity(), webConfig);
            }


        } else if (i == R.id.upload_log_layout) {
            Intent it  = new Intent(getActivity(), UploadLogActivity.class);
            startActivity(it);

        }else if(i == R.id.agree_layout){
            MainProxy.g.getUiInterface().goToAgreementPage(requireActivity());
        }else if(i == R.id.privacy_layout) {
            // The privacy page opens without a request token and with enableBrowserProcess set to
            // false.
            WebConfig config = new WebConfig.Builder()
                    .enableBrowserProcess(false)
                    .enableRequestToken(false)
                    .build(getString(R.string.s_privacy_url));

            EnterPriseProxy.g.getUiInterface().jumpToBrowser(requireActivity(), config);
         }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Restores the dot from the flag stored in preferences.
     */
    private void showNewVersionTag() {
        boolean show = VersionUpdate.getCheckUpdateVersionStatusToSP();
        showNewVersionTag(show);
    }

    /**
     * The null checks let this run even when the view is not bound.
     */
    private void showNewVersionTag(boolean show) {
        if (show) {
            if (mHasNewVersion != null) {
                mHasNewVersion.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHasNewVersion != null) {
                mHasNewVersion.setVisibility(View.GONE);
            }
        }
    }
}
