/*
 * Drives the "me" tab: a profile card with name, number, avatar and card-level badge, plus entries
 * for favorites, settings and the QR code, and one of two stub layouts picked by the login number.
 * The multi-call layout is used for non-China numbers; the China-number layout holds balance,
 * remaining data, call minutes, points and sign-in, and the wallet, online-hall, welfare and
 * feixiang entries. MePresenter, created in initDataLazy, reports back through the
 * MeContract.IView callbacks (refreshProfileUI, refreshProfilePhoto, updateMultiTime,
 * refreshAuthComplete), and each of them moves to the UI thread before touching views. Balance and
 * card-level data arrive through proxy and request-utility callbacks, and three broadcast
 * receivers registered in initDataLazy keep the presenter, the auth state and the points display
 * current. mHide suppresses profile redraws while the page is paused, and two flags remember which
 * outside page was opened so the next resume can fire a matching points task.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CalTextLength;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.glide.GlidePhotoLoader;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.callback.HbAuthCallback;
import com.cmcc.cmrcs.android.ui.dialogs.HbAuthDialog;
import com.cmcc.cmrcs.android.ui.dialogs.RedPaperProgressDialog;
import com.cmcc.cmrcs.android.ui.fragments.HomeFragment;
import com.cmcc.cmrcs.android.ui.utils.AdConfigRequestUtil;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.version.VersionUpdate;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.contract.MeContract;
import com.galratec.module_aboutme.model.MyProfileCard;
import com.galratec.module_aboutme.model.gotone.SaleInfoResponeBean;
import com.galratec.module_aboutme.presenter.MePresenter;
import com.galratec.module_aboutme.ui.activity.FavoriteActivity;
import com.galratec.module_aboutme.ui.activity.MultiCallRechargeListActivity;
import com.galratec.module_aboutme.ui.activity.MultiCallRechargeManageActivity;
import com.galratec.module_aboutme.ui.activity.QRCodeActivity;
import com.galratec.module_aboutme.ui.activity.SettingActivity;
import com.galratec.module_aboutme.ui.activity.UserProfileShowActivity;
import com.galratec.module_aboutme.utils.AuthenticationStateLoader;
import com.galratec.module_aboutme.utils.GotoneRequestUtil;
import com.galratec.module_aboutme.utils.PointGuidelineHelper;
import com.obvalin.redpaper.sdk.IQueryHbAuthCallback;
import com.obvalin.redpaper.utils.SdkInitManager4Red;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Setting;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.moduleonlinehall.IOnlinehallUI;
import com.fendarel.module.proxys.moduleonlinehall.OnlinehallProxy;
import com.fendarel.module.proxys.moduleredpager.RedpagerProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Description :个人中心
 */
@NBSInstrumented
public class MeFragment  extends HomeFragment implements  MeContract.IView, View.OnClickListener
{
    private static final String TAG = "MeFragment";
    /**
     * Base text sizes, each multiplied by the app font-size rate in onAppFontSizeChanged;
     * TextView.setTextSize(float) treats the value as sp. For example, a rate of 1.2 gives the
     * title 20 × 1.2 = 24sp and the setting rows 18 × 1.2 = 21.6sp.
     */
    private final float TITLE_FONT_SIZE = 20f;
    private final float NAME_FONT_SIZE = 26f;
    private final float CARD_PHOTO_NUM_FONT_SIZE = 14f;
    private final float SETTING_ITEM_TEXT_FONT_SIZE = 18f;
    private static final float WFCOPY_WRITING_TEXT_FONT_SIZE = 14f;
    private final float CHECK_USER_PROFILE_FONT_SIZE = 16f;
    /**
     * Profile-card texts; mNameEmptyHint takes the place of mName whenever the profile has no name
     * (see refreshProfileUI).
     */
    TextView mName, mPhotonum;
    TextView mNameEmptyHint;
    TextView mTitle;
    ImageView mHeadPhoto,mHeadPhotoBg;
    /**
     * Created in initDataLazy and also registered there as a broadcast receiver; onResumeLazy
     * dereferences it without a null check, so it relies on initDataLazy having run first.
     */
    private MePresenter mMePresenter;
    /**
     * Progress dialog for the wallet entry, obtained in onClick and dismissed by whichever
     * queryHbAuth callback in goToRedpager answers.
     */
    RedPaperProgressDialog mRedPaperProgressDialog;
    ImageView mQrcodeBtn;
    TextView mMutilCallTime;
    /**
     * Set only when the login number is not a China number; otherwise it stays null.
     */
    View mLayoutForMultiCall;
    /**
     * True from onPauseLazy until the next onResumeLazy; while true, refreshProfileUI and
     * refreshProfilePhoto drop their updates.
     */
    private boolean mHide;
    RelativeLayout mMutilCallTimeLayout;
    LinearLayout mMutilCallToRechargeLayout;
    TextView mRedpagerText;
    TextView mWelfareText;
    TextView mFeixiangText;
    TextView mCollectText;
    WebView mWebView;

    RelativeLayout mCollect, mFeixiang;
    /**
     * Authorisation dialog shown when the wallet query reports denied; each HbAuthCallback branch
     * dismisses it and sets it back to null.
     */
    HbAuthDialog mHbAuthDialog;
    /**
     * Remaining multi-call minutes read from preferences in loadCacheMultiCallDuration, defaulting
     * to 0 when nothing is cached.
     */
    int leftDuration = 0;
    RelativeLayout AuthLY, mWelfare,mOnlineHallLayout;
    TextView mMutilCallNameText;
    private TextView mOnlineHallText;
    ImageView AuthView;
    RelativeLayout mSettingApp,mRedpagerLayout;
    TextView mSettingAppText;
    ImageView mHasNewTag;

    TextView mMutilCallUnit, mMoneyUnit, mLiulianngUnit;

    TextView mMoneyNameText;
    TextView mMoneyText;

    TextView mReminFlowNameText;
    TextView mReminFlowText;

    TextView mWfCopywriting;
    ImageView mWfRedDot;

    /**
     * Static, so the values outlive a single fragment instance; -1 means no state yet.
     * initCompleteState shows a completion row only when mAuthState equals 2, and
     * refreshAuthComplete stores the last completeState in mCompleteState.
     */
    private static int mAuthState = -1;
    private static int mCompleteState = -1;

