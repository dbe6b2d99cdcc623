package com.galratec.module_enterprise.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.CommonUtils;
import com.chinamobile.app.utils.MyBase64Util;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.todoview.view.TodoView;
import com.chinamobile.todoview.view.onLoadListener;
import com.chinamobile.todoview.view.onTimeoutListener;
import com.cmcc.cmrcs.android.data.contact.data.SelectedContactsData;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.adapter.WrapHeaderFooterRecyclerAdapter;
import com.cmcc.cmrcs.android.ui.control.LimitedUserControl;
import com.cmcc.cmrcs.android.ui.fragments.HomeFragment;
import com.cmcc.cmrcs.android.ui.interfaces.IOnFragmentBackPressedListener;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.HttpUrl;
import com.cmcc.cmrcs.android.ui.utils.SensorsUtils;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.utils.osutils.EnterpriseContactNameCompatHelper;
import com.cmcc.cmrcs.android.ui.view.GifImageRefreshHeaderView;
import com.cmcc.cmrcs.android.ui.view.HomeTab;
import com.cmcc.cmrcs.android.ui.view.NoScrollViewPager;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_enterprise.R;
import com.galratec.module_enterprise.bean.EnterpriseModuleInfoResponse;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.AdvertItem;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.BannerItem;
import com.galratec.module_enterprise.bean.EnterpriseResponseModel.DetailItem;
import com.galratec.module_enterprise.bean.InternalItem;
import com.galratec.module_enterprise.contract.EnterpriseNativeContract;
import com.galratec.module_enterprise.presenter.EnterpriseNativePresenterImpl;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5Activity;
import com.galratec.module_enterprise.ui.activity.EnterpriseSettingActivity;
import com.galratec.module_enterprise.ui.adapter.CustomAdvertsAdapter;
import com.galratec.module_enterprise.ui.adapter.DropDownController;
import com.galratec.module_enterprise.ui.adapter.EnterpriseApplyViewAdapter;
import com.galratec.module_enterprise.ui.adapter.EnterpriseBottomAdapter;
import com.galratec.module_enterprise.ui.adapter.EnterpriseNativeAdaper;
import com.galratec.module_enterprise.ui.adapter.MyPopuListAdapter;
import com.galratec.module_enterprise.ui.adapter.NativePagerAdapter;
import com.galratec.module_enterprise.ui.interfaces.Item;
import com.galratec.module_enterprise.ui.util.DiffCallBack;
import com.galratec.module_enterprise.ui.util.EnterpriseRequestUtil;
import com.galratec.module_enterprise.ui.util.EnterpriseShortcutHelper;
import com.galratec.module_enterprise.ui.util.MOAFloatingWindow;
import com.galratec.module_enterprise.ui.view.EnterPriseActionbar;
import com.galratec.module_enterprise.ui.view.LoadingController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ixvono.business.model.EDropListDataBean;
import com.ixvono.business.model.Employee;
import com.ixvono.business.util.EnterpriseDbUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.GroupOperationUtils;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.common.utils.ShortCutHelper;
import com.ixvono.common.utils.SystemUtil;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.LocalManageUtil;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.modulecontact.IContactServer;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.IMessageServer;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Func1;