    /*Auth complete*/
    RelativeLayout GoToAuthRY;
    TextView tvCardImprove, tvNotPass;
    LinearLayout llCardImprove, llCardNotPass;
    private RelativeLayout mRlPerson;/*点击个人名片*/
    ImageView mNumIndentification;
    RelativeLayout mProfilePhotoOut;

    /**
     * Set in onClick when the wallet or online-hall page is opened; the next onResumeLazy fires
     * the matching "quit" points task once and clears both.
     */
    private boolean isFromHeBao = false;
    private boolean isFromWangTing = false;

    /**
     * Rebuilt each time the points guide is shown in checkIfShowIntegralGuide.
     */
    private PointGuidelineHelper mPointGuidelineHelper;

    /**
     * Points and sign-in views inside the China-number stub; they stay null when the multi-call
     * stub is used instead.
     */
    RelativeLayout mRlSignMultiTime;
    LinearLayout mGoToSignBt;
    TextView mPoint;
    TextView mPointHint;
    TextView mSign;
    View mPointNew;

    /**
     * Kept in a field so unRegisterPointTaskReceiver can unregister the same instance.
     */
    PointTaskReceiver mPointTaskReceiver;
    /**
     * Non-null only when the China-number stub was inflated; several methods test it to decide
     * whether the balance, points and entry views exist.
     */
    LinearLayout mChinaNumView;

    @Override
    protected void onAppFontSizeChanged(float rate)
    {
        super.onAppFontSizeChanged(rate);
        mTitle.setTextSize(TITLE_FONT_SIZE * rate);
        // The medium sans-serif typeface is applied again on every rate change, together with the
        // new size.
        mTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mName.setTextSize(NAME_FONT_SIZE * rate);
        mNameEmptyHint.setTextSize(CHECK_USER_PROFILE_FONT_SIZE * rate);
        mPhotonum.setTextSize(CARD_PHOTO_NUM_FONT_SIZE * rate);
        if(mChinaNumView != null) {
            mRedpagerText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
            mWelfareText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
            mFeixiangText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
        }
        if(mOnlineHallText != null) {
            mOnlineHallText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
        }
        if(mWfCopywriting != null){
            mWfCopywriting.setTextSize(WFCOPY_WRITING_TEXT_FONT_SIZE * rate);
        }
        mSettingAppText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
        mCollectText.setTextSize(SETTING_ITEM_TEXT_FONT_SIZE * rate);
    }