/**
 * Serves as the contract View for the presenter and as the back-press target for the host.
 * Instances come from getBy, so the back-icon flag is in the arguments before onAttach reads it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EnterpriseNativeFragment extends HomeFragment implements EnterpriseNativeContract.View, IOnFragmentBackPressedListener {
    private static final String TAG = "EpNativeFm";
    private static final float BANNER_RATIO = 326 / 134f;
    private static final float BANNER_WIDTH_RATIO = 0.90555555f;/*326/360*/
    private static final float TITLE_FONT_SIZE = 24f;

    private static final String KEY_BUNDLE_BACK_ICON = "EnterpriseNativeFragment.back.icon";

    public static final int MAX_DISPLAY_COUNT = 8;

    /**
     * Fill colors for the small bar beside each category title. showApplyView picks one by module
     * position modulo three, so the module at i = 3 reuses the first color and i = 4 the second.
     */
    private static int[] applyHeadColors = new int[]{R.color.apply_head_1, R.color.apply_head_2, R.color.apply_head_3};

    public static final boolean mEnableMoaSdk = true;

    private static final String MOA_SESSIONDATA_APPID = "YOUR_MOA_APP_ID";

    /**
     * Pull-to-refresh container. Its header is attached in initDataLazy, and every success or
     * failure callback below ends its refreshing state.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    GifImageRefreshHeaderView refreshHeaderView;

    ViewGroup rlBlankPage;

    EnterPriseActionbar mEnterPriseActionbar;

    /**
     * Last list given to showBannerView. The carousel handler, the page listener and the timer
     * restarts in the start and resume hooks read its size, and they treat null as having no
     * banners.
     */
    private List<EnterpriseResponseModel.BannerItem> mBannerList;

    /**
     * tab工作栏当前选中的企业
     */
    public static String mEnterId = "";
    /**
     * Department id received through showEnterImfor. Unlike the static mEnterId above, which every
     * instance shares, it belongs to this instance. urlAddToken and generateAppUrl send it as
     * enterDeptId, and when it starts with "36101-" they also send firstDeptId.
     */
    String mEnterDeptId = "";

    private NativePagerAdapter adpter;
    LinearLayout llViewPager;
    NoScrollViewPager mViewPager;
    RadioGroup mRadioGroup;
    /**
     * Built-in bottom-grid entries keyed by module code. showEnterpriseModules keeps only modules
     * whose code is a key in ICONS. Both maps hold the same three keys, so NAMES.get never returns
     * null for a code that passed the ICONS check.
     */
    private static final Map<String, Integer> ICONS = new HashMap<>();
    private static final Map<String, Integer> NAMES = new HashMap<>();

    static {
        ICONS.put("1001", R.drawable.cc_work_ic_create);
        NAMES.put("1001", R.string.s_work_config_create_enterprise);
        ICONS.put("1002", R.drawable.cc_work_ic_management);
        NAMES.put("1002", R.string.s_work_config_app_sort);
        ICONS.put("1004", R.drawable.cc_work_ic_reconmend);
        NAMES.put("1004", R.string.s_work_config_app_recommend);
    }

    public static final String TYPE_CRATE_TEAM = "1001";//tab工作栏创建团队
    public static final String TYPE_APP_MANAGER = "1002";//tab工作栏应用管理
    public static final String TYPE_APP_STORE = "1004";//tab工作栏应用商店
    public static final String APP_ID_ADVISORY = "-1001";//tab工作栏服务

    /**
     * Display order of the bottom grid: app store, app management, service, create team. The
     * comparator in showEnterpriseModules subtracts indexOf values, so a code absent from this
     * list (index -1) sorts ahead of all four.
     */
    public static final List<String> APP_IDS_ORDER = Arrays.asList(TYPE_APP_STORE, TYPE_APP_MANAGER, APP_ID_ADVISORY, TYPE_CRATE_TEAM);

    private EnterpriseApplyViewAdapter mApplyViewAdapter;

    private WrapHeaderFooterRecyclerAdapter mEnterPriseAdapter;
    private CustomAdvertsAdapter mCustomAdvertsAdapter;
    private EnterpriseBottomAdapter mEnterpriseBottomAdapter;

    private WrapContentLinearLayoutManager mLayoutManager;

    private EnterpriseNativeContract.Presenter mPresenter;

    private boolean mBottomTabChanged;

    /**
     * Popup shown by showMOAFloatWindow whenever a MOA URL exists and the fragment is started.
     * onFragmentStopLazy hides it again.
     */
    private MOAFloatingWindow mMOAFloatingWindow = new MOAFloatingWindow();

    /**
     * Cleared at the end of the first onResumeLazy, so the detail refresh there only runs from the
     * second resume on.
     */
    private boolean mIsFirstIn = true;

    /**
     * Modules the apply views were last built from. onAppFontSizeChanged reuses this list to
     * rebuild at the new scale.
     */
    private List<EnterpriseResponseModel.EnterpriseItem> mEnterpriseList;
    /**
     * Same list as mEnterpriseList, but showContent(false) and showCustomAdvertView set it to
     * null. showApplyView diffs new data against it, so a null here forces the next call to
     * rebuild even when the data is unchanged.
     */
    private List<EnterpriseResponseModel.EnterpriseItem> mEnterpriseItems;//企业应用列表

    private RecyclerView mSwipeTarget;

    /**
     * Retry allowance for the MOA view. It is set true when a MOA module is built or a load
     * succeeds, and cleared when startLoadMOA is re-run after a failure, so a run of failures gets
     * exactly one automatic retry before the reload button shows.
     */
    private boolean isReloadMOA = false;

    private boolean mHasCache = false;

    /**
     * Handles the return-to-home broadcast registered in onCreate. The extra holds an enterprise
     * id that becomes the presenter's selection, with the contact id cleared, and a forced request
     * follows. The home activity switches to the work tab, and the embedded web container is
     * hidden. Setting mIsChangingEnterprise makes the next onResumeLazy skip its own refresh.
     */
    private BroadcastReceiver mOnChangeEnterpriseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (context.getString(R.string.s_action_returnHomePage).equals(intent.getAction())) {
                mIsChangingEnterprise = true;
                String key = context.getString(R.string.s_bundle_key_returnHomePage);
                String value = intent.getStringExtra(key);
                LogF.i(TAG, "onReceive: " + value);
                if (mPresenter != null) {
                    mPresenter.setOaSelected(value);
                    mPresenter.setOaSelectedContactId("");
                    mPresenter.sendRequest(true);
                }
                Activity mainContext = null;
                // The tab switch only happens when the main proxy recognises the host as the home
                // activity; in any other host it is skipped.
                if (MainProxy.g.getUiInterface().isHomeActivity(getActivity())) {
                    mainContext = getActivity();
                }
                if (mainContext != null) {
                    MainProxy.g.getUiInterface().setCurrentTab(getActivity(), HomeTab.BottomTab.TAB_WORK_BRANCH);
                }

                if (mEmptyContainer != null) {
                    mEmptyContainer.setVisibility(View.GONE);
                }
            }
        }
    };
    private boolean mFirstStarted = true;
    //轮播
    private Timer timer;
    /**
     * Absolute ViewPager position of the carousel. resetVars starts it at size × 100 (300 for
     * three banners), each timer tick adds one, and the dot shown is index % size.
     */
    private int index = 0;
    /**
     * Dot that setCurrentDot enabled last, or -1 after resetVars, so the first selection disables
     * no dot.
     */
    private int preIndex = -1;
    private boolean isContinue = true;
    /**
     * Alignment toggle used only with exactly two banners. False means the next changeViewPager
     * aligns left, true means right.
     */
    private boolean changeView = false;
    /**
     * Set by the broadcast receiver and cleared at the end of every onResumeLazy, so it suppresses
     * the refresh on one resume only.
     */
    private boolean mIsChangingEnterprise;
    /**
     * Set by tryToChangeEnterprise while a presenter exists. The next onResumeLazy with a network
     * restarts the presenter and clears it.
     */
    private boolean mEnterpriseChangeAlready;
    private int currentPager = 0;
    private View mMOALayout;
    /**
     * Selection details copied in by showEnterImfor and sent as query parameters by urlAddToken
     * and generateAppUrl.
     */
    String mEUserID = "";
    String mCCpAuthflag = "";
    String mContactId = "";
    String mFirstDeptId = "";
    String mIsAdmin = "";
    /**
     * The value "10" makes showContent wrap the custom adverts adapter; any other value wraps the
     * apply view adapter.
     */
    String mAsWishes = "";
    /**
     * Read from the arguments in onAttach. It selects action bar mode 1 instead of 3, and it lets
     * onCreateView build the views at once when the page is visible.
     */
    private boolean mHasBackIcon;

    private TodoView mMOAView;
    private LinearLayout mMOALoading;
    private Button mMOAReload;

    /**
     * Host for the embedded web page. isInWebStatus reports its visibility, and showApplyView,
     * showContent(true) and the broadcast receiver hide it.
     */
    private FrameLayout mEmptyContainer;

    private View mBottomView, mHeaderBannerView;

    /**
     * webView 控制器
     */
    private WebViewController mWebViewController;

    /**
     * 最后登录状态
     */
    private int mLoginState;

    private LoadingController mLoadController;

    private ProgressDialog mProgressDialog;

    /**
     * True while showWorkConfigs has content. When it is false, the module named "消息应用" shows
     * without its header and with all its apps. When it is true, that module is laid out like the
     * others.
     */
    private boolean mShowWorkManagerUI;

    private ViewGroup mRootContainer;

    private ImageView mIvError;
    private TextView mTvError;

    /**
     * Stores the back-icon flag in the fragment arguments, which Android restores when it
     * recreates the fragment. onAttach reads the flag back with false as the default.
     */
    public static EnterpriseNativeFragment getBy(boolean hasBackIcon) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_BUNDLE_BACK_ICON, hasBackIcon);
        EnterpriseNativeFragment fragment = new EnterpriseNativeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise_native;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mHasBackIcon = getArguments().getBoolean(KEY_BUNDLE_BACK_ICON, false);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // With a back icon and an already visible page, the views are built at once through
        // onCreateViewLazy. isInitView is set first so the lazy path does not build them a second
        // time. Any other case is left to the base class.
        if (mHasBackIcon && getUserVisibleHint() && !isInitView) {
            isInitView = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            super.onCreateView(savedInstanceState);
        }
    }

    @Override
    public void initDataLazy() {
        // Runs once the lazy views exist. The presenter is created before initEvent because the
        // refresh and drop-list listeners call mPresenter. The login listener registered here is
        // removed in onDestroy. mEnterpriseDataSet is created here, so showTitleList and
        // onHandleSelectEnterprise depend on this having run.
        super.initDataLazy();
        setHasOptionsMenu(true);
        mEnterPriseActionbar.updataView(mHasBackIcon ? 1 : 3);
        mEnterpriseDataSet = new ArrayList<>();
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        mPresenter = new EnterpriseNativePresenterImpl(getActivity(), this);
        mLoginState = MainProxy.g.getServiceInterface().getLoginState();
        MainProxy.g.getServiceInterface().setLoginStateListener(mLoginStateListener);
        //点击
        initEvent();
        //请求
        mPresenter.start();

        try {
            //如果包含老数据, 则清除
            int cachedAppVersion = (int) SharePreferenceUtils.getParam(getActivity(), "app_version", -1);
            if (cachedAppVersion < 34) {
                int versionCode = Integer.parseInt(CommonUtils.getVersionCode(getActivity()));
                SharePreferenceUtils.setParam(getActivity(), "app_version", versionCode);
                new RxAsyncHelper<String>("").runInThread(new Func1<String, Object>() {
                    @Override
                    public Object call(String strings) {
                        EnterpriseDbUtils.deleterAllEnterprise(getActivity());
                        EnterpriseDbUtils.deleteAllDepartment(getActivity());
                        EnterpriseDbUtils.deleteAllEmployees(getActivity());
                        return null;
                    }
                }).subscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEvent() {
        // Without a network, a pull only ends the spinner and shows a toast. With one, it asks the
        // presenter for a non-forced request, whose success or failure callback ends the spinner.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!AndroidUtil.isNetworkConnected(getActivity())) {
                    swipeToLoadLayout.setRefreshing(false);
                    BaseToast.show(R.string.network_disconnect);
                } else {
                    mPresenter.sendRequest(false);
                }
            }
        });

        // The popup is closed before the enterprise switch. Analytics records picks only from the
        // all-teams and frequent-teams groups. mIsFrequentlyApp remembers whether the pick came
        // from the frequent-apps group, and onBackPressed reads it.
        mEnterPriseActionbar.setDropListItemClick(new MyPopuListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(EDropListDataBean item, GroupType groupType) {
                dimissEnterpriseDropListWindow();
                onHandleSelectEnterprise(item);

                if (groupType == GroupType.ALL) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("select_team", "所有团队");
                    SensorsUtils.buryPoint("work_team", map);
                } else if (groupType == GroupType.FREQUENTLY) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("select_team", "常用团队");
                    SensorsUtils.buryPoint("work_team", map);
                }
                mIsFrequentlyApp = (groupType == GroupType.FREQUENTLY_APP);
            }
        });
    }

    /**
     * Compares by reference in both the main and extended lists. Only the very instance passed in
     * becomes "1", and every other entry is reset to "0". For the match it sets the static
     * mEnterId, stores the id and contact id as DB parameters, updates the presenter and requests
     * that enterprise's detail with force true. Finally the action bar receives both lists again.
     */
    private void onHandleSelectEnterprise(EDropListDataBean item) {
        for (int i = 0; i < mEnterpriseDataSet.size(); i++) {
            EDropListDataBean bean = mEnterpriseDataSet.get(i);
            if (bean == item) {
                bean.selected = "1";
                //保存临时变量
                String enterpriseId = bean.id;
                String contactId = bean.contactId;
                mEnterId = enterpriseId;
                //保存到数据库
                SharePreferenceUtils.setDBParam(getContext(), "new_oa_selected", enterpriseId);
                SharePreferenceUtils.setDBParam(getContext(), "oaSelectedContactId", contactId);
                mPresenter.onChangeEnterprise();
                mPresenter.setOaSelected(enterpriseId);
                mPresenter.setOaSelectedContactId(contactId);
                mPresenter.oaDetailRequest(enterpriseId, true);
            } else {
                bean.selected = "0";
            }
        }
        int len = mExtendDataBean == null ? 0 : mExtendDataBean.size();
        for (int i = 0; i < len; i++) {
            EDropListDataBean bean = mExtendDataBean.get(i);
            if (bean == item) {
                bean.selected = "1";
                //保存临时变量
                String enterpriseId = bean.id;
                String contactId = bean.contactId;
                mEnterId = enterpriseId;
                //保存到数据库
                SharePreferenceUtils.setDBParam(getContext(), "new_oa_selected", enterpriseId);
                SharePreferenceUtils.setDBParam(getContext(), "oaSelectedContactId", contactId);
                mPresenter.onChangeEnterprise();
                mPresenter.setOaSelected(enterpriseId);
                mPresenter.setOaSelectedContactId(contactId);
                mPresenter.oaDetailRequest(enterpriseId, true);
            } else {
                bean.selected = "0";
            }
        }
        //更新
        mEnterPriseActionbar.setDropListDataSet(mEnterpriseDataSet, mExtendDataBean);
    }

    private void dimissEnterpriseDropListWindow() {
        mEnterPriseActionbar.dismissPopup();
    }

    private List<EDropListDataBean> mEnterpriseDataSet;
    private ArrayList<EnterpriseModuleInfoResponse.Module> mEnterpriseModules;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mRootContainer = rootView.findViewById(R.id.rl_content);

        mEnterPriseActionbar = (EnterPriseActionbar) rootView.findViewById(R.id.actionbar_main_enterprise);
        mEnterPriseActionbar.setTitlePadding();
        mEnterPriseActionbar.updataView(mHasBackIcon ? 1 : 3);
        // The back button finishes the host activity; it is visible only in the back-icon mode set
        // through updataView.
        mEnterPriseActionbar.getBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        mEnterPriseActionbar.setDropDownOpenRes(R.drawable.cc_work_ic_unfold);
        mEnterPriseActionbar.setDropDownCloseRes(R.drawable.cc_work_ic_putaway);

        mEnterPriseActionbar.setDrawableAndClick1(R.drawable.ic_enterprise_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("setup", "设置");
                MobclickAgent.onEvent(getActivity(), "Work_setup", map);

                EnterpriseSettingActivity.start(v.getContext());
            }
        });
        // A long press on any entry whose id is not "1" opens ExitEnterpriseFragment. On exit, a
        // creator as judged by isEnterpriseCreator gets only an informational dialog. Anyone else
        // gets a confirm dialog whose action asks the presenter to leave. On success, mEnterId is
        // cleared and the presenter restarts to reload the picker.
        mEnterPriseActionbar.setOnDropDrownLongClickListener(new MyPopuListAdapter.OnEnterpriseLongClickListener() {
            @Override
            public void onEnterpriseLongClick(EDropListDataBean dataBean) {
                if (!"1".equalsIgnoreCase(dataBean.id)) {
                    //退出团队
                    ExitEnterpriseFragment.newInstance(dataBean, new ExitEnterpriseFragment.OnExitListener() {
                        private static final long serialVersionUID = 7581850084214476638L;

                        @Override
                        public void onExited(final EDropListDataBean dataBean) {
                            boolean isAdmin = isEnterpriseCreator(dataBean);
                            if (isAdmin) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_admin_exit, null);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setView(view);
                                builder.setPositiveButton(R.string.s_ensure, null);
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.s_ensure_exit);
                                builder.setMessage(R.string.s_ensure_exit_msg);
                                builder.setNeutralButton(R.string.s_ensure_exit_cancel, null);
                                builder.setNegativeButton(R.string.s_ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //退出，网络请求。调用presenter
                                        mPresenter.exitEnterprise(dataBean.id, dataBean.contactId, new EnterpriseRequestUtil.Callback() {
                                            @Override
                                            public void onSuccess(String sessionData) {
                                                dimissEnterpriseDropListWindow();
                                                BaseToast.show(R.string.s_exit_success);
                                                mEnterId = "";
                                                mPresenter.start();//刷新
                                            }

                                            @Override
                                            public void onFailed() {
                                                dimissEnterpriseDropListWindow();
                                                BaseToast.show(R.string.s_exit_failed);
                                            }
                                        });
                                    }
                                });
                                builder.show();
                            }
                        }
                    }).show(getChildFragmentManager(), "ExitEnterpriseFragment");
                }
            }
        });

        // Opening the enterprise popup requests the OA titles again, and the presenter answers
        // through showTitleList.
        mEnterPriseActionbar.setOnPopupWindowShowListener(new DropDownController.OnPopupWindowShowListener() {
            @Override
            public void onShow() {
                //请求OA的title
                mPresenter.requestOaTitles();
            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoad);
        refreshHeaderView = (GifImageRefreshHeaderView) rootView.findViewById(R.id.swipe_refresh_header);
        mSwipeTarget = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mSwipeTarget.setLayoutManager(mLayoutManager);

        mApplyViewAdapter = new EnterpriseApplyViewAdapter();

        initCustomAdvertsAdapter();

        // The header and footer are inflated once and reused. showBannerView adds the banner
        // header, showContent adds mBottomView as the footer, and showEnterpriseModules finds its
        // grid inside mBottomView.
        mHeaderBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_enterprise_banner_view, null);
        mBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recyclerview, null);
        llViewPager = (LinearLayout) mHeaderBannerView.findViewById(R.id.ll_viewpager);
        mViewPager = (NoScrollViewPager) mHeaderBannerView.findViewById(R.id.viewpager);
        mRadioGroup = (RadioGroup) mHeaderBannerView.findViewById(R.id.group);
        rlBlankPage = (ViewGroup) rootView.findViewById(R.id.blank_page);
        // Tapping the error page retries with a forced request, but only when a network is
        // present.
        rlBlankPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AndroidUtil.isNetworkConnected(getActivity())) {
                    BaseToast.show(R.string.network_disconnect);
                } else {
                    mPresenter.sendRequest(true);
                }
            }
        });
        mEmptyContainer = (FrameLayout) rootView.findViewById(R.id.fl_empty_enterprise);

        mLoadController = new LoadingController((ViewGroup) rootView);

        mIvError = rootView.findViewById(R.id.blank_image);

        mTvError = rootView.findViewById(R.id.tv_error);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity here and unregistered in onDestroy. Both
        // calls go through getActivity(), so the fragment must stay on the same activity between
        // the two.
        IntentFilter intent = new IntentFilter();
        intent.addAction(getString(R.string.s_action_returnHomePage));
        getActivity().registerReceiver(mOnChangeEnterpriseReceiver, intent);

        // Starts the separate browser process up front. urlAddToken turns that process off only
        // for the app ids in sRunInMainProcessApps and the models in
        // sNotAllowBrowserProcessDevices.
        EnterPriseProxy.g.getServiceInterface().startBrowserProcess(getActivity());
    }

    @Override
    public void onDestroy() {
        // Tears down everything started elsewhere: the presenter, the receiver, the carousel timer
        // and the web view. Pending handler messages are dropped so no queued tick reaches the
        // ViewPager, and the login listener is removed.
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onViewDestroy();
        getActivity().unregisterReceiver(mOnChangeEnterpriseReceiver);
        if (timer != null) {
            timer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        MainProxy.g.getServiceInterface().removeLoginStateListener(mLoginStateListener);

        if (mWebViewController != null) {
            mWebViewController.onDestroy();
        }
    }

    @Override
    public void requestFail() {
        // The no-argument failure uses the server error text, and only while an activity is
        // attached.
        if (getActivity() != null) {
            requestFail(getActivity().getString(R.string.s_server_error));
        }
    }

    @Override
    public void requestFail(String msg) {
        LogF.i(TAG, "requestFail: " + msg);
        // Both failure views go through showContent(false), which also clears mEnterpriseItems.
        // They then differ only in image and text. Ending the refresh here covers requests started
        // by pull-to-refresh.
        showContent(false, false);
        mIvError.setImageResource(R.drawable.bg_service_error);
        mTvError.setText(msg);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showNoNetworkView() {
        LogF.d(TAG, "showNoNetworkView: ");
        showContent(false, false);
        mIvError.setImageResource(R.drawable.network_anomaly);
        mTvError.setText(R.string.s_net_error);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(boolean forceRefresh) {
        LogF.i(TAG, "requestSuccess: ");
        showContent(true, forceRefresh);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showBlankPager() {
        LogF.d(TAG, "showBlankPager: ");
        showContent(false, false);
    }

    /**
     * Chooses the adapter to wrap from mAsWishes. The existing wrapper is kept with
     * notifyDataSetChanged unless forceRefresh is set or the wrapped adapter's class differs from
     * the one now needed (forceChange). Otherwise a new wrapper is installed and gets the bottom
     * footer. Example: moving from asWishes "10" to "" finds a CustomAdvertsAdapter wrapped, so a
     * fresh apply view wrapper is set even without forceRefresh.
     */
    @Override
    public void showContent(boolean isShow, boolean forceRefresh) {
        if (isShow) {
            boolean forceChange = false;
            RecyclerView.Adapter oldAdapter = null;
            if (mSwipeTarget.getAdapter() != null) {
                WrapHeaderFooterRecyclerAdapter oldWrapAdapter = (WrapHeaderFooterRecyclerAdapter) mSwipeTarget.getAdapter();
                oldAdapter = oldWrapAdapter.getWrapAdapter();
            }
            if ("10".equals(mAsWishes)) {
                mEnterPriseAdapter = new WrapHeaderFooterRecyclerAdapter(mCustomAdvertsAdapter);
                if (oldAdapter != null && oldAdapter instanceof EnterpriseApplyViewAdapter) {
                    forceChange = true;
                }
            } else {
                mEnterPriseAdapter = new WrapHeaderFooterRecyclerAdapter(mApplyViewAdapter);
                if (oldAdapter != null && oldAdapter instanceof CustomAdvertsAdapter) {
                    forceChange = true;
                }
            }
            if (!forceRefresh && mSwipeTarget.getAdapter() != null && !forceChange) {
                mEnterPriseAdapter = (WrapHeaderFooterRecyclerAdapter) mSwipeTarget.getAdapter();
                mEnterPriseAdapter.notifyDataSetChanged();
            } else {
                mSwipeTarget.setAdapter(mEnterPriseAdapter);
                mEnterPriseAdapter.addFooterView(mBottomView);
            }

            mSwipeTarget.setVisibility(View.VISIBLE);
            rlBlankPage.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);

        } else {
            mSwipeTarget.setVisibility(View.GONE);
            rlBlankPage.setVisibility(View.VISIBLE);

            //清除企业数据
            mEnterpriseItems = null;
        }

        mLoadController.hideLoading();
    }

    @Override
    public void showEnterImfor(String enterId, String enterDeptId, String firstDeptId, String contactId, String isAdmin, String EUserID, String cCpAuthflag, String asWishes) {
        // Assigning through this still writes the static mEnterId, so every instance of the
        // fragment sees the new id.
        this.mEnterId = enterId;
        this.mEnterDeptId = enterDeptId;
        this.mFirstDeptId = firstDeptId;
        this.mContactId = contactId;
        this.mIsAdmin = isAdmin;
        this.mEUserID = EUserID;
        this.mCCpAuthflag = cCpAuthflag;
        mAsWishes = asWishes;
    }


    @Override
    public void showEnterpriseModules(ArrayList<EnterpriseModuleInfoResponse.Module> modules) {
        LogF.i(TAG, "showEnterpriseModules" + modules);
        mEnterpriseModules = modules;

        List<Item> items = new ArrayList<>();
        //服务
        String appName = "";
        if (isAdded()) {
            appName = getString(R.string.s_work_config_service);
        }
        Item advisoryItem = new InternalItem(R.drawable.cc_wrok_ic_advisory, appName, null, APP_ID_ADVISORY);

        EnterpriseResponseModel.OaTitleItem oaTitleItem = mPresenter.getOaSelectedOaTitleItem(mPresenter.getOaSelected(), mPresenter.getOaSelectedContactId());

        // invisibleButtons is a comma list taken from the selected OA title. "1003" is mapped to
        // the app store code, and the app store code to the service id, before matching. So
        // "1003,1004" becomes ["1004", "-1001"] and hides both the app store and the service
        // entries.
        List<String> invisibleIds = new ArrayList<>();
        if(null != oaTitleItem){
            String invisibleStr = oaTitleItem.invisibleButtons;
            if(!TextUtils.isEmpty(invisibleStr)){
                String[] split = TextUtils.split(invisibleStr, ",");
                if(split != null){
                    for(int splitIndex = 0, len=split.length; splitIndex < len; splitIndex++){
                        if("1003".equalsIgnoreCase(split[splitIndex])){
                            split[splitIndex] = TYPE_APP_STORE;
                        }else if(TYPE_APP_STORE.equalsIgnoreCase(split[splitIndex])){
                            split[splitIndex] =  APP_ID_ADVISORY;
                        }
                    }
                    invisibleIds.addAll(Arrays.asList(split));
                }
            }
        }
        if(!invisibleIds.contains(APP_ID_ADVISORY)){
            items.add(advisoryItem);
        }

        for (EnterpriseModuleInfoResponse.Module m : modules) {
            if (ICONS.get(m.moduleCode) == null || invisibleIds.contains(m.moduleCode)) {
                continue;
            }
            items.add(new InternalItem(ICONS.get(m.moduleCode), getString(NAMES.get(m.moduleCode)), m.moduleUrl, m.moduleCode));
        }


        // Subtracting indices orders items by APP_IDS_ORDER. With service, create team and app
        // management present, the indices 2, 3 and 1 give app management, service, create team.
        // Any exception leaves the pair equal (0).
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                int a = 0;
                try {
                    a = APP_IDS_ORDER.indexOf(o1.appId()) - APP_IDS_ORDER.indexOf(o2.appId());
                } catch (Exception ignored) {
                }
                return a;
            }
        });
        RecyclerView recyclerView = (RecyclerView) mBottomView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (recyclerView.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // An even position is the left column and gets 5dp right and 10dp bottom
                    // spacing. The right column gets 5dp left and 10dp bottom, which makes a 10dp
                    // gutter. At density 2.0 these come to 10px and 20px.
                    float density = view.getResources().getDisplayMetrics().density;
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    if (childAdapterPosition % 2 == 0) {
                        outRect.set(0, 0, (int) (5 * density), (int) (10 * density));
                    } else {
                        outRect.set((int) (5 * density), 0, 0, (int) (10 * density));
                    }
                }
            };
            recyclerView.addItemDecoration(itemDecoration);
        }
        mEnterpriseBottomAdapter = new EnterpriseBottomAdapter();
        mEnterpriseBottomAdapter.onAppFontSizeChanged(mFontScale);
        mEnterpriseBottomAdapter.setOnItemClickListener(new EnterpriseBottomAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, Item item, int position) {
                String url = item.url();
                // The service entry is recognised by its display name, not its id. It opens the
                // stored online customer service URL, or shows the server error toast when none is
                // stored. Other entries open only if they carry a URL, and a non-numeric app id
                // falls back to 0 for filterApply.
                if (getString(R.string.s_work_config_service).equals(item.appName())) {
                    String csUrl = (String) SharePreferenceUtils.getDBParam(mContext, "url_online_custom_service", "");
                    if (!TextUtils.isEmpty(csUrl)) {
                        EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, csUrl);
                    } else {
                        BaseToast.show(mContext, getString(R.string.s_server_error));
                    }
                } else if (!TextUtils.isEmpty(url)) {
                    int appId = 0;
                    try {
                        appId = Integer.valueOf(item.appId());
                    } catch (Exception ignored) {
                    }

                    urlAddToken(item, filterApply(appId));
                }
            }
        });
        recyclerView.setAdapter(mEnterpriseBottomAdapter);
        if (mEnterpriseBottomAdapter != null) {
            mEnterpriseBottomAdapter.setItems(items);
        }
    }

    @Override
    public void hideEnterpriseModules() {
        if (mEnterpriseBottomAdapter != null) {
            mEnterpriseBottomAdapter.setItems(null);
        }
    }

    /**
     * Base sizes scaled by mFontScale whenever category headers are built. At scale 1.5, the 12dp
     * × 4dp head bar becomes 18dp × 6dp in pixels and the 13sp title becomes 19.5sp.
     */
    private float mFontScale = 1f;
    private float mTvCategorySize = 13f;
    private int mIvHeadHeight = SystemUtil.dip2px(12f);
    private int mIvHeadWidth = SystemUtil.dip2px(4f);

    @Override
    public void showWorkConfigs(ArrayList<EnterpriseResponseModel.DetailItem> workConfigs) {
        if (workConfigs == null || workConfigs.isEmpty()) {
            hideWorkConfigs();
            return;
        }
        mShowWorkManagerUI = true;

        DetailItem rightItem = removeWorkConfigByRightsAndReturn(workConfigs);

        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_enterprise_native_category, null);

        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
        GradientDrawable ivHeadBackground = (GradientDrawable) ivHead.getBackground();
        if (isAdded()) {
            ivHeadBackground.setColor(getResources().getColor(applyHeadColors[0]));
        }
        ViewGroup.LayoutParams iAvatarParams = ivHead.getLayoutParams();
        iAvatarParams.height = (int) (mIvHeadHeight * mFontScale);
        iAvatarParams.width = (int) (mIvHeadWidth * mFontScale);

        ivHead.setLayoutParams(iAvatarParams);


        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.member_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final EnterpriseNativeAdaper mAdaper = new EnterpriseNativeAdaper(getActivity(), workConfigs);
        mAdaper.onAppFontSizeChanged(mFontScale);
        mAdaper.setMyItemClickListener(new EnterpriseNativeAdaper.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int appid = -1;
                try {
                    appid = Integer.valueOf(((DetailItem) mAdaper.getData().get(position)).appId);
                } catch (Exception ignored) {
                }
                // App id 2849 opens a public account conversation through the message module
                // instead of a web page. A non-numeric id stays -1 and goes to urlAddToken.
                if (appid == 2849) {
                    /*进入到公众号界面*/
                    String address = "public-account@pa.example";
                    String name = getActivity().getString(R.string.faction_search);
                    String iconPath = PlatformUtils.getPlatformIcon(getActivity(), "http://img.example/portrait.jpg");
                    Bundle bundle = ((IMessageServer) MessageProxy.g.getServiceInterface()).getPublicAccountBundle(getActivity(), address, name, iconPath, null);
                    MessageProxy.g.getUiInterface().goMessageDetailActivity(getActivity(), bundle);

                } else {
                    urlAddToken(mAdaper.getData().get(position), filterApply(appid));
                }
            }
        });

        recyclerView.setAdapter(mAdaper);
        RelativeLayout rlCategory = (RelativeLayout) itemView.findViewById(R.id.rl_category);

        TextView tvRights = itemView.findViewById(R.id.tv_expanded);
        tvRights.setText(getString(R.string.s_work_config_rights));
        tvRights.setTextColor(ContextCompat.getColor(tvRights.getContext(), R.color.c_157CF8));
        tvRights.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.d_rights_drawable_padding));
        tvRights.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_work_config_rights), null, null, null);
        tvRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rights link captures the entry removed above. It is only visible when that
                // entry is non-null, so a tap always has an item.
                urlAddToken(rightItem, false);
            }
        });
        tvRights.setVisibility(rightItem != null ? View.VISIBLE : View.GONE);
        rlCategory.setVisibility(View.VISIBLE);

        TextView tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
        tvCategory.setText(getActivity().getString(R.string.management_app));
        tvCategory.setTextSize(mTvCategorySize * mFontScale);

        mApplyViewAdapter.setWorkConfigView(itemView);
        mApplyViewAdapter.notifyDataSetChanged();
    }

    /**
     * 移除工作配置中的企业权益
     */
    @Nullable
    private DetailItem removeWorkConfigByRightsAndReturn(@NonNull ArrayList<DetailItem> workConfigs) {
        // Matches the display name against the rights string, ignoring case. If several match, the
        // last one is the one returned and passed to remove.
        DetailItem rightItem = null;
        for (DetailItem item : workConfigs) {
            if (getString(R.string.s_enterprise_rights).equalsIgnoreCase(item.appName)) {
                rightItem = item;
            }
        }
        if (rightItem != null) {
            workConfigs.remove(rightItem);
        }
        return rightItem;
    }

    @Override
    public void hideWorkConfigs() {
        // Dropping the work config view also switches the "消息应用" module back to its headerless,
        // full-list layout on the next showApplyView.
        mShowWorkManagerUI = false;
        mApplyViewAdapter.setWorkConfigView(null);
        mApplyViewAdapter.notifyDataSetChanged();
    }

    /**
     * 在工作台界面展示网页
     */
    @Override
    public void showEmptyWebView(final String url, final boolean isShowActionBar, final boolean isOpenNewWindow) {
        LogF.d(TAG, "showEmptyWebView - url" + url + " isShowActionBar - " + isShowActionBar);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // In the home activity the workbench icon is cleared before the web page appears.
            if (MainProxy.g.getUiInterface().isHomeActivity(getActivity())) {
                MainProxy.g.getUiInterface().setWorkbenchIcon(activity, null);
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // The work runs 200 ms later on the main looper. The first call creates the
            // WebViewController and adds its view to mEmptyContainer. Later calls reattach the
            // existing view if it was detached and reload it with the new config. A controller
            // whose view is not created yet makes the call do nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    if (mWebViewController == null) {
                        //配置
                        WebConfig config = new WebConfig.Builder()
                                .isOpenNewWindow(isOpenNewWindow)
                                .enableTopBar(isShowActionBar)
                                .enableRequestToken(false)
                                .build(url);

                        mWebViewController = new WebViewController(activity, config, mHasBackIcon);

                        View view = mWebViewController.onCreateView(LayoutInflater.from(activity), mEmptyContainer);
                        mEmptyContainer.addView(view);
                        mWebViewController.onViewCreated(view);

                    } else if (mWebViewController.isViewCreated()) {
                        if (mWebViewController.getView().getParent() == null) {
                            mEmptyContainer.addView(mWebViewController.getView());
                        }
                        //重新加载
                        //配置
                        WebConfig config = new WebConfig.Builder()
                                .isOpenNewWindow(isOpenNewWindow)
                                .enableTopBar(isShowActionBar)
                                .enableRequestToken(false)
                                .build(url);

                        mWebViewController.reloadUrl(config);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void showSpinner() {
        mLoadController.showLoading();
    }

    @Override
    public void hideSpinner() {
        mLoadController.hideLoading();
    }

    @Override
    public void showWorkBranchIconAndTitle(EnterpriseResponseModel.OaTitleItem item) {
        Activity activity = null;
        FragmentActivity activity1 = getActivity();
        // The icon and title go to the host only when it is the home activity and the item is
        // non-null.
        if (MainProxy.g.getUiInterface().isHomeActivity(activity1)) {
            activity = activity1;
        }
        if (activity != null && item != null) {
            MainProxy.g.getUiInterface().setWorkbenchIcon(activity, item.enterpriseLogo);
            MainProxy.g.getUiInterface().setWorkbenchTitle(activity, item.specName);
        }
    }

    @Override
    public void hideEnterPriseActionbar() {
        mEnterPriseActionbar.setVisibility(View.GONE);
    }

    @Override
    public boolean isAttachToActivity() {
        return isAdded();
    }

    /**
     * 展示服务器数据
     */
    @Override
    public void requestWebSuccess(boolean isShow) {
        LogF.i(TAG, "requestSuccess: ");
        // Loading is hidden only when isShow is true, while the refresh spinner ends in every
        // case.
        if (isShow) {
            mLoadController.hideLoading();
        }
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The web view gets the first chance at back, unless the current pick came from the
            // frequent-apps group. When it does not consume the event, or there is no web view,
            // the task moves to the back instead of the activity finishing.
            if (mWebViewController == null || mIsFrequentlyApp || !mWebViewController.onBackPressed()) {
                getActivity().moveTaskToBack(true);
            }
        }
    }

    private void urlAddToken(Object item, boolean isShowForward) {
        LogF.d(TAG, "urlAddToken: " + System.currentTimeMillis());
        String url = null;
        // Each source type keeps its URL in a different field. A DetailItem prefers appLocalUrl
        // and falls back to appJumpUrl when that is empty. Anything else leaves url null, and
        // nothing opens.
        if (item instanceof AdvertItem) {
            url = ((AdvertItem) item).url;
        } else if (item instanceof BannerItem) {
            url = ((BannerItem) item).linkUrl;
        } else if (item instanceof DetailItem) {
            String localUrl = ((DetailItem) item).appLocalUrl;
            url = TextUtils.isEmpty(localUrl) ? ((DetailItem) item).appJumpUrl : localUrl;
        } else if (item instanceof Item) {
            url = ((Item) item).url();
        }

        LogF.i(TAG, "urlAddToken - " + url);
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = url;
            String enterName = mPresenter.getOaSelectedEnterpriseName(mEnterId);
            // The Base64 enterprise name has "+" replaced by "%2B", so a plus sign survives query
            // decoding instead of turning into a space.
            enterName = MyBase64Util.encode(enterName).replace("+", "%2B");
            LogF.d(TAG, enterName);
            String appId = null;
            String appName = "";
            if (item instanceof DetailItem) {
                appId = String.valueOf(((DetailItem) item).appId);
                appName = ((DetailItem) item).appName;
                String mAuthType = ((DetailItem) item).authType;
            } else if (item instanceof Item) {
                appId = ((Item) item).appId();
            }
            WebConfig.Builder builder = new WebConfig.Builder();
            // Only DetailItem and Item sources supply an app id, so only they get the enterprise
            // query parameters. Adverts and banners open their URL as given.
            if (appId != null) {
                HttpUrl.UrlBuilder builderUrl = new HttpUrl.Builder().url(url);
                builderUrl.addOrUpdateQueryParameter("enterId", mEnterId);

                builderUrl.addOrUpdateQueryParameter("enterDeptId", mEnterDeptId);

                builderUrl.addOrUpdateQueryParameter("enterName", enterName);

                builderUrl.addOrUpdateQueryParameter("enterName2", enterName);

                builderUrl.addOrUpdateQueryParameter("contactId", mContactId);

                builderUrl.addOrUpdateQueryParameter("cCpAuthflag", mCCpAuthflag);

                builderUrl.addOrUpdateQueryParameter("EUserID", mEUserID);
                // languageType is "1" when isHK reports selection status 2, and "0" otherwise.
                builderUrl.addOrUpdateQueryParameter("languageType",isHK() ? "1" : "0");
                builderUrl.addOrUpdateQueryParameter("isAdmin", mIsAdmin);
                if (!TextUtils.isEmpty(mEnterDeptId) && mEnterDeptId.startsWith("36101-")) {
                    builderUrl.addOrUpdateQueryParameter("firstDeptId", mFirstDeptId);  //一级部门ID
                }

                if (!url.contains("appId")) {
                    builderUrl.addOrUpdateQueryParameter("appId", appId);
                }

                tempUrl = builderUrl.build().url();

                // With a MOA item available, a DetailItem whose moduleName starts with "moa" (any
                // case) opens in full MOA mode without a top bar. It opens its raw appJumpUrl,
                // which drops the parameters built above.
                WebConfig.MoaItem moaItem = mPresenter.checkAndReturnMoaItem();
                if (moaItem != null) {
                    builder.moaItem(moaItem);
                    if (item instanceof DetailItem) {
                        DetailItem detailItem = (DetailItem) item;
                        String moduleName = detailItem.moduleName;
                        if (moduleName.toLowerCase().startsWith("moa")) {
                            builder.enableFullMoaMode();
                            builder.enableTopBar(false);
                            tempUrl = ((DetailItem) item).appJumpUrl;
                        }
                    }
                }

                // The listed app ids and device models open in the main process instead of the
                // browser process started in onCreate.
                if (sRunInMainProcessApps.contains(appId) || sNotAllowBrowserProcessDevices.contains(SystemUtil.getSystemModel())) {
                    builder.enableBrowserProcess(false);
                }
                builder.enablePreDismissLoading();

                builder.enterpriseId(mEnterId)
                        .appId(appId)
                        .title(appName)
                        .enterpriseDepartmentId(mEnterDeptId);
            }

            if (item instanceof BannerItem) {
                WebConfig.ShareItem shareItem = new WebConfig.ShareItem();
                // Banners carry share type 178 in their WebConfig; no other source sets a share
                // item.
                shareItem.shareType = 178;
                builder.shareItem(shareItem);
            }

            //配置企号
            EnterpriseResponseModel.OaTitleItem oaSelectedOaTitleItem = mPresenter.getOaSelectedOaTitleItem(mEnterId,mContactId);
            if (oaSelectedOaTitleItem != null) {
                // The enterprise type comes from the selected title's createChannel and is skipped
                // when no title matches mEnterId and mContactId.
                int type = EnterpriseContactNameCompatHelper.getTypeByCreateChannelInWorkPlatform(oaSelectedOaTitleItem.createChannel);
                builder.enterpriseType(type);
            }
            LogF.i(TAG, "tempUrl---" + tempUrl);
            EnterPriseProxy.g.getUiInterface().jumpToBrowser(getActivity(), builder.build(tempUrl));

            LogF.d(TAG, "urlAddToken: after - " + System.currentTimeMillis());
            // The bonus task key joins the enterprise and app ids, e.g. "E1-509". With no app id,
            // Java string concatenation produces "E1-null".
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_enterprise_app", mEnterId + "-" + appId);
        }
    }

    private boolean isHK() {
        // Status value 2 is what makes urlAddToken send languageType "1".
        return LocalManageUtil.getSelectStatus(mContext.getApplicationContext()) == 2;
    }

    /*自动轮播台*/
    Handler mHandler = new Handler() {
        // Each message 1 is one carousel tick. It advances index by one with no animation, and
        // with exactly two banners it also flips the pager alignment. The Handler was built
        // without a Looper argument, so it runs on the thread that constructed the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mBannerList != null && mBannerList.size() == 2) {
                        changeViewPager();
                    }
                    index++;
                    mViewPager.setCurrentItem(index, false);
                    break;
            }
        }
    };

    private LoginStateListener mLoginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChange(int state) {
            LogF.i(TAG, "--------onLoginStateChange------" + state);
            switch (state) {
                case 2:
                    if (2 != mLoginState) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    break;
            }
            // The previous state is compared before this assignment, so the case 2 branch only
            // reacts to a change into state 2. mLoginState is seeded in initDataLazy.
            mLoginState = state;
        }
    };


    @Override
    public void showCustomAdvertView(List<AdvertItem> list) {
        if (list != null) {
            mEnterpriseItems = null;
            List<AdvertItem> temp = new ArrayList<>();
            for (AdvertItem item : list) {
                if (item.type == 4) {
                    if (item.appConfigs != null && item.appConfigs.size() > 0) {
                        temp.add(item);
                    } else {
                        continue;
                    }
                } else {
                    temp.add(item);
                }
            }

            if (mCustomAdvertsAdapter != null) {
                mCustomAdvertsAdapter.setAdvertItemList(temp);
                mCustomAdvertsAdapter.notifyDataSetChanged();
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_space, null);
            mEnterPriseAdapter.addFooterView(view);
        }
    }

    @Override
    public void showBannerView(List<BannerItem> list) {
        if (list != null) {
            mEnterPriseAdapter.addHeaderView(mHeaderBannerView);
            mBannerList = list;
            LogF.d(TAG, "mBannerList.size: " + mBannerList.size());
            resetVars();


            if (mBannerList.size() > 0) {
                if (mBannerList.size() == 2) {
                    changeViewPager();
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                }
                llViewPager.setVisibility(View.VISIBLE);
                adpter = new NativePagerAdapter(getActivity(), mBannerList);
                adpter.setMyItemClick(new NativePagerAdapter.MyItemClick() {
                    @Override
                    public void onClick(int position) {
                        // Banner taps open the banner's linkUrl through urlAddToken; position is
                        // in the adapter's own range.
                        urlAddToken(mBannerList.get(position), false);
                    }
                });
                mViewPager.setAdapter(adpter);
                mViewPager.setOnPageChangeListener(onPageChangeListener);

                // Touching the banner row stops the host from scrolling and pauses the carousel
                // until the finger lifts. The event is then handed to the ViewPager itself.
                llViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d(TAG, "onTouch: 1");
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                MainProxy.g.getUiInterface().setScrollable(getActivity(), false);
                                pauseTimer();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                MainProxy.g.getUiInterface().setScrollable(getActivity(), true);
                                startTimer();
                                break;
                            default:
                                MainProxy.g.getUiInterface().setScrollable(getActivity(), true);
                                startTimer();
                                break;
                        }
                        return mViewPager.onTouchEvent(event);
                    }
                });
                // A second listener on the pager pauses and restarts the carousel for touches that
                // land on the pager directly.
                mViewPager.setOnTouchListener(onTouchListener);
                //设置缓存数量
                mViewPager.setOffscreenPageLimit(2);
                //设置当前显示项
                mViewPager.setCurrentItem(index);
                // The timer starts here only while the fragment is started. Otherwise
                // onFragmentStartLazy or onResumeLazy starts it later, when there is more than one
                // banner.
                if (isStart()) {
                    startTimer();
                }
            } else {
                llViewPager.setVisibility(View.GONE);
            }
        }
    }

    //开启轮播
    public void startTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the old one is cancelled and a
        // new one created, keeping a single timer running. The first tick comes after 5 s and then
        // every 5 s. The TimerTask runs on the timer's own thread, so it only posts message 1 to
        // mHandler.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 5000, 5000);
    }

    public void pauseTimer() {
        // Cancels without clearing the field; startTimer later replaces the cancelled timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN has no break and falls into ACTION_MOVE, so both pause the carousel. UP,
            // CANCEL and every other action restart it. Returning false leaves the event to the
            // ViewPager.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "onTouch: 2");
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "onTouch: 3");
                    // 将自动轮播关闭
                    pauseTimer();
                    break;
                case MotionEvent.ACTION_UP:
                default:
                    // 开启自动轮播
                    startTimer();
                    break;
            }
            return false;
        }

    };


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            NBSEventTraceEngine.onPageSelectedEnter(i, this);
            // index holds the absolute page, and the dot is index % size. For example, page 301
            // with three banners lights dot 1, and an empty list falls back to dot 0.
            index = i;
            // 设置当前显示item
            if (mBannerList.size() != 0) {
                setCurrentDot(index % mBannerList.size());
            } else {
                setCurrentDot(0);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds the URL stored in a pinned shortcut. The four native entries in appLocalUrl become
     * scheme URLs carrying only enterId, contactId and createChannel, and partyGroup keeps its own
     * address as the base. Anything else becomes the jump URL with the parameters urlAddToken
     * adds, except languageType, plus createChannel.
     */
    private String generateAppUrl(DetailItem detailItem) {
        String tempUrl;
        String mAppJumpUrl = detailItem.appLocalUrl;
        EnterpriseResponseModel.OaTitleItem itemSelected = mPresenter.getOaSelectedOaTitleItem(mEnterId, mContactId);
        String createChannel = itemSelected == null ? null : itemSelected.createChannel;
        if ("openEnterpriseContacts".equalsIgnoreCase(mAppJumpUrl)) {
            HttpUrl.UrlBuilder builder = new HttpUrl.Builder().url("openEnterpriseContacts://app.example?");
            builder.addOrUpdateQueryParameter("enterId", mEnterId);
            builder.addOrUpdateQueryParameter("contactId", mContactId);
            builder.addOrUpdateQueryParameter("createChannel", createChannel);
            //后面的参数通通改成nativeurl方式传递
            tempUrl = builder.build().url();

        } else if ("secmweVideoCommunicate".equalsIgnoreCase(mAppJumpUrl)) {
            HttpUrl.UrlBuilder builder = new HttpUrl.Builder().url("secmweVideoCommunicate://app.example?");
            builder.addOrUpdateQueryParameter("enterId", mEnterId);
            builder.addOrUpdateQueryParameter("contactId", mContactId);
            builder.addOrUpdateQueryParameter("createChannel", createChannel);
            //后面的参数通通改成nativeurl方式传递
            tempUrl = builder.build().url();

        } else if (mAppJumpUrl != null && mAppJumpUrl.startsWith("partyGroup?")) {
            HttpUrl.UrlBuilder builder = new HttpUrl.Builder().url(mAppJumpUrl);
            builder.addOrUpdateQueryParameter("enterId", mEnterId);
            builder.addOrUpdateQueryParameter("contactId", mContactId);
            builder.addOrUpdateQueryParameter("createChannel", createChannel);
            //后面的参数通通改成nativeurl方式传递
            tempUrl = builder.build().url();

        } else if ("videoCommunicate".equalsIgnoreCase(mAppJumpUrl)) {
            HttpUrl.UrlBuilder builder = new HttpUrl.Builder().url("videoCommunicate://app.example?");
            builder.addOrUpdateQueryParameter("enterId", mEnterId);
            builder.addOrUpdateQueryParameter("contactId", mContactId);
            builder.addOrUpdateQueryParameter("createChannel", createChannel);
            //后面的参数通通改成nativeurl方式传递
            tempUrl = builder.build().url();
        } else {
            //不需要nativeurl的方式
            String mTempAppJumpUrl = detailItem.appJumpUrl;
            String url = TextUtils.isEmpty(mTempAppJumpUrl) ? detailItem.appJumpUrl : mTempAppJumpUrl;
            String enterName = mPresenter.getOaSelectedEnterpriseName(mEnterId);
            enterName = MyBase64Util.encode(enterName).replace("+","%2B");
            String appId = String.valueOf(detailItem.appId);
            tempUrl = url;
            if (appId != null) {
                HttpUrl.UrlBuilder builder = new HttpUrl.Builder().url(url);
                builder.addOrUpdateQueryParameter("enterId", mEnterId);

                builder.addOrUpdateQueryParameter("enterDeptId", mEnterDeptId);

                builder.addOrUpdateQueryParameter("enterName", enterName);

                builder.addOrUpdateQueryParameter("enterName2", enterName);

                builder.addOrUpdateQueryParameter("contactId", mContactId);

                builder.addOrUpdateQueryParameter("cCpAuthflag", mCCpAuthflag);

                builder.addOrUpdateQueryParameter("EUserID", mEUserID);

                builder.addOrUpdateQueryParameter("isAdmin", mIsAdmin);

                if (!TextUtils.isEmpty(mEnterDeptId) && mEnterDeptId.startsWith("36101-")) {
                    builder.addOrUpdateQueryParameter("firstDeptId", mFirstDeptId);  //一级部门ID
                }

                if (!url.contains("appId")) {
                    builder.addOrUpdateQueryParameter("appId", appId);
                }

                builder.addOrUpdateQueryParameter("createChannel", createChannel);

                tempUrl = builder.build().url();
            }
        }
        LogF.i(TAG, "generate shortcut url : " + tempUrl);
        return tempUrl;
    }

    private void open(DetailItem detailItem) {
        // Dispatches on appLocalUrl. Contacts, the secmwe video selector, a group chat and the
        // video selector are native screens; anything else goes through urlAddToken. Only the
        // native paths send an open log, because the web path sets isOpenByWeb.
        String mAppJumpUrl = detailItem.appLocalUrl;
        boolean isOpenByWeb = false;
        if ("openEnterpriseContacts".equalsIgnoreCase(mAppJumpUrl)) {
            Intent enterpriseHomeIntent = ContactProxy.g.getUiInterface().createEnterPriseHomeActivity(getActivity());

            if (!TextUtils.isEmpty(mEnterId)) {
                enterpriseHomeIntent.putExtra("INTENT_ENTERPRISE_ID", mEnterId);
            }
            EnterpriseResponseModel.OaTitleItem oaSelectedOaTitleItem = mPresenter.getOaSelectedOaTitleItem(mEnterId,mContactId);
            int type = EnterpriseContactNameCompatHelper.getTypeByCreateChannelInWorkPlatform(oaSelectedOaTitleItem == null ? null : oaSelectedOaTitleItem.createChannel);
            enterpriseHomeIntent.putExtra("from_work_branch",type);
            // Request code 1 comes back to onActivityResult, which refreshes the data with a
            // non-forced request on RESULT_OK.
            startActivityForResult(enterpriseHomeIntent, 1);

        } else if ("secmweVideoCommunicate".equalsIgnoreCase(mAppJumpUrl)) {
            EnterpriseResponseModel.OaTitleItem oaSelectedOaTitleItem = mPresenter.getOaSelectedOaTitleItem(mEnterId,mContactId);
            String createChannel = oaSelectedOaTitleItem == null ? null : oaSelectedOaTitleItem.createChannel;
            // Any createChannel other than "020", including null, uses the general contact
            // selector. "020" uses the enterprise selector, limited to 8 people and reporting back
            // through request code 0x0300.
            if(!("020".equals(createChannel))){
                Intent intentMulti = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(this.getContext(), 14, 8);
                int type = EnterpriseContactNameCompatHelper.getTypeByCreateChannelInWorkPlatform(createChannel);
                intentMulti.putExtra("from_work_branch",type);
                startActivity(intentMulti);
            }else {
                //可以多选视频或者语音
                Intent intent = ContactProxy.g.getUiInterface().getEnterPriseContactSelectActivity(mContext);
                //联系人多选界面
                intent.putExtra("key.clear.selected.data", true);
                intent.putExtra("INTENT_MAX_SELECT_COUNT",8);
                if (!TextUtils.isEmpty(mEnterId)) {
                    intent.putExtra("INTENT_ENTERPRISE_ID", mEnterId);
                }
                intent.putExtra("SOURCE", 41);
                intent.putExtra("CANSELF", true);
                int type = EnterpriseContactNameCompatHelper.getTypeByCreateChannelInWorkPlatform(oaSelectedOaTitleItem.createChannel);
                intent.putExtra("from_work_branch",type);
                startActivityForResult(intent, 0x0300);
            }


        } else if (mAppJumpUrl != null && mAppJumpUrl.startsWith("partyGroup?")) {
            String conversationStr = mAppJumpUrl.replace("partyGroup?", "");
            LogF.d(TAG, conversationStr);
            // The prefix is removed and the rest split on "=". For example,
            // "partyGroup?address=abc" gives ["address", "abc"] and opens group "abc". A value
            // containing another "=" yields three parts and opens nothing.
            String[] split = conversationStr.split("=");
            if (split.length == 2) {
                String conversationAddress = split[1];
                browserGroupChatPage(conversationAddress);
            }
        } else if ("videoCommunicate".equalsIgnoreCase(mAppJumpUrl)) {
            //视频
            //跳转到选择联系人页面.
            Intent intent = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntent(this.getContext(), 14, 1);
            startActivity(intent);
        } else {
            //跳转到WebActivity
            isOpenByWeb = true;
            try {
                // A non-numeric appId throws here; the exception is logged and nothing opens.
                int appid = Integer.valueOf(detailItem.appId);
                urlAddToken(detailItem, filterApply(appid));
            } catch (Exception ignored) {

                LogF.e(TAG, "Exception:" + ignored);
            }
        }
        //非URL
        if (!isOpenByWeb) {
            mPresenter.sendOpenAppLog(detailItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mPresenter.sendRequest(false);
                    break;
                case 0x0300:
                    // Collects the registered mobile number of each employee picked in the
                    // enterprise selector.
                    ArrayList<Employee> mutilDataSet = ((IContactServer) ContactProxy.g.getServiceInterface()).getEnterPriseContactSelected();
                    LogF.i(TAG, mutilDataSet.toString());

                    ArrayList<String> numbers = new ArrayList<String>();
                    for (Employee e : mutilDataSet) {
                        numbers.add(e.regMobile);
                    }

                    // When the pop-up check applies, a multi-person pick stops here without
                    // placing a call. One number starts a voice call, more than one a multi-party
                    // video call, and zero does nothing.
                    if (PopWindowFor10GUtil.isNeedPop() && numbers.size() > 1) {
                        break;
                    }
                    //选择的是单人
                    if (numbers.size() == 1) {
                        CallRecordsUtils.voiceCall((Activity) mContext, numbers.get(0), true, "");

                    } else if (numbers.size() > 1) {

                        CallRecordsUtils.multiVideoCall((Activity) mContext, numbers);
                    }


                    break;
            }
        }

        // Every result is also passed to the embedded web view, whatever the request code.
        if (mWebViewController != null) {
            mWebViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showProgressBar() {
        // The dialog is created on first use and reused. hideProgressBar only hides it, so later
        // calls show the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getResources().getString(R.string.s_sync_group_loading));
        }
        mProgressDialog.show();
    }

    private void hideProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }

    private void browserGroupChatPage(final String conversationAddress) {
        // Looks up the group's person value on a background thread. When none is stored, it starts
        // a group list subscription and re-queries in a loop until a value appears. The
        // main-thread part therefore only runs with a non-empty person; it hides the progress
        // dialog and opens the group chat.
        showProgressBar();
        new RxAsyncHelper<String>(conversationAddress).runInThread(new Func1<String, String>() {
            @Override
            public String call(String conversationAddress) {
                String person = GroupChatUtils.getPerson(getActivity(), conversationAddress);
                if (TextUtils.isEmpty(person)) {
                    GroupOperationUtils.groupListSub();
                    while (true) {
                        person = GroupChatUtils.getPerson(getActivity(), conversationAddress);
                        if (!TextUtils.isEmpty(person)) {
                            break;
                        }
                    }
                }

                return person;
            }
        }).runOnMainThread(new Func1<String, Object>() {
            @Override
            public Object call(String person) {
                hideProgressBar();

                Bundle bundle = ((IMessageServer) MessageProxy.g.getServiceInterface()).getGroupBundle(getActivity(),
                        conversationAddress, person, null);
                Intent intent = MessageProxy.g.getServiceInterface().getIntentToActivity(mContext, 1);

                intent.putExtras(bundle);
                getActivity().startActivity(intent);

                return null;
            }
        }).subscribe();
    }

    /**
     * One expanded state shared by every module's open/close toggle. A forced showApplyView resets
     * it to collapsed, while any other rebuild keeps it.
     */
    private boolean mExpanded;

    @Override
    public void showApplyView(List<EnterpriseResponseModel.EnterpriseItem> list, boolean forceRefresh) {
        // A null list only drops the MOA view reference and leaves the current apply views on
        // screen.
        if (list == null) {
            mMOAView = null;
        } else {
            if (forceRefresh) {
                mExpanded = false;
            }

            // Without forceRefresh, a list equal to the previous one by DiffCallBack is ignored,
            // so repeated non-forced loads do not rebuild the grids.
            if (!forceRefresh && mEnterpriseItems != null
                    && DiffCallBack.compare(new DiffCallBack<>(mEnterpriseItems, list))) {
                return;
            }

            EnterpriseShortcutHelper.checkIfNeedShowGuidePage(getActivity(), mRootContainer);

            mEmptyContainer.setVisibility(View.GONE);
            mMOAView = null;
            mEnterpriseItems = list;

            mEnterpriseList = list;
            List<View> views = new ArrayList<>();
            boolean isMOA = false;
            // isMOA stays true once the "MOA专区" module is met. Every later module uses the MOA
            // category layout, keeps its default head bar and title size, and has its adapter
            // flagged as MOA.
            for (int i = 0; i < mEnterpriseList.size(); i++) {
                if ("MOA专区".equals(mEnterpriseList.get(i).moduleName)) {
                    isReloadMOA = true;
                    isMOA = true;
                    mMOALayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_enterprise_native_moa, null);
                    mMOAView = (TodoView) mMOALayout.findViewById(R.id.todo);

                    mMOALoading = (LinearLayout) mMOALayout.findViewById(R.id.moa_loading);
                    mMOAReload = (Button) mMOALayout.findViewById(R.id.moa_reload);
                    mMOAReload.setOnClickListener(reloadMOAListener);
                    mMOAView.setOnTimeoutListener(MOATimeoutListener);

                    startLoadMOA();
                    views.add(mMOALayout);

                } else {
                    Activity activity = getActivity();
                    View itemView;
                    if (isMOA) {
                        itemView = LayoutInflater.from(activity).inflate(R.layout.item_enterprise_native_category_moa, null);
                    } else {
                        itemView = LayoutInflater.from(activity).inflate(R.layout.item_enterprise_native_category, null);

                        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
                        GradientDrawable ivHeadBackground = (GradientDrawable) ivHead.getBackground();
                        ivHeadBackground.setColor(getResources().getColor(applyHeadColors[i % applyHeadColors.length]));

                        ViewGroup.LayoutParams iAvatarParams = ivHead.getLayoutParams();
                        iAvatarParams.height = (int) (mIvHeadHeight * mFontScale);
                        iAvatarParams.width = (int) (mIvHeadWidth * mFontScale);

                        ivHead.setLayoutParams(iAvatarParams);
                    }
                    RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.member_list);
                    ViewGroup.MarginLayoutParams rvLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                    final List<DetailItem> detailList = new ArrayList<>();
                    final List<DetailItem> wholeDetailList = new ArrayList<>();
                    ArrayList<DetailItem> appConfigs = mEnterpriseList.get(i).appConfigs;
                    if (appConfigs != null) {
                        // Unless expanded, a module shows at most 8 apps. For example, 12 apps
                        // show 8 at first, and the toggle below appears because 12 > 8.
                        int tempCount = appConfigs.size();
                        if (!mExpanded && tempCount > 8) {
                            tempCount = 8;
                        }
                        detailList.addAll(appConfigs.subList(0, tempCount));
                    }
                    if (appConfigs != null) {
                        wholeDetailList.addAll(appConfigs);
                    }
                    final EnterpriseNativeAdaper adapter;
                    // Without work configs, the "消息应用" module gets the full list, native images,
                    // the larger top margin and no header. Every other module gets the possibly
                    // truncated list.
                    if ("消息应用".equals(mEnterpriseList.get(i).moduleName) && !mShowWorkManagerUI) {
                        adapter = new EnterpriseNativeAdaper(getActivity(), wholeDetailList);
                        adapter.setNativeImage(true);

                        int topMargin = getResources().getDimensionPixelSize(R.dimen.d_item_top_margin);
                        rvLayoutParams.setMargins(rvLayoutParams.leftMargin, topMargin, rvLayoutParams.rightMargin, rvLayoutParams.bottomMargin);
                    } else {

                        int topMargin = getResources().getDimensionPixelSize(R.dimen.d_item_top_margin_small);
                        rvLayoutParams.setMargins(rvLayoutParams.leftMargin, topMargin, rvLayoutParams.rightMargin, rvLayoutParams.bottomMargin);

                        adapter = new EnterpriseNativeAdaper(getActivity(), detailList);
                    }
                    adapter.setIsMOA(isMOA);
                    adapter.onAppFontSizeChanged(mFontScale);
                    adapter.setMyItemClickListener(new EnterpriseNativeAdaper.MyItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final DetailItem detailItem = (DetailItem) adapter.getData().get(position);
                            int appid = -1;
                            try {
                                appid = Integer.valueOf(detailItem.appId);
                            } catch (Exception ignored) {
                            }

                            // App id 58 opens at once, and 88 opens only after the limited-user
                            // dialog reports normal operation. Both bypass the isAllowEnter check
                            // that shows infoTips for "0" on every other app.
                            int action = -1;
                            if (appid == 58) {
                                action = 3;
                            } else if (appid == 88) {
                                action = 4;
                            }

                            if (action == 3) {
                                open(detailItem);

                            } else if (action == 4) {
                                // 受限用户需先确认
                                LimitedUserControl.limitedUserDialog(mContext, MainProxy.g.getServiceInterface().isLimitUser(), action, new LimitedUserControl.OnLimitedUserLinster() {
                                    @Override
                                    public void onLimitedOperation() {
                                    }

                                    @Override
                                    public void onNormalOperation() {
                                        open(detailItem);
                                    }
                                });

                            } else if ("0".equals(detailItem.isAllowEnter)) {
                                showTipsDialog(detailItem.infoTips);
                            } else {
                                open(detailItem);
                            }
                        }
                    });

                    adapter.setOnItemLongClickListener(new EnterpriseNativeAdaper.OnItemLongClickListener() {
                        @Override
                        public void OnItemLongClick(View v, final int position) {
                            // The icon image is needed to build the shortcut bitmap, so a missing
                            // icon or item skips the shortcut. App 88 again passes the
                            // limited-user dialog first.
                            final ImageView imageView = (ImageView) v.findViewById(R.id.iv_iron);
                            final DetailItem detailItem = (DetailItem) adapter.getData().get(position);
                            if (imageView != null && detailItem != null) {
                                int appid = -1;
                                try {
                                    appid = Integer.valueOf(detailItem.appId);
                                } catch (Exception ignored) {
                                }
                                if (appid == 88) {
                                    int action;
                                    action = 4;
                                    LimitedUserControl.limitedUserDialog(mContext, MainProxy.g.getServiceInterface().isLimitUser(), action, new LimitedUserControl.OnLimitedUserLinster() {
                                        @Override
                                        public void onLimitedOperation() {
                                        }

                                        @Override
                                        public void onNormalOperation() {
                                            addShortCut(imageView, detailItem, position);
                                        }
                                    });
                                } else {
                                    addShortCut(imageView, detailItem, position);
                                }
                            } else {
                                LogF.e(TAG, "invalid data, return long click action");
                            }
                        }
                    });

                    recyclerView.setAdapter(adapter);
                    RelativeLayout rlCategory = (RelativeLayout) itemView.findViewById(R.id.rl_category);
                    TextView tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
                    TextView tvExpanded = (TextView) itemView.findViewById(R.id.tv_expanded);

                    if (!isMOA) {
                        tvCategory.setTextSize(mTvCategorySize * mFontScale);
                    }

                    if (TextUtils.isEmpty(mEnterpriseList.get(i).moduleName)) {
                        rlCategory.setVisibility(View.GONE);
                    } else if ("消息应用".equals(mEnterpriseList.get(i).moduleName) && !mShowWorkManagerUI) {
                        rlCategory.setVisibility(View.GONE);
                    } else {
                        rlCategory.setVisibility(View.VISIBLE);
                        tvCategory.setText(mEnterpriseList.get(i).moduleName);
                        // The toggle appears only when a module has more than 8 apps. Its tag
                        // holds this view's own expanded state, which starts from the shared
                        // mExpanded.
                        tvExpanded.setVisibility(wholeDetailList.size() > 8 ? View.VISIBLE : View.GONE);
                        tvExpanded.setText(getString(mExpanded ? R.string.close : R.string.open_));
                        tvExpanded.setTag(mExpanded);
                        tvExpanded.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flipping swaps the adapter between the full and the truncated
                                // list and writes mExpanded, so the next non-forced rebuild keeps
                                // the choice.
                                if (!(Boolean) v.getTag()) {
                                    mExpanded = true;
                                    v.setTag(true);
                                    adapter.setData(wholeDetailList);
                                    tvExpanded.setText(getString(R.string.close));
                                } else {
                                    mExpanded = false;
                                    v.setTag(false);
                                    adapter.setData(detailList);
                                    tvExpanded.setText(getString(R.string.open_));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    Log.d(TAG, "showApplyView: ");
                    views.add(itemView);
                }

            }
            mApplyViewAdapter.setContentViews(views);
            mApplyViewAdapter.notifyDataSetChanged();
        }

    }

    private void addShortCut(final ImageView imageView, final DetailItem detailItem, int position) {
        // The shortcut carries the generateAppUrl result and the enterprise id, under the key
        // "enterId&appId", e.g. "E1&509". The bitmap is only taken from a BitmapDrawable; other
        // drawables pin with a null bitmap. The confirm dialog is skipped once its
        // don't-show-again DB flag is true.
        EnterpriseShortcutHelper.showShortcutMenu(imageView, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = imageView.getDrawable();
                Bitmap bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                final Bitmap bmp = bitmap;
                final Context context = v.getContext();
                final Bundle bundle = new Bundle();
                bundle.putString("appUrl", generateAppUrl(detailItem));
                bundle.putString("enterpriseId", mEnterId);

                if (!((Boolean) SharePreferenceUtils.getDBParam(mContext, SHORTCUT_DIALOG_DONT_SHOW_AGAIN, false))) {
                    ShortCutHelper.showShortCutConfirmDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userCount = MainProxy.g.getServiceInterface().getLoginUserName();
                            ShortCutHelper.pinShortCut(context, userCount,
                                    mEnterId + "&" + detailItem.appId, 2, bmp, detailItem.appName, bundle);
                        }
                    });
                } else {
                    String userCount = MainProxy.g.getServiceInterface().getLoginUserName();
                    ShortCutHelper.pinShortCut(context, userCount,
                            mEnterId + "&" + detailItem.appId, 2, bmp, detailItem.appName, bundle);
                }

            }
        });
    }

    @Override
    public void showBottomView() {
        LogF.i(TAG, "showBottomView");
    }

    /**
     * 加载MOA成功
     */
    private void showMOAView() {
        // These three methods switch the MOA area between content, spinner and reload button on
        // the UI thread, since session and load callbacks may come from other threads. mMOAReload
        // and mMOALoading must already be inflated by showApplyView.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMOAReload.setVisibility(View.GONE);
                    if (mMOAView != null) {
                        mMOAView.setVisibility(View.VISIBLE);
                    }
                    mMOALoading.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 正在加载MOA
     */
    private void showMOALoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMOAReload.setVisibility(View.GONE);
                    if (mMOAView != null) {
                        mMOAView.setVisibility(View.GONE);
                    }
                    mMOALoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 加载MOA失败
     */
    private void showMOAReload() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMOAReload.setVisibility(View.VISIBLE);
                    if (mMOAView != null) {
                        mMOAView.setVisibility(View.GONE);
                    }
                    mMOALoading.setVisibility(View.GONE);
                }
            });
        }
    }

    private String getPhoneNumber() {
        // Numbers from non-HK logins are normalised with getNumForStore before the session
        // request; HK numbers pass as stored.
        String phoneNumber = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        if (!NumberUtils.isHKLoginNum(mContext)) {
            phoneNumber = NumberUtils.getNumForStore(phoneNumber);
        }
        return phoneNumber;
    }

    /**
     * 开始加载MOA
     */
    private void startLoadMOA() {
        if (mMOAView != null) {
            mHasCache = mMOAView.isCache();
            if (mHasCache) {
                showMOAView();
            } else {
                showMOALoading();
            }
            String phoneNumber = getPhoneNumber();
            EnterpriseRequestUtil.requestSmapSessionData(phoneNumber, MOA_SESSIONDATA_APPID, new EnterpriseRequestUtil.Callback() {
                        @Override
                        public void onSuccess(final String sessionData) {
                            LogF.i(TAG, "sessionData received");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMOAView != null) {
                                            mMOAView.setSessionData(sessionData, MOALoadListener);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed() {
                            LogF.e(TAG, "Failed to get sessionData");
                            // The first failure after a build or a success retries once. A second
                            // one shows the cached view if there is one, else the reload button.
                            if (isReloadMOA) {
                                LogF.e(TAG, "Failed to get sessionData and try to reload");
                                isReloadMOA = false;
                                startLoadMOA();
                            } else {
                                if (mHasCache) {
                                    showMOAView();
                                } else {
                                    showMOAReload();
                                }
                            }
                        }
                    }
            );
        }
    }

    private onTimeoutListener MOATimeoutListener = new onTimeoutListener() {
        @Override
        public void onTimeout() {
            LogF.i(TAG, "MOA timeout");
            startLoadMOA();
        }
    };

    /**
     * Success restores the one-retry allowance. A load error retries once, the same way a failed
     * session request does.
     */
    private onLoadListener MOALoadListener = new onLoadListener() {
        @Override
        public void onLoadStart() {
            LogF.d(TAG, "MOA　onLoadStart");
        }

        @Override
        public void onLoadSuccess() {
            LogF.i(TAG, "MOA　onLoadSuccess");
            isReloadMOA = true;

            showMOAView();
        }

        @Override
        public void onLoadError(String errorInfo) {
            LogF.e(TAG, "MOA　onLoadError :" + errorInfo);
            if (isReloadMOA) {
                LogF.e(TAG, "MOA　onLoadError and try to reload");
                isReloadMOA = false;
                startLoadMOA();
            } else {
                showMOAReload();
            }
        }
    };

    private View.OnClickListener reloadMOAListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Manual reload only starts when a network is present; otherwise a toast explains.
            if (AndroidUtil.isNetworkConnected(getActivity())) {

                startLoadMOA();
            } else {
                BaseToast.show(R.string.network_disconnect);
            }
        }
    };

    private void showTipsDialog(String infoTips) {
        // The tips dialog has a title and message but no buttons, and touching outside dismisses
        // it.
        if (getActivity() != null) {
            AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
            ad.setCanceledOnTouchOutside(true);
            ad.setTitle("提示");
            ad.setMessage(infoTips);
            ad.show();
        }
    }

    @Override
    public void showTitleList(
            ArrayList<EnterpriseResponseModel.OaTitleItem> list,
            ArrayList<EnterpriseResponseModel.OaTitleItem> extendOaTitleLis) {
        // Rebuilds both picker lists from the titles. An entry is selected only when both its
        // enterprise id and its contact id match the presenter's selection. A match in both lists
        // calls showEnterImfor twice, and the extended-list match wins.
        mEnterPriseActionbar.setVisibility(View.VISIBLE);
        mExtendDataBean.clear();/*清楚数据*/
        mEnterpriseDataSet.clear();
        boolean flag = false;

        for (EnterpriseResponseModel.OaTitleItem item : list) {
            EDropListDataBean bean = new EDropListDataBean();
            bean.id = item.enterpriseId;
            bean.name = item.enterpriseName;
            bean.appType = item.authType;
            bean.authType = item.authType;
            bean.isAdmin = item.isAdmin;
            bean.createChannel = item.createChannel;
            bean.isCreator = item.isCreator;
            bean.loginName = item.loginName;
            bean.contactId = item.contactId;

            if (TextUtils.equals(item.enterpriseId, mPresenter.getOaSelected()) &&
                    TextUtils.equals(item.contactId, mPresenter.getOaSelectedContactId())
                    ) {
                bean.selected = "1";
                flag = true;

                showEnterImfor(item.enterpriseId, item.enterpriseId, item.firstDeptId, item.contactId, item.isAdmin, item.eUserId, item.authType, item.asWishes);
            }
            mEnterpriseDataSet.add(bean);
        }
        //隐藏数据
        if (extendOaTitleLis != null) {
            for (EnterpriseResponseModel.OaTitleItem item : extendOaTitleLis) {

                EDropListDataBean bean = new EDropListDataBean();
                bean.id = item.enterpriseId;
                bean.name = item.enterpriseName;
                bean.appType = item.authType;
                bean.authType = item.authType;
                bean.isAdmin = item.isAdmin;
                bean.createChannel = item.createChannel;
                bean.isCreator = item.isCreator;
                bean.loginName = item.loginName;
                bean.contactId = item.contactId;

                if (TextUtils.equals(item.enterpriseId, mPresenter.getOaSelected()) &&
                        TextUtils.equals(item.contactId, mPresenter.getOaSelectedContactId())

                        ) {
                    bean.selected = "1";
                    flag = true;
                    showEnterImfor(item.enterpriseId, item.enterpriseId, item.firstDeptId, item.contactId, item.isAdmin, item.eUserId, item.authType, item.asWishes);
                }
                //添加数据
                mExtendDataBean.add(bean);
            }
        }
        //默认选中第一项
        if (!flag && mEnterpriseDataSet.size() > 0) {
            // With no match, the first entry of the main list is selected and its details are
            // loaded. The extended list is never used for this fallback, and an empty main list
            // selects nothing.
            mEnterpriseDataSet.get(0).selected = "1";
            //显示数据
            EnterpriseResponseModel.OaTitleItem item = list.get(0);
            showEnterImfor(item.enterpriseId, item.enterpriseId, item.firstDeptId, item.contactId, item.isAdmin, item.eUserId, item.authType, item.asWishes);

        }
        mEnterPriseActionbar.setDropListDataSet(mEnterpriseDataSet, mExtendDataBean);
    }


    /**
     * 选中当前Page
     */
    @Override
    public void onPageSelected(int current, int prev) {
        super.onPageSelected(current, prev);
        // Records whether the bottom tab really changed, so onFragmentStartLazy applies the
        // default team only after a switch.
        mBottomTabChanged = current != prev;
    }

    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Timer and MOA unread count refresh on every start. A carousel with a single banner stays
        // still.
        if (mPresenter != null)
            mPresenter.onViewStart();

        if (mBannerList != null && mBannerList.size() > 1) {
            //5s更新一次
            startTimer();
        }
        // On the first start only, any stored selection is cleared in the presenter before the
        // first request, unless tryToChangeEnterprise asked for one before the presenter existed.
        if (mFirstStarted && mPresenter != null) {
            mFirstStarted = false;
            mPresenter.setOaSelected("");
            mPresenter.setOaSelectedContactId("");
            mPresenter.sendRequest(false);
        }

        showMOAFloatWindow();
        if (mMOAView != null) {
            mMOAView.updateUnRead();
        }

        if (mWebViewController != null) {
            mWebViewController.onResume();
        }

        // A true enterprise_change_key DB flag is consumed here. It clears mEnterId and restarts
        // the presenter, and it also blocks the default-team switch below.
        boolean change = (boolean) SharePreferenceUtils.getDBParam(getActivity(), "enterprise_change_key", false);

        // While the embedded web page is visible and online, the data is refreshed on each start.
        if (isInWebStatus() && AndroidUtil.isNetworkConnected(getActivity())) {
            //浏览器打开时
            mPresenter.sendRequest(false);

        }

        if (change) {
            SharePreferenceUtils.setDBParam(getActivity(), "enterprise_change_key", false);
            mEnterId = "";
            mPresenter.start();
        }

        String defaultTeamEnterId = (String) SharePreferenceUtils.getDBParam(getActivity(), "oa_default_enterprise_id_key", "");

        // After a tab switch, a stored default team that differs from the current selection is
        // selected. The search covers the main list only, by enterprise id ignoring case, and an
        // exception during it leaves the selection unchanged.
        if (mBottomTabChanged && !TextUtils.isEmpty(defaultTeamEnterId) && !change) {
            //判断设置的默认团队
            if (!defaultTeamEnterId.equalsIgnoreCase(mPresenter.getOaSelected())) {
                String contactId = (String) SharePreferenceUtils.getDBParam(getActivity(), "oa_default_enterprise_contact_id_key", "");
                EnterpriseResponseModel.OaTitleItem defaultTeamItem = mPresenter.getOaSelectedOaTitleItem(defaultTeamEnterId, contactId);

                if (defaultTeamItem != null) {
                    EDropListDataBean bean = null;
                    try {
                        for (int i = 0; i < mEnterpriseDataSet.size(); i++) {
                            if (defaultTeamItem.enterpriseId.equalsIgnoreCase(mEnterpriseDataSet.get(i).id)) {
                                bean = mEnterpriseDataSet.get(i);
                                break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (bean != null)
                        onHandleSelectEnterprise(bean);
                }
            }
        }
        // Cleared here so the default team is applied at most once per tab switch.
        mBottomTabChanged = false;
    }

    boolean isInWebStatus() {
        // The embedded web page counts as open exactly when its container is visible.
        return mEmptyContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
        //暂停轮播
        pauseTimer();
    }

    @Override
    public void onResumeLazy() {
        // Restarts the carousel only for more than one banner and while started. With a network
        // and no broadcast-driven change pending, a pending tryToChangeEnterprise restarts the
        // presenter. Otherwise, from the second resume on, a known enterprise outside web mode
        // gets a non-forced detail refresh.
        super.onResumeLazy();
        if (mBannerList != null && mBannerList.size() > 1 && isStart()) {
            //5s更新一次
            startTimer();
        }

        SelectedContactsData.getInstance().clearSelectedDataCache();

        LogF.d(TAG, "onResumeLazy: ");
        if (AndroidUtil.isNetworkConnected(getActivity()) && !mIsChangingEnterprise) {
            if (mEnterpriseChangeAlready) {
                mPresenter.start();
                mEnterpriseChangeAlready = false;
            } else if (!mIsFirstIn && !TextUtils.isEmpty(mEnterId) && !isInWebStatus()) {
                //刷新当前选中企业title
                mPresenter.oaDetailRequest(mEnterId, false);
            }
        }
        mIsChangingEnterprise = false;

        showMOAFloatWindow();

        mIsFirstIn = false;
    }

    private void showMOAFloatWindow() {
        // With a non-empty MOA URL and a started fragment, a request is sent and the floating
        // window shown. Tapping the window opens the URL in full MOA mode with token request on.
        final String moaFullUrl = EnterPriseProxy.g.getUiInterface().getMoaFullUrl(getActivity());
        if (!TextUtils.isEmpty(moaFullUrl) && isStart()) {
            mPresenter.sendRequest(false);
            mMOAFloatingWindow.showPopupWindow(getActivity());
            mMOAFloatingWindow.setTextView(R.string.s_moa);
            mMOAFloatingWindow.setMOAOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebConfig webConfig = new WebConfig.Builder().enableTopBar(false)
                            .enableFullMoaMode().enableRequestToken(true).build(moaFullUrl);
                    EnterpriseH5Activity.start(getActivity(), webConfig);
                }
            });
        }
    }


    @Override
    public void onFragmentStopLazy() {
        // Stopping pauses the carousel, hides the MOA window and stops the web view;
        // onFragmentStartLazy and onResumeLazy bring them back.
        super.onFragmentStopLazy();
        //暂停定时器
        pauseTimer();
        mMOAFloatingWindow.hidePopupWindow();
        if (mWebViewController != null) {
            mWebViewController.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWebViewController != null) {
            mWebViewController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requires mBannerList to be set. The timer is cancelled and cleared, index starts at size ×
     * 100, e.g. 400 for four banners, and the dots are rebuilt for the new count.
     */
    public void resetVars() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        index = mBannerList.size() * 100;
        preIndex = -1;
        isContinue = true;
        changeView = false;
        initRadioButton(mBannerList.size());
    }

    /**
     * banner切换左右位置
     * changeView=false时左对齐，否则右对齐;
     * 左右间距为4dp;
     */
    private void changeViewPager() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        if (!changeView) {
            layoutParams.setMargins((int) AndroidUtil.dip2px(getActivity(), 4), 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
        } else {
            layoutParams.setMargins(0, 0, (int) AndroidUtil.dip2px(getActivity(), 4), 0);
            layoutParams.gravity = Gravity.RIGHT;
        }
        // For two banners this runs once per tick, so the pager alternates left, right, left and
        // so on.
        changeView = !changeView;

    }

    /**
     * 判断应用是否在可转发的应用列表中
     */
    private boolean filterApply(int appId) {
        // Reports whether appId is among the numbers in the enterprise_share_array resource, which
        // is read again on each call. An entry that is not a number makes Integer.parseInt throw,
        // and no activity means false.
        Activity activity = getActivity();
        if (activity != null) {
            String[] systemIdArray = activity.getResources().getStringArray(R.array.enterprise_share_array);
            for (int i = 0; i < systemIdArray.length; i++) {
                if (appId == Integer.parseInt(systemIdArray[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化banner指示点
     */
    private void initRadioButton(int length) {
        // One dot per banner. A single banner hides the group with INVISIBLE, which keeps its
        // space. Each dot is 18dp × 2dp with 3dp of left padding and starts disabled, except the
        // first, which shows as current.
        mRadioGroup.removeAllViews();
        mRadioGroup.setVisibility(length <= 1 ? View.INVISIBLE : View.VISIBLE);
        Activity attachActivity = getActivity();
        if (attachActivity != null) {
            for (int i = 0; i < length; i++) {
                ImageView imageview = new ImageView(attachActivity);
                imageview.setImageResource(R.drawable.banner_rb_selector);
                imageview.setPadding((int) AndroidUtil.dip2px(attachActivity, 3), 0, 0, 0);
                mRadioGroup.addView(imageview, (int) AndroidUtil.dip2px(attachActivity, 18),
                        (int) AndroidUtil.dip2px(attachActivity, 2));
                imageview.setEnabled(false);
            }
            if (mRadioGroup.getChildCount() > 0) {
                mRadioGroup.getChildAt(0).setEnabled(true);
            }
        }
    }

    private void setCurrentDot(int i) {
        // Enables the new dot and disables the one recorded in preIndex; a null child at either
        // index is skipped.
        if (mRadioGroup.getChildAt(i) != null) {
            mRadioGroup.getChildAt(i).setEnabled(true);
        }
        if (preIndex != -1 && mRadioGroup.getChildAt(preIndex) != null) {
            mRadioGroup.getChildAt(preIndex).setEnabled(false);
        }
        preIndex = i;
    }

    @Override
    protected void onAppFontSizeChanged(float scale) {
        super.onAppFontSizeChanged(scale);
        // The title is sized at 20sp times the scale. The apply views are rebuilt with force,
        // which also collapses every expanded module, and a null mEnterpriseList leaves them as
        // they are.
        mFontScale = scale;
        mEnterPriseActionbar.getTitleView().setTextSize(20f * scale);
        showApplyView(mEnterpriseList, true);
        if (mEnterpriseBottomAdapter != null) {
            mEnterpriseBottomAdapter.onAppFontSizeChanged(mFontScale);
        }
    }

    private CustomAdvertsAdapter.OnItemClickListener mItemClickListener=new CustomAdvertsAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(Object item) {
            // DetailItem entries from custom adverts go through open's native dispatch; every
            // other item goes straight to urlAddToken.
            if(item instanceof DetailItem){
                open((DetailItem)item);
            }else{
                urlAddToken(item, true);
            }
        }
    };

    /**
     * The choice is only stored, with the contactId cleared. When a presenter exists, the next
     * onResumeLazy restarts it to pick the stored choice up; else its first start() picks it up.
     */
    public void tryToChangeEnterprise(String enterpriseId) {
        LogF.d(TAG, "tryToChangeEnterprise: " + enterpriseId);
        if (mPresenter != null) {
            SharePreferenceUtils.setDBParam(MyApplication.getApplication(), "new_oa_selected", enterpriseId);
            SharePreferenceUtils.setDBParam(MyApplication.getApplication(), "oaSelectedContactId", "");

            mEnterpriseChangeAlready = true;
        } else {
            SharePreferenceUtils.setDBParam(MyApplication.getApplication(), "new_oa_selected", enterpriseId);
            SharePreferenceUtils.setDBParam(MyApplication.getApplication(), "oaSelectedContactId", "");
            mFirstStarted = false;
        }
    }

    private boolean mIsFrequentlyApp;
    /**
     * DB key for the shortcut confirm dialog's don't-show-again choice, which addShortCut reads.
     */
    private static final String SHORTCUT_DIALOG_DONT_SHOW_AGAIN = "SHORTCUT_DIALOG_DONT_SHOW_AGAIN";
    /**
     * Hidden-group picker entries built by showTitleList. onHandleSelectEnterprise scans them
     * after the main list.
     */
    private ArrayList<EDropListDataBean> mExtendDataBean = new ArrayList<>();
    /**
     * App ids that urlAddToken opens with the browser process disabled.
     */
    private static final List<String> sRunInMainProcessApps = Arrays.asList(new String[]{"509", "347", "743", "2847"});

    /**
     * Device models, matched against SystemUtil.getSystemModel(), that also get the browser
     * process disabled.
     */
    private static final List<String> sNotAllowBrowserProcessDevices = Arrays.asList(new String[]{"SM-G9300"});

    private void initCustomAdvertsAdapter(){
        // Created in initViews so showContent can wrap it once mAsWishes is "10"; its clicks go to
        // mItemClickListener.
        mCustomAdvertsAdapter=new CustomAdvertsAdapter(getActivity());
        mCustomAdvertsAdapter.setItemClickListener(mItemClickListener);
    }

    static boolean isEnterpriseCreator(EDropListDataBean dataBean) {
        // A non-empty isCreator decides alone. Only an empty one falls back to isAdmin. For
        // example, isCreator "0" with isAdmin "1" gives false, while an empty isCreator with
        // isAdmin "1" gives true.
        boolean result;
        if (TextUtils.isEmpty(dataBean.isCreator)) {
            //取团队权限
            result = "1".equalsIgnoreCase(dataBean.isAdmin);
        } else {
            //若为创建者，具备权限
            result = "1".equalsIgnoreCase(dataBean.isCreator);
        }
        return result;
    }
}