    /**
     * Looks up the header and bottom views that every layout has, then inflates one of the two
     * stubs according to the login number, and finally sets the badges from stored state. Every
     * clickable row uses this fragment as its listener, so all taps arrive in onClick.
     */
    @Override
    public void initViews( View view) {
        super.initViews(view);

        mRlPerson = (RelativeLayout) view.findViewById(R.id.rl_person);

        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mQrcodeBtn = (ImageView) view.findViewById(R.id.qr_code_imageview);

        mProfilePhotoOut = (RelativeLayout) view.findViewById(R.id.profile_photo_out);
        mHeadPhoto = (ImageView) view.findViewById(R.id.card_head_photo);
        mHeadPhotoBg = (ImageView)view.findViewById(R.id.avatar_bg_id);
        mName = (TextView) view.findViewById(R.id.card_name);
        mPhotonum = (TextView) view.findViewById(R.id.card_photo_num);
        mHasNewTag = (ImageView)view.findViewById(R.id.setting_has_new_update);
        mNameEmptyHint = (TextView) view.findViewById(R.id.card_name_hint);
        mNumIndentification = (ImageView) view.findViewById(R.id.num_identification);
        // the profile-completion rows that initCompleteState shows or hides
        llCardImprove = (LinearLayout) view.findViewById(R.id.ll_card_improve);
        tvCardImprove = (TextView) view.findViewById(R.id.tv_card_improve);
        llCardNotPass = (LinearLayout) view.findViewById(R.id.ll_card_not_pass);
        tvNotPass = (TextView) view.findViewById(R.id.tv_not_pass);
        mRlPerson.setOnClickListener(this);
        mNumIndentification.setOnClickListener(this);

        mCollect = (RelativeLayout) view.findViewById(R.id.collect);
        mCollect.setOnClickListener(this);
        mCollectText = (TextView) view.findViewById(R.id.collect_text);
        mSettingApp = (RelativeLayout) view.findViewById(R.id.setting);
        mSettingApp.setOnClickListener(this);
        mSettingAppText = (TextView)view.findViewById(R.id.setting_app_text);
        mQrcodeBtn.setOnClickListener(MeFragment.this);
        // The login user name picks the layout. If PhoneUtils.isNotChinaNum is true, the
        // multi-call stub is inflated; otherwise the China-number stub is. Only one of the two is
        // inflated, so the fields found in the other stay null.
        String mLoginUserAddress = MainProxy.g.getServiceInterface().getLoginUserName();
        if (PhoneUtils.isNotChinaNum(mLoginUserAddress)){
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.multi_call_view_stub);
            // ViewStub.inflate swaps the stub for its layout and returns the new root; a stub can
            // only be inflated once.
            mLayoutForMultiCall = viewStub.inflate();
            if (mLayoutForMultiCall != null){
                mLayoutForMultiCall.setOnClickListener(this);
            }
        }else{
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.china_num_view_stub);
            mChinaNumView = (LinearLayout) viewStub.inflate();
            if(mChinaNumView != null) {
                mRlSignMultiTime = (RelativeLayout) mChinaNumView.findViewById(R.id.rl_sign_multi_call_time);
                mGoToSignBt = (LinearLayout) mChinaNumView.findViewById(R.id.go_to_sign_bt);
                mPoint = (TextView) mChinaNumView.findViewById(R.id.point);
                mPointHint = (TextView) mChinaNumView.findViewById(R.id.sign_duration_text);
                // A custom hint for the points row, stored in the DB parameters; an empty value
                // keeps the hint text from the layout.
                String pointText = (String)SharePreferenceUtils.getDBParam(MyApplication.getAppContext(), "key_point_text_hint", "");
                if (!(TextUtils.isEmpty(pointText))){
                    mPointHint.setText(pointText);
                }
                mSign = (TextView) mChinaNumView.findViewById(R.id.txt_sign);
                mPointNew = mChinaNumView.findViewById(R.id.point_new_hint);
                // key_point_new_show defaults to true, so the "new" marker shows until either
                // sign-in row is clicked and writes false. getParam returns an Object, so
                // equals(false) compares it with a boxed Boolean.FALSE.
                if (SharePreferenceUtils.getParam(MyApplication.getAppContext(), "key_point_new_show", true).equals(false)){
                    mPointNew.setVisibility(View.GONE);
                }
                mMutilCallTimeLayout = (RelativeLayout) mChinaNumView.findViewById(R.id.internet_mutil_call_layout_id);
                mMutilCallToRechargeLayout = (LinearLayout) mChinaNumView.findViewById(R.id.internet_mutil_call_to_recharge_layout_id);
                mMutilCallNameText = (TextView) mChinaNumView.findViewById(R.id.mutil_call_name_text);
                mMutilCallTime = (TextView) mChinaNumView.findViewById(R.id.mutil_call_number_text);
                mMutilCallUnit = (TextView) mChinaNumView.findViewById(R.id.mutil_call_unit);

                mMoneyNameText = (TextView) mChinaNumView.findViewById(R.id.money_name_text);
                mMoneyText = (TextView) mChinaNumView.findViewById(R.id.money_number_text);
                mMoneyUnit = (TextView) mChinaNumView.findViewById(R.id.money_unit);
                mReminFlowNameText = (TextView) mChinaNumView.findViewById(R.id.liuliang_name_text);
                mReminFlowText = (TextView) mChinaNumView.findViewById(R.id.liuliang_number_text);
                mLiulianngUnit = (TextView) mChinaNumView.findViewById(R.id.liuliang_unit);


                mRedpagerLayout = (RelativeLayout)mChinaNumView.findViewById(R.id.redpager);
                mOnlineHallLayout = (RelativeLayout)mChinaNumView.findViewById(R.id.onlinehall);

                mOnlineHallText = (TextView)mChinaNumView.findViewById(R.id.onlinehall_text);
                mRedpagerText = (TextView)mChinaNumView.findViewById(R.id.repager_text);

                mWelfare = (RelativeLayout)mChinaNumView.findViewById(R.id.welfare);
                mWelfareText = (TextView)mChinaNumView.findViewById(R.id.welfare_text);
                mWfRedDot = (ImageView)mChinaNumView.findViewById(R.id.wfRedDot);
                mWfCopywriting = (TextView)mChinaNumView.findViewById(R.id.wfCopywriting);
                mFeixiang = (RelativeLayout)mChinaNumView.findViewById(R.id.feixiang);
                mFeixiangText = (TextView)mChinaNumView.findViewById(R.id.feixiang_text);

                mWelfare.setOnClickListener(this);
                mFeixiang.setOnClickListener(this);
                mRedpagerLayout.setOnClickListener(this);
                mOnlineHallLayout.setOnClickListener(this);
                mMutilCallTimeLayout.setOnClickListener(this);
                mMutilCallToRechargeLayout.setOnClickListener(this);
                // The balance and data rows get listeners, but onClick only records an analytics
                // event for them.
                mChinaNumView.findViewById(R.id.user_money).setOnClickListener(this);
                mChinaNumView.findViewById(R.id.layout_flow).setOnClickListener(this);
                mRlSignMultiTime.setOnClickListener(this);
                mGoToSignBt.setOnClickListener(this);

            }
        }
        // These run for both layouts, and each one tolerates views that were not inflated:
        // showOnlineHall checks mOnlineHallLayout, showCopywriting mWfCopywriting, showUpdateMark
        // mWfRedDot and showHasNewTag mHasNewTag.
        showOnlineHall();
        showHasNewTag(getActivity());
        showCopywriting(getActivity());
        showUpdateMark(getActivity());
    }

    /**
     * @description : 显示或隐藏网厅
     */
    private void showOnlineHall(){
        if (mOnlineHallLayout != null){
            if (PhoneUtils.localNumIsCMCC()){
                mOnlineHallLayout.setVisibility(View.VISIBLE);
            }else{
                mOnlineHallLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unregisters the receivers that initDataLazy registered. Because all the calls share one try
     * block, an exception from an earlier call, such as unregistering a receiver that was never
     * registered, is logged and the later calls are skipped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            getActivity().unregisterReceiver(mAuthStateReceiver);
            // A non-null presenter means initDataLazy ran, and that method also registered the
            // presenter and the point-task receiver.
            if (mMePresenter != null)
            {
                getActivity().unregisterReceiver(mMePresenter);
                unRegisterPointTaskReceiver();
            }
        }
        catch (Exception e)
        {
            LogF.e(TAG, e.getMessage());
        }
    }

    /**
     * Clears mHide and lets the presenter refresh stale data. Until the presenter reports a first
     * profile refresh, it reloads the profile, the balance and the card-level info; after that it
     * only requeries the multi-call minutes, and not at all for HK login numbers. It then fires
     * any pending "quit" points task and refreshes the points display.
     */
    @Override
    public void onResumeLazy()
    {
        super.onResumeLazy();
        mHide = false;
        mMePresenter.updateDataIfNeed();
        if (!mMePresenter.hasFirstRefreshProfile())
        {
            Log.d(TAG, "onresume reloadprofile");
            mMePresenter.loadProfile();
            loadPersonBanlance();
            loadNumSaleInfo();
        }
        else if (!NumberUtils.isHKLoginNum(mContext))
        {
            mMePresenter.requeryMutilTime();
        }
        // The wallet flag is checked first, so if both flags were set only the wallet quit task
        // fires. Both are cleared afterwards so each outside visit yields at most one quit task.
        if (isFromHeBao) {
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_he_bao_pay_quit");
        } else if (isFromWangTing) {
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_cmcc_hall_quit");
        }
        isFromHeBao = false;
        isFromWangTing = false;

        // The points and sign labels exist only in the China-number block; hasSign picks between
        // the "already signed" and "to sign" strings.
        if(mChinaNumView != null) {
            mPoint.setText(BonusPointsProxy.g.getServiceInterface().getLoginUserTotalPoints());
            if (BonusPointsProxy.g.getServiceInterface().hasSign()){
                mSign.setText(getResources().getString(R.string.tip_already_sign));
            }else{
                mSign.setText(getResources().getString(R.string.tip_to_sign));
            }
        }

        checkIfShowIntegralGuide();
    }

    /**
     * The integral-guide flag in Setting is true while the guide still has to be shown, and
     * dismissing the guide sets it to false. The guide also needs the sign-in row as its anchor,
     * so it never appears on the multi-call layout.
     */
    private void checkIfShowIntegralGuide() {
        if (Setting.getInstance().isIntegralGuideShowed() && mRlSignMultiTime != null) {
            // new Handler() binds to the calling thread's looper, so the guide is built 100 ms
            // later on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pop stub is looked up only when no view with sub_inflated_id exists yet;
                    // on later calls the container created by the first inflate is reused.
                    ViewGroup container = (ViewGroup) getContentView().findViewById(R.id.sub_inflated_id);
                    if (container == null) {
                        ViewStub viewStub = (ViewStub) getContentView().findViewById(R.id.pop_view_stub);
                        container = (ViewGroup) viewStub.inflate();
                    }

                    mPointGuidelineHelper = new PointGuidelineHelper();
                    // Dismissing the guide clears the Setting flag, so checkIfShowIntegralGuide
                    // will not build it again.
                    mPointGuidelineHelper.setOnDismissListener(new PointGuidelineHelper.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Setting.getInstance().setIntegralGuideShowed(false);
                        }
                    });

                    // Tapping the guide opens the points page and then hides the guide.
                    mPointGuidelineHelper.show(mRlSignMultiTime, container,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    navigateToPointPage();
                                    mPointGuidelineHelper.hide();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });

                    // Whenever a layout pass happens while the guide is showing, the guide is told
                    // where its anchor now sits.
                    mRlSignMultiTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mPointGuidelineHelper != null && mPointGuidelineHelper.isShowing()){
                                mPointGuidelineHelper.onAnchorLocationChange(mRlSignMultiTime);
                            }
                        }
                    });
                }
            }, 100);
        }
    }

    /**
     * The points-task URL comes from the DB parameters, with a built-in default when none is
     * stored. The page opens in the in-app browser with token requests enabled, and the "get user
     * point" task fires right after.
     */
    private void navigateToPointPage(){
        String pointTaskH5Url = (String)SharePreferenceUtils.getDBParam(getActivity(), "key_get_point_task_h5_url", "https://points.example/hfx_front/pointSystem/index.html");
        WebConfig webConfig = new WebConfig.Builder()
                .enableRequestToken(true)
                .build(pointTaskH5Url);
        EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, webConfig);
        BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_get_user_point");
    }

    /**
     * On becoming visible, the cached multi-call minutes are reloaded one second later on the main
     * thread. If the fragment has been detached by then, loadCacheMultiCallDuration finds no
     * activity or fails its isAdded check and does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            HandlerThreadFactory.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCacheMultiCallDuration();
                }
            }, 1000);
        }
    }

    /**
     * Creates and starts the presenter and registers it for the login-success and
     * SIM-state-changed actions. It also registers the auth-state receiver, loads the profile and
     * registers the point-task receiver; onDestroy undoes these registrations.
     */
    @Override
    public void initDataLazy()
    {
        mMePresenter = new MePresenter(getActivity(), this);
        mMePresenter.start();
        IntentFilter filter = new IntentFilter("com.cmic.chatbotapp.core.juphoonwrapper.impl.zenrimex.loginSuccessState");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        getActivity().registerReceiver(mMePresenter, filter);
        // The receiver for this action only writes a log line.
        IntentFilter authFilter = new IntentFilter("android.action.cmcc.auth.state.update");

        mAuthStateReceiver = new AuthStateReceiver();
        getActivity().registerReceiver(mAuthStateReceiver, authFilter);
        mMePresenter.loadProfile();
        registerPointTaskReceiver();

    }
    
    /**
     * @description : 保留两位小数，不够的补零
     * @params : [total]
     * @return : java.lang.String
     */
    public static String formatFloat(float total)
    {
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(total);
    }

    /**
     * Does nothing without a network connection. Otherwise it asks the online-hall proxy for money
     * and remaining data, converts the data figure to a readable unit off the UI thread, and posts
     * the texts to the main thread. The cached minutes are loaded at once, while that request is
     * still pending.
     */
    @Override
    public void loadPersonBanlance(){
        if (!AndroidUtil.isNetworkConnected(mContext)){
            return;
        }
        OnlinehallProxy.g.getUiInterface().getRemainMoneyAndFlow(getActivity(), new IOnlinehallUI.GetRemainMoneyAndFlowListener() {
            @Override
            public void onResponse(final String money, final String remainFlow) {
                LogF.i(TAG, "剩余流量:" + remainFlow);

                // remainFlow is read as a number of kilobytes. If it is not numeric, total stays
                // 0, so the raw string is displayed with the KB unit.
                Float total = 0f;
                try{
                    total = Float.valueOf(remainFlow);
                }catch (NumberFormatException n){
                }
                // Defaults to the original string, so values of 1024 or less are shown exactly as
                // received, without formatting.
                String flow = remainFlow;
                final String unit;
                // Example: 2097152 gives 2097152 / 1048576 = 2, so "2.00" G; 1536 gives 1536 /
                // 1024 = 1.5, so "1.50" M. Exactly 1024 is not greater than 1024, so it stays
                // "1024" KB.
                if (total > 1024 * 1024f){
                    flow = formatFloat(total / (1024 * 1024));
                    unit = "G";
                }else if(total > 1024f){
                    flow = formatFloat(total / 1024);
                    unit = "M";
                }else{
                    unit = "KB";
                }
                final String flowText = flow;
                HandlerThreadFactory.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the main thread and stops if the fragment has been removed
                        // meanwhile, because the views and mContext may no longer be usable. It
                        // also stops when the China-number layout, which holds these views, is absent.
                        if (!MeFragment.this.isAdded() || mChinaNumView == null) {
                            return;
                        }

                        // The money string is shown exactly as the proxy returned it, and the
                        // currency unit comes from resources.
                        mMoneyText.setText(money);
                        if (MeFragment.this.isAdded()) {
                            mMoneyUnit.setText(ResUtil.getString(mContext, R.string.yuan));
                        }
                        mReminFlowText.setText(flowText);
                        mLiulianngUnit.setText(unit);
                    }
                });
            }
        });
        // Runs synchronously, so the minutes usually appear before the balance callback arrives.
        loadCacheMultiCallDuration();
    }

    @Override
    public void loadNumSaleInfo() {
        GotoneRequestUtil.getInstance().requestNumSaleInfo(new GotoneRequestUtil.CallBack() {
            @Override
            public void onSuccess(final SaleInfoResponeBean.body s) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNumIndentification != null) {
                                if(s != null && "C001".equals(s.custType) && !TextUtils.isEmpty(s.userLevel))
                                {
                                    displayNumIndentify(s);
                                } else {
                                    mNumIndentification.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String e) {
                LogF.e(TAG, "loadNumSaleInfo e = " + e);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNumIndentification != null) {
                                mNumIndentification.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void updateMultiTime(final int duration) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMutilCallTime != null && getActivity() != null) {
                        mMutilCallTime.setText(duration + "");
                    }
                }
            });
        }
    }

    /**
     * @description: 信息卡类型标识
     * @params: [s]
     * @return: void
     */
    private void displayNumIndentify(SaleInfoResponeBean.body s) {
        mNumIndentification.setVisibility(View.VISIBLE);
        switch (s.userLevel) {
            case "1": {
                // The inner switch is on a constant, so only its matching case runs; each level
                // therefore reaches exactly one drawable.
                switch (0) {
                    case 0: {
                        mNumIndentification.setImageResource(R.drawable.gotone_silver_card);
                        return;
                    }
                    case 1: {
                        mNumIndentification.setImageResource(R.drawable.gotone_gold_card);
                        return;
                    }
                    case 2: {
                        mNumIndentification.setImageResource(R.drawable.gotone_platinum_card);
                        return;
                    }
                    case 3: {
                        mNumIndentification.setImageResource(R.drawable.gotone_diamond_card);
                        return;
                    }
                    default: {
                        mNumIndentification.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case "2": {
                switch (1) {
                    case 0: {
                        mNumIndentification.setImageResource(R.drawable.gotone_silver_card);
                        return;
                    }
                    case 1: {
                        mNumIndentification.setImageResource(R.drawable.gotone_gold_card);
                        return;
                    }
                    case 2: {
                        mNumIndentification.setImageResource(R.drawable.gotone_platinum_card);
                        return;
                    }
                    case 3: {
                        mNumIndentification.setImageResource(R.drawable.gotone_diamond_card);
                        return;
                    }
                    default: {
                        mNumIndentification.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case "3": {
                switch (2) {
                    case 0: {
                        mNumIndentification.setImageResource(R.drawable.gotone_silver_card);
                        return;
                    }
                    case 1: {
                        mNumIndentification.setImageResource(R.drawable.gotone_gold_card);
                        return;
                    }
                    case 2: {
                        mNumIndentification.setImageResource(R.drawable.gotone_platinum_card);
                        return;
                    }
                    case 3: {
                        mNumIndentification.setImageResource(R.drawable.gotone_diamond_card);
                        return;
                    }
                    default: {
                        mNumIndentification.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case "4": {
                switch (3) {
                    case 0: {
                        mNumIndentification.setImageResource(R.drawable.gotone_silver_card);
                        return;
                    }
                    case 1: {
                        mNumIndentification.setImageResource(R.drawable.gotone_gold_card);
                        return;
                    }
                    case 2: {
                        mNumIndentification.setImageResource(R.drawable.gotone_platinum_card);
                        return;
                    }
                    case 3: {
                        mNumIndentification.setImageResource(R.drawable.gotone_diamond_card);
                        return;
                    }
                    default: {
                        mNumIndentification.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Any other level string, for example "5", hides the badge that the first line of this
            // method made visible.
            default: {
                mNumIndentification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the cached minutes for the current login user under the key made of the login number
     * followed by "multi_call_duration_left"; an empty login number skips everything. The texts
     * are set only while the fragment is added, because getString needs an attached fragment.
     */
    private void loadCacheMultiCallDuration(){
        Activity activity = getActivity();
        if (activity != null){
            String num = LoginDaoImpl.getInstance().queryLoginUser(activity);
            if (!(TextUtils.isEmpty(num))){
                // getParam returns an Object; with the Integer default of 0, an absent key gives
                // 0, and the cast unboxes a stored Integer.
                leftDuration = (int)SharePreferenceUtils.getParam(activity, num + "multi_call_duration_left", 0);
                if (isAdded()){
                    LogF.i(TAG, "从缓存中获取飞信电话通话时长" + leftDuration);
                    if (mMutilCallTime != null){
                        mMutilCallTime.setText(leftDuration + "");
                    }
                    if (mMutilCallUnit != null){
                        mMutilCallUnit.setText(getString(R.string.minute));
                    }
                }
            }
        }
    }

    /**
     * Registered in initDataLazy for the auth-state update action; on receipt it only logs.
     */
    class AuthStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MeFragment", "update auth state");
        }
    }

    private AuthStateReceiver mAuthStateReceiver;


    private void initAuthState(final int authState){
    }

    /**
     * Hides both completion rows unless the url_scComplete_open switch in the DB parameters is
     * true and the static mAuthState equals 2. Otherwise completeState picks the row: -1 hides
     * both; 0, 1 and 2 show the improve row with the unfinished, in-progress or success text; 3
     * shows the not-passed row. Any other value leaves visibility as it was.
     */
    private void initCompleteState(int completeState) {
        Log.d(TAG, "completeState "+completeState);


        // getDBParam returns an Object, so the stored switch is unboxed through a boolean cast,
        // with false as the default.
        if (!(boolean)SharePreferenceUtils.getDBParam(getContext(), "url_scComplete_open", false)){
            llCardImprove.setVisibility(View.GONE);
            llCardNotPass.setVisibility(View.GONE);
            return;
        }
        if (mAuthState != 2){
            llCardImprove.setVisibility(View.GONE);
            llCardNotPass.setVisibility(View.GONE);
            return;
        }

        switch (completeState){
            case -1:
                llCardImprove.setVisibility(View.GONE);
                llCardNotPass.setVisibility(View.GONE);
                break;
            case 0:
                llCardImprove.setVisibility(View.VISIBLE);
                llCardNotPass.setVisibility(View.GONE);
                tvCardImprove.setText(getResources().getString(R.string.auth_complete_unfinish));
                break;
            case 1:
                llCardImprove.setVisibility(View.VISIBLE);
                llCardNotPass.setVisibility(View.GONE);
                tvCardImprove.setText(getResources().getString(R.string.auth_complete_authing));
                break;
            case 2:
                llCardImprove.setVisibility(View.VISIBLE);
                llCardNotPass.setVisibility(View.GONE);
                tvCardImprove.setText(getResources().getString(R.string.auth_complete_success));
                break;
            case 3:
                llCardImprove.setVisibility(View.GONE);
                llCardNotPass.setVisibility(View.VISIBLE);
                tvNotPass.setText(getResources().getString(R.string.auth_complete_fail));
                break;
            default:
                break;
        }



    }


    /**
     * Setting mHide here drops profile updates that arrive while the page is paused; the next
     * onResumeLazy lets the presenter refresh.
     */
    @Override
    public void onPauseLazy()
    {
        super.onPauseLazy();
        mHide = true;
    }

    @Override
    protected int getPageIndex(){
        return 4;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_me;
    }

    /**
     * Dispatches on the tapped view's id. Every path is bracketed by the click-trace enter and
     * exit calls, and the early return in the online-hall branch calls exit itself so the pair
     * stays matched.
     */
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        LogF.d("EnterpriseH5Activity", "onClick");
        Intent it;
        int id = v.getId();
        //我的界面顶部-名片
        if (id == R.id.rl_person)
        {
            UmengUtil.buryPoint(getActivity(), "me_edit", "我tab-查看并编辑个人资料", 0);
            it = new Intent(getActivity(), UserProfileShowActivity.class);
            startActivity(it);
        }else if (id == R.id.num_identification)
        {
            // The back URL is URL-encoded so its own query string travels as a single backUrl
            // parameter. UTF-8 is a charset every Java platform must support, so tmpData stays
            // empty only if encoding throws.
            String tmpData = "";
            try {
                tmpData = URLEncoder.encode("https://vip.example/2016tyjf/xhmqqthy/res/wap/index.html?sspId=66422", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebConfig webConfig = new WebConfig.Builder()
                    .enableRequestToken(true)
                    .build("https://vip.example/2016tyjf/xhmqqthy/new/ssoTokenLogin.action?backUrl=" + tmpData);
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(
                    mContext, webConfig);



            //我的界面-底部-设置
        }else if (id == R.id.setting)
        {
            // Opening settings clears the stored version-update hint and its status, then hides
            // the "new" tag right away instead of waiting for the next showHasNewTag(Context).
            UmengUtil.buryPoint(getActivity(), "me_setup", "我tab-设置", 0);
            it = new Intent(getActivity(), SettingActivity.class);
            startActivity(it);
            VersionUpdate.clearSettingVersionStatusHintToSP();
            VersionUpdate.updateSettingVersionStatusToSP(false);
            showHasNewTag(false);

            //我的界面-钱包
        }else if (id == R.id.redpager)
        {
            UmengUtil.buryPoint(getActivity(), "me_wallet", "我tab-钱包", 0);
            // The wallet entry shows the progress dialog in loading state; its onSuccess goes to
            // goToRedpager and onFail shows an error toast. It also sets isFromHeBao so the next
            // resume fires the wallet "quit" task.
            mRedPaperProgressDialog = RedPaperProgressDialog.getInstance(mContext);
            mRedPaperProgressDialog.setRedPaperProgressListener(new RedPaperProgressDialog.RedPaperProgressListener()
            {
                @Override
                public void onSuccess()
                {
                    goToRedpager();
                }

                @Override
                public void onFail()
                {
                    BaseToast.show(R.string.onFailed_err);
                }

                @Override
                public void onDisappear()
                {
                }
            });
            mRedPaperProgressDialog.show();
            mRedPaperProgressDialog.loading();

            //钱包
            isFromHeBao = true;
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_he_bao_pay");

            //网厅
        } else if (id == R.id.onlinehall) {
            // Checked again here, so an online-hall tap on a number that fails localNumIsCMCC
            // shows a toast and opens nothing.
            if(!PhoneUtils.localNumIsCMCC()) {
                BaseToast.makeText(getActivity(), getActivity().getString(R.string.is_chinaMobile_num), Toast.LENGTH_SHORT).show();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            OnlinehallProxy.g.getUiInterface().startOnlineHallHomeActivity(getActivity());

            isFromWangTing = true;
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_cmcc_hall");
        }
        else if (id == R.id.internet_mutil_call_layout_id)
        {
            UmengUtil.buryPoint(getActivity(), "me_multipartyphone", "我tab-飞信电话", 0);
            Intent mIntent = new Intent(getActivity(), MultiCallRechargeManageActivity.class);
            // The multi-call pages are started with FLAG_ACTIVITY_NEW_TASK.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            //我的界面-飞信电话余额
        }else if (id == R.id.internet_mutil_call_to_recharge_layout_id)
        {
            Intent mIntent = new Intent(getActivity(), MultiCallRechargeListActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            //我的界面-二维码
        }else if (id == R.id.qr_code_imageview)
        {
            UmengUtil.buryPoint(getActivity(), "me_QR", "我tab-二维码", 0);
            Intent mIntent = new Intent(getActivity(), QRCodeActivity.class);
            startActivity(mIntent);
            //用户余额
        }else if (id == R.id.user_money)
        {
            UmengUtil.buryPoint(getActivity(), "me_balance", "我tab-账户余额", 0);
            //可用流量
        }else if (id == R.id.layout_flow)
        {
            UmengUtil.buryPoint(getActivity(), "me_data", "我tab-可用流量", 0);
            //我的界面-收藏
        }else if (id == R.id.collect)
        {
            UmengUtil.buryPoint(getActivity(), "me_favorites", "我tab-收藏", 0);
            mContext.startActivity(new Intent(getActivity(), FavoriteActivity.class));
            //我的界面-福利
        }else if (id == R.id.welfare)
        {
            UmengUtil.buryPoint(getActivity(), "me_activities", "我tab-福利", 0);

            WebConfig webConfig = new WebConfig.Builder()
                    .title(getString(R.string.welfare))
                    .enableRequestToken(true)
                    .shareItem(new WebConfig.ShareItem())
                    .enableGoToActCenter(true)
                    .build(getString(R.string.s_welfare_ur_official));

            EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, webConfig);
            // Preferences file "config" in mode 0, which is Context.MODE_PRIVATE. If update_mark
            // is set, a local broadcast "hide_update_mark" is sent after the welfare page opens.
            SharedPreferences sp = getActivity().getSharedPreferences("config", 0);
            if (sp.getBoolean("update_mark", false)){LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("hide_update_mark"));}
            //我的界面-飞享
        }else if (id == R.id.feixiang)
        {
            UmengUtil.buryPoint(getActivity(), "me_flyenjoy", "我tab-飞享", 0);
            WebConfig config = new WebConfig.Builder()
                    .title(getString(R.string.feixiang))
                    .shareItem(new WebConfig.ShareItem())
                    .build("http://203.0.113.10/p/l/?s=132&p=175&c=9547&j=l&src=5210525795");
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, config);
            //我的界面-飞信电话
        }else if (id == R.id.layout_multi_call)
        {
            Intent mIntent = new Intent(getActivity(), MultiCallRechargeManageActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }else if(id == R.id.rl_sign_multi_call_time)//签到领时长
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "我_签到领时长");
            MobclickAgent.onEvent(mContext, "Sign_in", map);
            // Both sign-in rows store key_point_new_show = false, which initViews reads, hide the
            // marker at once and open the points page.
            SharePreferenceUtils.setParam(MyApplication.getAppContext(), "key_point_new_show", false);
            mPointNew.setVisibility(View.GONE);
            navigateToPointPage();
        }else if (id == R.id.go_to_sign_bt){//去签到
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "我_去签到");
            MobclickAgent.onEvent(mContext, "Sign_in", map);
            SharePreferenceUtils.setParam(MyApplication.getAppContext(), "key_point_new_show", false);
            mPointNew.setVisibility(View.GONE);
            navigateToPointPage();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Asks the red-paper SDK whether wallet authorisation is granted, and every answer first
     * dismisses the progress dialog except onTokenError. Granted opens the wallet manager; denied
     * shows the authorisation dialog with the same callback. onFailed shows a network toast or a
     * generic error toast, and onTokenError re-initialises the SDK and puts the dialog back into
     * loading.
     */
    private void goToRedpager() {
        LogF.i(TAG, "goToRedpager--->进入钱包业务");
        // Shared by the granted path, which calls onGrantedAuthSuccess directly, and by the
        // authorisation dialog. The dialog checks in each branch make the dismiss-and-toast part
        // run only when the dialog is actually showing.
        HbAuthCallback hbAuthCallback = new HbAuthCallback() {
            @Override
            public void onGrantedAuthSuccess() {
                if (mHbAuthDialog != null && mHbAuthDialog.isShowing()) {
                    LogF.i(TAG, "goToRedpager--->onGrantedAuthSuccess--->授权成功");
                    mHbAuthDialog.dismiss();
                    mHbAuthDialog = null;
                    BaseToast.show(R.string.addHbAuth_onSuccess);
                }

                if (getActivity() != null) {
                    String familyname = AboutMeProxy.g.getServiceInterface().getMyProfileFamilyName(getActivity());

                    String givenName = AboutMeProxy.g.getServiceInterface().getMyProfileGiveName(getActivity());
                    // The display name is the family name followed by the given name; if that is
                    // empty, the formatted login number is used instead.
                    String myName = familyname + givenName;
                    if(TextUtils.isEmpty(myName)){
                        myName = NumberUtils.formatPerson(MainProxy.g.getServiceInterface().getLoginUserName());
                    }
                    RedpagerProxy .g.getUiInterface().showRedpagerManager(getActivity(), myName);
                }
            }

            @Override
            public void onGrantedAuthFailed() {
                LogF.i(TAG, "goToRedpager--->onGrantedAuthFailed--->授权失败");
                if (mHbAuthDialog != null && mHbAuthDialog.isShowing()) {
                    mHbAuthDialog.dismiss();
                    mHbAuthDialog = null;
                    BaseToast.show(com.cmic.module_base.R.string.addHbAuth_onFailed);
                }
            }

            @Override
            public void onDeniedAuth() {
                LogF.i(TAG, "goToRedpager--->onDeniedAuth--->暂不授权");
                if (mHbAuthDialog != null && mHbAuthDialog.isShowing()) {
                    mHbAuthDialog.dismiss();
                    mHbAuthDialog = null;
                }
            }
        };

        SdkInitManager4Red.getInstance().queryHbAuth(mContext, new IQueryHbAuthCallback()
        {
            @Override
            public void onGranted()
            {
                LogF.i(TAG, "SdkInitManager4Red.queryHbAuth--->onGranted--->和包已授权");

                if (mRedPaperProgressDialog != null && mRedPaperProgressDialog.isShowing())
                {
                    mRedPaperProgressDialog.dismiss();
                }
                hbAuthCallback.onGrantedAuthSuccess();
            }

            @Override
            public void onDenied()
            {
                LogF.i(TAG, "SdkInitManager4Red.queryHbAuth--->onDenied--->和包未授权");
                if (mRedPaperProgressDialog != null && mRedPaperProgressDialog.isShowing())
                {
                    mRedPaperProgressDialog.dismiss();
                }
                mHbAuthDialog = HbAuthDialog.getInstance(mContext);
                mHbAuthDialog.setHbAuthCallback(hbAuthCallback);
                mHbAuthDialog.show();
            }

            @Override
            public void onFailed(String msg)
            {
                LogF.i(TAG, "SdkInitManager4Red.queryHbAuth--->onFailed--->msg:" + msg);
                if (mRedPaperProgressDialog != null && mRedPaperProgressDialog.isShowing())
                {
                    mRedPaperProgressDialog.dismiss();
                }
                // Matched case-insensitively against exception class names in the message, so an
                // unknown host or a refused connection shows the network-error toast and anything
                // else, including a null message, shows the generic error.
                if (msg != null && (msg.toLowerCase().contains("unknownhostexception") || msg.toLowerCase().contains("connectexception")))
                {
                    BaseToast.show(R.string.public_net_exception);
                }
                else
                {
                    BaseToast.show(R.string.onFailed_err);
                }
            }

            @Override
            public void onTokenError()
            {
                LogF.i(TAG, "SdkInitManager4Red.queryHbAuth--->onTokenError--->和包授权查询失败，token失效");
                // The progress dialog is not dismissed on this path, so it stays open in loading
                // state after the SDK is re-initialised.
                RedpagerProxy.g.getUiInterface().initRedPaper(MyApplication.getAppContext());
                if (mRedPaperProgressDialog != null){
                    mRedPaperProgressDialog.loading();
                }
            }
        });
    }

    /**
     * @description : 更新头像
     * @params : [loginNum]
     * @return : void
     */
    @Override
    public void refreshProfilePhoto(final String loginNum)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!mHide)
                {
                    GlidePhotoLoader.getInstance(getContext()).loadPhoto(getContext(), mHeadPhoto, loginNum);
                    GlidePhotoLoader.getInstance(getContext()).preLoadPhoto(getContext(), loginNum, false, false, true);
                }
            }
        });

    }

    @Override
    public void refreshAuthStatus(int state, String url) {
    }

    @Override
    public void refreshProfileUI(final MyProfileCard data)
    {
        LogF.i(TAG, "refreshProfileUI");
        LogF.i(TAG, "refreshProfileUI--->MyProfileCard:" + data);
        if (!mHide)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!mHide)
                    {
                        RelativeLayout.LayoutParams mPhotoNumRL = (RelativeLayout.LayoutParams) mPhotonum.getLayoutParams();

                        RelativeLayout.LayoutParams mNumIndentificationRL = (RelativeLayout.LayoutParams) mNumIndentification.getLayoutParams();
                        if (TextUtils.isEmpty(data.getName()))
                        {
                            // RelativeLayout.LayoutParams.addRule replaces any earlier anchor for
                            // the same verb, so switching between the hint and the name does not
                            // pile up rules.
                            mPhotoNumRL.addRule(RelativeLayout.BELOW, R.id.card_name_hint);
                            mPhotonum.setLayoutParams(mPhotoNumRL);

                            mNumIndentificationRL.addRule(RelativeLayout.END_OF, R.id.card_name_hint);
                            mNumIndentification.setLayoutParams(mNumIndentificationRL);

                            mNameEmptyHint.setVisibility(View.VISIBLE);
                            mName.setVisibility(View.GONE);
                        }
                        else
                        {
                            // The name is passed through CalTextLength.handleText with 12 as its
                            // length argument before it is shown.
                            String name = CalTextLength.handleText(data.getName(), 12);
                            mName.setText(name);
                            mPhotoNumRL.addRule(RelativeLayout.BELOW, R.id.card_name);
                            mPhotonum.setLayoutParams(mPhotoNumRL);

                            mNumIndentificationRL.addRule(RelativeLayout.END_OF, R.id.card_name);
                            mNumIndentification.setLayoutParams(mNumIndentificationRL);

                            mName.setVisibility(View.VISIBLE);
                            mNameEmptyHint.setVisibility(View.GONE);
                        }
                        mPhotonum.setText(data.getPhoneNum());
                        Log.i("MeFragment", "setUpdate false");
                        // Marks the profile data as consumed once it is shown.
                        data.setUpdate(false);
                    }
                }
            });
        }
    }

    /**
     * The status comes only from VersionUpdate's stored setting-version flag; the context argument
     * is not read.
     */
    private void showHasNewTag(Context context)
    {
        boolean show = VersionUpdate.getSettingVersionStatusToSP();
        showHasNewTag(show);
    }

    /**
     * Falls back to the application context when none is given, then shows the welfare red dot if
     * update_mark in the private "config" preferences is true, with false as the default.
     */
    private void showUpdateMark(Context context){
        context = null != context ? context : App.getAppContext();
        SharedPreferences sp = context.getSharedPreferences("config", 0);
        boolean isUpdate = sp.getBoolean("update_mark", false);
        showUpdateMark(isUpdate);
    }

    /**
     * Only the China-number layout has the copywriting view; a non-empty text from
     * AdConfigRequestUtil is shown, and an empty one hides the view.
     */
    public void showCopywriting(Context context){
        if (null == mWfCopywriting)
            return;
        String copywriting = AdConfigRequestUtil.getCopywriting(context);
        if (!TextUtils.isEmpty(copywriting)) {
            mWfCopywriting.setVisibility(View.VISIBLE);
            mWfCopywriting.setText(copywriting);
        } else {
            mWfCopywriting.setVisibility(View.GONE);
        }
    }

    public void showHasNewTag(boolean show)
    {
        if (show)
        {
            if (mHasNewTag != null){
                mHasNewTag.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (mHasNewTag != null){
                mHasNewTag.setVisibility(View.GONE);
            }
        }
    }

    public void showUpdateMark(boolean show){
        if (mWfRedDot != null){
            if (show){
                mWfRedDot.setVisibility(View.VISIBLE);
            } else {
                mWfRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves to the UI thread, stores the state under the key from AuthenticationStateLoader,
     * updates the completion rows and keeps the state in the static field. initCompleteState reads
     * mAuthState, not mCompleteState, so storing it afterwards does not change what is shown.
     */
    @Override
    public void refreshAuthComplete(final int completeState) {
        Log.d(TAG, "refreshAuthComplete: "+completeState);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePreferenceUtils.setParam(getContext(), AuthenticationStateLoader.getCompleteKey(), completeState);
                initCompleteState(completeState);
                mCompleteState = completeState;
            }
        });
    }

    /**
     * Listens for the point-task update and total-point update actions; with no activity attached,
     * nothing is registered and the field stays null.
     */
    private void registerPointTaskReceiver(){
        Activity activity = getActivity();
        if (activity != null){
            mPointTaskReceiver = new PointTaskReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.cmic.chatbotapp.action.point.task.update");
            intentFilter.addAction("com.cmic.chatbotapp.action.user.total.point.update");
            activity.registerReceiver(mPointTaskReceiver, intentFilter);
        }
    }

    /**
     * Skips the call when the receiver was never created or the fragment has no activity.
     */
    private void unRegisterPointTaskReceiver(){
        Activity activity = getActivity();
        if (mPointTaskReceiver != null && activity != null){
            activity.unregisterReceiver(mPointTaskReceiver);
        }
    }

    /**
     * A point-task update fires the "get user point" task; a total-point update refreshes the
     * points and sign label the same way onResumeLazy does, but only when the China-number views
     * exist.
     */
    private class PointTaskReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogF.i(TAG, "PointTaskReceiver,action:" + action);
            if ("com.cmic.chatbotapp.action.point.task.update".equals(action)){
                BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_get_user_point");
            }else if ("com.cmic.chatbotapp.action.user.total.point.update".equals(action)){
                if(mChinaNumView != null) {
                    if (mPoint != null && mSign != null) {
                        mPoint.setText(BonusPointsProxy.g.getServiceInterface().getLoginUserTotalPoints());
                        if (BonusPointsProxy.g.getServiceInterface().hasSign()) {
                            mSign.setText(getResources().getString(R.string.tip_already_sign));
                        } else {
                            mSign.setText(getResources().getString(R.string.tip_to_sign));
                        }
                    }
                }
            }
        }
    }

}
