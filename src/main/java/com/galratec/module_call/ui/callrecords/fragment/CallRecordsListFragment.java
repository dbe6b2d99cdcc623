/*
 * Shows the merged call history in one RecyclerView and hosts a T9 dialer, inflated on first use,
 * whose typed text switches that RecyclerView over to a contact-search adapter. The presenter
 * delivers raw logs to loadData, which groups them into rows held in mVoiceCallLogList;
 * CallRecordsListAdapter reads that same list. Content observers on contacts and call logs, and
 * login-state changes, trigger reloads or duration refreshes. Taps on history rows, search results
 * and the dialer's call buttons go through the selected call type to CallRecordsUtils, to the
 * PopWindowFor10G popup, or to CallTypeSelectActivity, whose result returns through
 * onActivityResult. Views, adapters and the presenter come from initViews, and T9 views stay null
 * until initT9 runs.
 */
package com.galratec.module_call.ui.callrecords.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.cap.RcsCapQueryUtil;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.util.SearchUtility;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.dialogs.PermissionDeniedDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.utils.AndMultiNumberManager;
import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.HttpUrl;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.UmengUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.AndFetionTipDialog;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_call.R;
import com.galratec.module_call.ui.activity.CallTypeSelectActivity;
import com.galratec.module_call.ui.callrecords.detail.MultipartyCallDetailActivity;
import com.galratec.module_call.ui.view.CustomItemDialog;
import com.galratec.module_call.ui.view.KeyboardlessEditText;
import com.galratec.module_call.ui.view.T9Keyboard;
import com.galratec.module_call.utils.CallRecordsPandonUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.ixvono.common.utils.permission.PermissionUtil;
import com.ixvono.common.utils.statusbar.StatusBarCompat;
import com.ixvono.common.view.PopWindowFor10G;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.constvalue.CallTypeSettingUtil;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * CallRecordsListFragment.java
 * 通话记录列表Fragment
 */
@NBSInstrumented
public class CallRecordsListFragment extends BaseFragment implements
        ICallListView, View.OnClickListener {
    private static final String TAG = CallRecordsListFragment.class.getSimpleName();
    /**
     * Anchor view that the PopWindowFor10G popup drops down from in every call path that shows it.
     */
    private View mPopWindowDropView;// 悬浮框依赖的popWindow的view
    /**
     * One popup instance, reused for every call; each path sets its type, caller info and
     * setJustDismiss(true) again before showAsDropDown, so values from an earlier call are not
     * carried over.
     */
    private PopWindowFor10G m10GPopWindow;
    private RelativeLayout mRlBack;
    ConstraintLayout clRoot;
    /**
     * Setting this stub to VISIBLE inflates it the first time. After that, ViewStub passes later
     * setVisibility calls on to the inflated layout, so this one field still hides and shows the
     * empty-records layout.
     */
    ViewStub noRecordsLayoutViewStub;
    RelativeLayout mLayoutLoginNotice;
    private LinearLayout mllKeyBoard;
    private LinearLayout mllFetionCall;
    private Button noRecordsBtn;
    /**
     * Null until initT9 inflates the dialer stub, and set back to null in onDestroy;
     * showInputAndKeyboard checks it so that the stub is inflated at most once per instance.
     */
    T9Keyboard t9Keyboard;

    View viewBgTitle;
    TextView tvTitle;
    RecyclerView rvCallRecords;
    /**
     * Comes from the T9 keyboard, so it is null before initT9. getInputNumber, setEtInputNumEmpty,
     * refreshAdapter and loadData check for null, and the other T9 callbacks only run after
     * inflation.
     */
    KeyboardlessEditText etInputNum;

    private ImageView ivMultipartyVideo;//多方视频

    /**
     * The two adapters are swapped on rvCallRecords: the records adapter when the input is empty,
     * the search adapter while digits are typed. Scroll and batch logic checks which one is
     * attached.
     */
    private CallRecordsListAdapter mCallListAdapter;
    private CallSearchListAdapter mCallSearchAdapter;
    public ICallListPresenter mPresenter;
    private WrapContentLinearLayoutManager mLayoutManager;
    /**
     * Written by showInputAndKeyboard to record the last requested dialer state; nothing in this
     * class reads it back.
     */
    private boolean isShowT9 = false;

    /**
     * Each inner list is one displayed row of merged logs, and element 0 stands for the row when
     * clicked or opened. The same instance is handed to CallRecordsListAdapter, so loadData
     * refills it with clear and addAll rather than replacing it.
     */
    private ArrayList<ArrayList<VoiceCallLog>> mVoiceCallLogList = new ArrayList<>();

    /**
     * Holds the last T9 search result. refreshAdapter passes it back into SearchUtility together
     * with mPreInputString, so the search can build on the previous result.
     */
    private List<SimpleContact> mSearchContactList;
    /**
     * Input text of the previous search pass; it is paired with mSearchContactList and updated
     * right after each search.
     */
    private String mPreInputString;
    /**
     * True only until the first initData; later calls skip the fetch and only restore the empty
     * layout when there are no rows.
     */
    private boolean isFristLoad = true;//首次进入标识符
    /**
     * Makes sure onResume registers the CallLog.Calls observer only once. If registration throws,
     * the flag stays false and the next onResume tries again.
     */
    private boolean mRegistered = false;

    /**
     * 是否自动呼出
     */
    public static boolean isAutoGiveCall = false;

    /**
     * 收到通话记录变化后的监听器
     */
    private ContentObserver mCallLogsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogF.i(TAG, "CallLogs ContentObserver onchange()调用了");

            // Any change under a registered URI reloads from the presenter, which answers through
            // loadData. This same observer is registered both on the voice-call-log conversation
            // URI (initData) and on CallLog.Calls (onResume).
            mPresenter.getRecordsData();
        }

    };

    /**
     * 收到联系人变化后的监听器
     */
    private ContentObserver mContactsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogF.i(TAG, "Contacts ContentObserver ()调用了");
            // Each contacts change posts its own reload 500 ms later on a new main-thread Handler.
            // A burst of three changes therefore triggers three reloads, each 500 ms after the
            // change that caused it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getRecordsData();
                }
            }, 500);
        }

    };
    /**
     * Raw number of logs from the last loadData, counted before merging. For example, five logs
     * that merge into two rows store 5 here.
     */
    private int mAllRecordsCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_records_list;
    }

    @Override
    protected void onAppFontSizeChanged(float fontScale) {
        super.onAppFontSizeChanged(fontScale);
        // The adapter rescales its rows itself; the title is scaled here from a 20sp base, so a
        // scale of 1.2 gives 24sp.
        mCallListAdapter.onAppFontSizeChanged(fontScale);
        tvTitle.setTextSize(20.0F * fontScale);
    }

    @Override
    public void initData() {
        // Only the first pass asks the presenter for data. Later passes reuse mVoiceCallLogList
        // and just show the empty layout when it holds no rows.
        if (isFristLoad) {// 首次进入刷新接口
            mPresenter.getRecordsData();
            isFristLoad = false;
        } else {// 再次进入且无记录时显示空记录布局
            if (mVoiceCallLogList.size() == 0) {
                setNoRecordsLayoutVisable();
            }
        }

        setHasOptionsMenu(true);

        // The contacts observer is registered only when READ_CONTACTS is granted. onDestroyView
        // runs the same permission check before unregistering, so the register and unregister
        // calls stay paired.
        if (getActivity() != null && PermissionUtil.with(this).has("android.permission.READ_CONTACTS")) {
            getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
                    true, mContactsContentObserver);
        }
        if (getActivity() != null) {
            // The call-log observer is registered here on the app's own voice-call-log URI;
            // onResume adds CallLog.Calls for the same observer.
            getActivity().getContentResolver().registerContentObserver(Conversations.VoiceCallLogConversation.CONTENT_URI, true, mCallLogsContentObserver);
        }

        // The listener is removed again in onDestroy. It hides or shows the login notice and
        // refreshes durations as the login state changes.
        MainProxy.g.getServiceInterface().setLoginStateListener(mLoginStateListener);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Created before any view lookup, because the observers, loadData and delete all call into
        // mPresenter.
        mPresenter = new CallRecordsListPresenter(getContext(), this);

        clRoot = mView.findViewById(R.id.clRoot);
        viewBgTitle = mView.findViewById(R.id.viewBgTitle);
        mPopWindowDropView = mView.findViewById(R.id.pop_10g_window_drop_view);
        tvTitle = mView.findViewById(R.id.tvTitle);
        // The title font is set once here. Its size is set again in onAppFontSizeChanged.
        tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        noRecordsLayoutViewStub = mView.findViewById(R.id.no_records_layout);
        rvCallRecords = mView.findViewById(R.id.rvCallRecords);
        mLayoutLoginNotice = mView.findViewById(R.id.rl_ErrorNotice);

        ivMultipartyVideo = mView.findViewById(R.id.ivMultipartyVideo);
        mRlBack = (RelativeLayout) mView.findViewById(R.id.rl_back);

        mllKeyBoard = mView.findViewById(R.id.ll_t9_keyboard);
        mllFetionCall = mView.findViewById(R.id.ll_fetion_call);

        m10GPopWindow = new PopWindowFor10G(getActivity());

        ivMultipartyVideo.setOnClickListener(this);
        mllKeyBoard.setOnClickListener(this);
        mllFetionCall.setOnClickListener(this);
        mRlBack.setOnClickListener(this);

        /**
         * 滑动停止时批量请求可见项的信息
         * **/
        rvCallRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Runs only while the records adapter is attached. When scrolling stops it
                        // asks the adapter for batch info on the visible range, for example
                        // positions 3 to 11 after a fling. The search adapter is never asked.
                        if (mCallListAdapter != null && mLayoutManager != null &&
                                rvCallRecords.getAdapter() == mCallListAdapter) {
                            int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                            int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                            mCallListAdapter.requestBatchPandon(firstItemPosition, lastItemPosition);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The title bar is shown, and the status bar is given the same dark color as the title
        // background.
        showViewBgTitle(true);
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_2c2c2c));

        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvCallRecords.setLayoutManager(mLayoutManager);
        // The list is set to a vertical wrapping layout manager with a fixed size. Both adapters
        // are built here, but only the records adapter is attached at first; refreshAdapter swaps
        // them later.
        rvCallRecords.setHasFixedSize(true);
        // 初始化Adapter
        mCallSearchAdapter = new CallSearchListAdapter(getContext(), this);
        // Receives the shared mVoiceCallLogList, so later changes made in loadData are what this
        // adapter shows.
        mCallListAdapter = new CallRecordsListAdapter(getContext(), this, mVoiceCallLogList);
        rvCallRecords.setAdapter(mCallListAdapter);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the contacts observer is released here. The call-log observer stays registered
        // until onDestroy.
        if (PermissionUtil.with(this).has("android.permission.READ_CONTACTS")) {
            getActivity().getContentResolver().unregisterContentObserver(mContactsContentObserver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshAdapter restores whichever adapter matches the current input before the records
        // list is redrawn. It does nothing while the T9 views are not inflated.
        refreshAdapter();
        getActivity().getWindow().setSoftInputMode(3);
        mCallListAdapter.notifyDataSetChanged();
        // Registers the call-log observer on the system call log. The try and catch keep
        // mRegistered false if registration throws, so a later onResume can try again.
        if (getActivity() != null && !mRegistered) {
            try {
                LogF.i(TAG,"mCallLogsContentObserver-registerContentObserver");
                getActivity().getContentResolver().registerContentObserver(
                        CallLog.Calls.CONTENT_URI, true, mCallLogsContentObserver);
                mRegistered = true;
            }catch (Exception e){
                LogF.i(TAG,"mCallLogsContentObserver-Exception");
                mRegistered = false;
            }
        }
    }

    /**
     * 初始化T9
     **/
    public void initT9() {
        // The stub can be inflated only once. showInputAndKeyboard calls this only while
        // t9Keyboard is null, which keeps a second inflate from happening.
        ViewStub stub = (ViewStub) mView.findViewById(R.id.t9_viewstub);
        stub.inflate();
        t9Keyboard = (T9Keyboard) mView.findViewById(R.id.t9Keyboard);
        etInputNum = t9Keyboard.getT9InputView();
        etInputNum.setMaxLines(1);
        SpannableString ss = new SpannableString(getString(R.string.input_num));
        // The hint is sized at an absolute 18dp (the true flag means dip) across the whole string,
        // separate from the size of the typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etInputNum.setHint(new SpannedString(ss));

        // Attaches the scroll, text-change and key listeners, which need the views found just
        // above.
        setT9Listener();
    }

    @Override
    public void loadData(List<VoiceCallLog> voiceCallLogList) {
        // Does nothing once the fragment is detached from its activity. Logs are merged into rows
        // first, and visibility is chosen from the merged count, not the raw count.
        if (getActivity() != null) {
            mAllRecordsCount = voiceCallLogList.size();
            final ArrayList<ArrayList<VoiceCallLog>> mergeCallLogList = CallRecordsUtils.mergeCallLog(voiceCallLogList);
            if (mergeCallLogList.size() == 0) {
                // With no rows and no typed input, the empty layout is shown. The list stays
                // visible only when the adapter wants to show its multi-call hint. With typed
                // input, the list stays visible for search results.
                if (etInputNum == null || etInputNum.length() <= 0) {
                    setNoRecordsLayoutVisable();
                    if (mCallListAdapter.enableShowMultiCallHint) {
                        rvCallRecords.setVisibility(View.VISIBLE);
                    } else {
                        rvCallRecords.setVisibility(View.GONE);
                    }
                } else {// 有输入字符
                    noRecordsLayoutViewStub.setVisibility(View.GONE);
                    rvCallRecords.setVisibility(View.VISIBLE);
                }
            } else {
                noRecordsLayoutViewStub.setVisibility(View.GONE);
                rvCallRecords.setVisibility(View.VISIBLE);
            }

            // The shared list is refilled in place, and then the adapter gets the same merged data
            // to redraw.
            mVoiceCallLogList.clear();
            mVoiceCallLogList.addAll(mergeCallLogList);
            mCallListAdapter.updateDataAndRefresh(mergeCallLogList);

            // 列表在顶部时批量请求首屏各项的信息
            if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition()==0) {
                // When the list is scrolled to the top, the batch request covers positions 1 to at
                // most 7. For example, 20 rows request 1 to 7, 5 rows request 1 to 4, and a single
                // row requests 1 to 0.
                int size = mVoiceCallLogList.size();
                if (size > 0) {
                    mCallListAdapter.requestBatchPandon(1, size > 8 ? 7 : size - 1);
                }
            }
        }
    }

    @Override
    public void showLoginNotice(final String msg) {
        if (getActivity() != null) {
            // Login callbacks may arrive off the main thread, so the visibility change is posted
            // to the UI thread. The msg argument is not shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoginNotice.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void hideLoginNotice() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoginNotice.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public String getInputNumber() {
        // Gives an empty string before the dialer exists, so callers never get null.
        return etInputNum == null ? "" : etInputNum.getText().toString();
    }

    @Override
    public void requestPermissions(BaseActivity.OnPermissionResultListener l, String[] permissions) {
        // A permission request is passed on only when the host is a BaseActivity; any other host
        // silently drops it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermissions(l, permissions);
        }
    }

    @Override
    public Context getIContext() {
        return getActivity();
    }

    /**
     * 通话记录列表项的点击跳转
     */
    @Override
    public void onCallLogListItemClick(int position) {
        LogF.i(TAG, "onCallLogListItemClick ");
        // Positions outside the row range are ignored. Element 0 of the row supplies the number,
        // name, call manner and hide flag used for the redial.
        if (position >= 0 && position <= mVoiceCallLogList.size() - 1) {
            VoiceCallLog voiceCallLog = mVoiceCallLogList.get(position).get(0);

            String number = voiceCallLog.getNumber();
            String name = voiceCallLog.getName();
            int callManner = voiceCallLog.getCallManner();
            int hide = voiceCallLog.getIsHide();
            boolean isSuccess = false;

            // 是否是付号
            boolean isFuhao = false;
            // A number that AndMultiNumberManager reports as a subordinate number, while that
            // feature is available, is always redialed as a normal call, whatever manner the row
            // records.
            if (AndMultiNumberManager.getInstance().isAndMultiNumberAvailable()
                    && AndMultiNumberManager.getInstance().isSubordinateNumber(number)) {
                isFuhao = true;
            }

            // Branches run in this order: subordinate number first, then the call manner. Only the
            // normal-call and the direct voice or video branches set isSuccess, so only those can
            // close the dialer at the end.
            if (isFuhao) {
                CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "普通电话记录点击回拨", number);
                isSuccess = CallRecordsUtils.normalCall(getActivity(), number);
            } else if (callManner == 1) {
                UmengUtil.buryPoint(mContext, "call_recents_cs", "通话-点击通话记录回拨（普通电话）", 0);
                HashMap<String, String> map = new HashMap<>();
                map.put("call_type", "普通电话");
                map.put("person", "2");
                MobclickAgent.onEvent(mContext, "Call_event", map);

                CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "普通电话记录点击回拨", number);
                isSuccess = CallRecordsUtils.normalCall(getActivity(), number);
            } else if (callManner == 0) {
                CallRecordsUtils.startCallSensorsBuryPoint(getString(R.string.net_video_call), getString(R.string.call_module), "视频通话记录点击回拨", 1);
                // When PopWindowFor10GUtil asks for the popup, no call is placed here. The popup
                // gets a type and the caller, and isSuccess stays false.
                if (PopWindowFor10GUtil.isNeedPop()) {
                    m10GPopWindow.setType(2);
                    m10GPopWindow.setCallerInfo(number, name);
                    m10GPopWindow.setJustDismiss(true);
                    m10GPopWindow.showAsDropDown(mPopWindowDropView, 0, 0, Gravity.CENTER);
                } else {
                    UmengUtil.buryPoint(mContext, "call_recents_p2pvideo", "通话-点击通话记录回拨(视频通话)", 0);
                    isSuccess = CallRecordsUtils.voiceCall(getActivity(), number, true, name);
                }
            } else if (callManner == 3) {
                CallRecordsUtils.startCallSensorsBuryPoint(getString(R.string.net_voice_call), getString(R.string.call_module), "语音通话记录点击回拨", 1);
                if (PopWindowFor10GUtil.isNeedPop()) {
                    m10GPopWindow.setType(0);
                    m10GPopWindow.setCallerInfo(number, name);
                    m10GPopWindow.setJustDismiss(true);
                    m10GPopWindow.showAsDropDown(mPopWindowDropView, 0, 0, Gravity.CENTER);
                } else {
                    UmengUtil.buryPoint(mContext, "call_recents_voice", "通话-点击通话记录回拨（语音通话）", 0);
                    isSuccess = CallRecordsUtils.voiceCall(getActivity(), number, false, name);
                }
            } else if (callManner == 2
                    || callManner == 5) {// 如果通话记录类型是飞信电话，点击时需先判断是否有时长
                // Multiparty redial goes ahead only if MultiCallTipUtils reports remaining
                // duration; otherwise its dialog is shown instead. The stored number is a
                // comma-separated list.
                if (!MultiCallTipUtils.checkHasDuration(mContext)) {
                    MultiCallTipUtils.createAndfetionCallDialog(mContext);
                } else {
                    MobclickAgent.onEvent(getActivity(), "recents_multipartyphone", "飞信电话重拨");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("ref", "通话记录飞信电话重拨");
                    // The person count is the number of comma-separated entries plus one; for
                    // example, "a,b" gives "3".
                    map.put("person", "" + (number.split(",").length + 1));
                    map.put("click_name", "呼出位置");
                    MobclickAgent.onEvent(mContext, "Multipartyphone_click", map);

                    CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "通话记录点击回拨飞信电话", number.split(",").length);
                    ArrayList<String> numbers = new ArrayList<>();
                    Collections.addAll(numbers, number.split(","));
                    CallRecordsUtils.multipartyCall(getActivity(), voiceCallLog.getName(), numbers, hide);
                }
            } else if (callManner == 4) {
                ArrayList<String> numbers = new ArrayList<>();
                Collections.addAll(numbers, number.split(","));
                CallRecordsUtils.startCallSensorsBuryPoint(mContext.getString(R.string.multi_video_call_toolbar_title), mContext.getString(R.string.call_module), "多方视频通话记录点击回拨", numbers.size());
                if (PopWindowFor10GUtil.isNeedPop()) {
                    if (hide != 0) {
                        m10GPopWindow.setType(7);
                    } else {
                        m10GPopWindow.setType(3);
                    }
                    m10GPopWindow.setMutilCallerInfo(voiceCallLog.getName(), numbers);
                    m10GPopWindow.setJustDismiss(true);
                    m10GPopWindow.showAsDropDown(mPopWindowDropView, 0, 0,  Gravity.CENTER);
                } else {
                    // Without the popup, a row holding a single number falls back to a one-to-one
                    // video call through voiceCall with the video flag set. Two or more numbers
                    // start a multi-video call.
                    if (numbers.size() == 1) {
                        CallRecordsUtils.voiceCall(getActivity(), number, true, name);
                    } else {
                        CallRecordsUtils.multiVideoCall(getActivity(), numbers, hide);
                    }
                    UmengUtil.buryPoint(mContext, "call_recents_video", "通话-点击通话记录回拨（多方视频）", 0);
                }
            }
            if (isSuccess) {
                showInputAndKeyboard(false);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() != null) {
            // Handles only results with request code 10, the code used when CallTypeSelectActivity
            // is started. The returned caller_type picks the call.
            if (requestCode == 10 && data != null) {
                final String number = data.getStringExtra("call_number");
                String name = data.getStringExtra("caller_name");
                String dialWay = data.getStringExtra("dial_way");

                int type = data.getIntExtra("caller_type", -1);
                final boolean isFixed;
                // China or Hong Kong fixed-line numbers are tagged as fixed lines for analytics;
                // any other number is tagged as mobile.
                if (NumberUtils.isChinaFixedPhoneNumber(number) || NumberUtils.isHongKongFixedPhoneNumber(number)) {
                    isFixed = true;
                } else {
                    isFixed = false;
                }
                final String calledNumberType = isFixed ? "固话号码" : "手机号码";
                // Voice (type 0) and video (type 2) call directly unless the popup is needed; the
                // later branches for the same types only run in the popup case.
                if (type == 0 && !PopWindowFor10GUtil.isNeedPop()) {// 语音通话
                    CallRecordsUtils.voiceCall(getActivity(), number, false, name);
                } else if (type == 2 && !PopWindowFor10GUtil.isNeedPop()) {// 视频通话
                    CallRecordsUtils.voiceCall(getActivity(), number, true, name);
                } else if (type == 0) {// 语音通话
                    m10GPopWindow.setType(0);

                    m10GPopWindow.setCallerInfo(number, name);
                    m10GPopWindow.setJustDismiss(true);
                    m10GPopWindow.showAsDropDown(mPopWindowDropView, 0, 0, Gravity.CENTER);
                } else if (type == 2) {// 视频通话
                    m10GPopWindow.setType(2);
                    m10GPopWindow.setCallerInfo(number, name);
                    m10GPopWindow.setJustDismiss(true);
                    m10GPopWindow.showAsDropDown(mPopWindowDropView, 0, 0, Gravity.CENTER);
                } else if (type == MultiCallTipUtils.ANDFETION_CALL) {// 飞信电话
                    // For this type the call waits on the tip dialog: only its click marks the
                    // first multi-call as shown, checks call permission and starts a one-number
                    // multiparty call.
                    AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                        @Override
                        public void onClick() {
                            MultiCallTipUtils.setFirstMultiCall(mContext);
                            if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {
                                ArrayList<String> nums = new ArrayList<>();
                                nums.add(number);

                                HashMap<String, String> hfxMap = new HashMap<>();
                                hfxMap.put("ref", "拨号盘-呼出-飞信电话");
                                hfxMap.put("person", "" + (nums.size() + 1));
                                hfxMap.put("click_name", "呼出位置");
                                MobclickAgent.onEvent(mContext, "Multipartyphone_click", hfxMap);

                                CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "拨号盘-飞信电话", 1);
                                CallRecordsUtils.keypadClickBuryPoint(dialWay, number.length(), getString(R.string.fetion_call), calledNumberType);
                                CallRecordsUtils.multipartyCall(getActivity(), name, nums);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }
    }


    /**
     * 通话记录列表item点击进入详情界面
     */
    @Override
    public void toDetailActivityClick(View view, int callManner, int position) {
        // Positions outside the row range are ignored before any list access.
        if (position < 0 || mVoiceCallLogList.size() <= position) {
            return;
        }
        // Call manners 2, 4 and 5 open the multiparty detail page with the whole row group. Every
        // other manner opens the contact detail page.
        if (callManner == 2
                || callManner == 5
                || callManner == 4) {
            UmengUtil.buryPoint(getContext(), "call_recents_multiusers", "通话-通话记录-多人信息页", 0);
            MultipartyCallDetailActivity.launch(getActivity(), null, mVoiceCallLogList.get(position));
        } else {
            //添加友盟埋点
            UmengUtil.buryPoint(getContext(), "call_recents_profile", "通话-通话记录-联系人profile", 0);
            ArrayList<VoiceCallLog> voiceCallLogs = null;
            String number = mVoiceCallLogList.get(position).get(0).getNumber();
            // A number that starts with "12583" and is longer than five characters loses its first
            // six characters; for example, "1258311234" becomes "1234". A one-log list is then
            // built for it with manner 1 and the row's type, date and duration.
            if (number.startsWith("12583") && number.length() > 5) {
                number = number.substring(6);

                VoiceCallLog voiceCallLog = new VoiceCallLog();
                voiceCallLogs = new ArrayList<>();

                // The name comes only from the CallRecordsPandonUtil cache entry for the shortened
                // number. With no entry the log has no name.
                if (CallRecordsPandonUtil.mCallRecordsInfo.containsKey(number)) {
                    voiceCallLog.setName(CallRecordsPandonUtil.mCallRecordsInfo.get(number).getName());
                }
                voiceCallLog.setNumber(number);
                voiceCallLog.setCallManner(1);
                voiceCallLog.setCallType(mVoiceCallLogList.get(position).get(0).getCallType());
                voiceCallLog.setDate(mVoiceCallLogList.get(position).get(0).getDate());
                voiceCallLog.setDuration(mVoiceCallLogList.get(position).get(0).getDuration());

                voiceCallLogs.add(voiceCallLog);
            } else {
                // Numbers without the prefix pass the row's full log group to the contact detail
                // page.
                voiceCallLogs = mVoiceCallLogList.get(position);
            }
            ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForCallRecords(getActivity(), voiceCallLogs);
        }
    }

    /**
     * 搜索列表项点击
     */
    @Override
    public void onSearchNormalItemClick(int position) {
        // The list index comes from the search adapter and is used directly on mSearchContactList.
        // A contact with no name is dialed with its number as the name.
        final SimpleContact simpleContact = mSearchContactList.get(position);
        final boolean[] isSuccess = {false};
        final String number = simpleContact.getNumber();
        final String name;
        if (simpleContact.getName() == null) {
            name = number;
        } else {
            name = simpleContact.getName();
        }

        // The selected call type decides the route. 3 is a normal call, 2 a network voice call, 4
        // picks from the RCS capability, 1 opens the chooser, and 5 starts a multiparty call.
        int selectCallType = CallTypeSettingUtil.getSelectStatus();

        final boolean isFixed;
        if (NumberUtils.isChinaFixedPhoneNumber(number) || NumberUtils.isHongKongFixedPhoneNumber(number)) {
            isFixed = true;
        } else {
            isFixed = false;
        }
        final String calledNumberType = isFixed ? "固话号码" : "手机号码";

        if (selectCallType == 3) {// 普通电话拨出
            CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.calltype_normal_call), calledNumberType);
            CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号盘匹配-直接呼出普通电话", number);
            isSuccess[0] = CallRecordsUtils.normalCall(getActivity(), number);
        } else if (selectCallType == 2) {// 网络语音通话
            CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.calltype_voice_call), calledNumberType);
            CallRecordsUtils.startCallSensorsBuryPoint(getString(R.string.net_voice_call), getString(R.string.call_module), "拨号方式设成语音通话在拨号盘匹配联系人点击呼出", 1);
            boolean rcsCap = false;
            // The voice path passes false for the video flag, with an empty name.
            isSuccess[0] = CallRecordsUtils.voiceCall(getActivity(), number, rcsCap, "");
        } else if (selectCallType == 4) {// 自动推荐
            // 判断rcs的能力，如果有rcs能力就走语音，
            if (TextUtils.equals(RcsCapQueryUtil.getInstance().getRcsCap(number), "1")) {
                // Type 4 uses the cached RCS capability. Only the value "1" goes to a voice call;
                // anything else, including no entry, places a normal call.
                CallRecordsUtils.startCallSensorsBuryPoint(getString(R.string.net_voice_call), getString(R.string.call_module), "拨号方式设成自动推荐呼出", 1);
                CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.calltype_voice_call), calledNumberType);
                isSuccess[0] = CallRecordsUtils.voiceCall(getActivity(), number, false, "");
            } else {
                CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.calltype_normal_call), calledNumberType);
                CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号盘匹配-直接呼出普通电话", number);
                isSuccess[0] = CallRecordsUtils.normalCall(getActivity(), number);
            }
        } else if (selectCallType == 1) {// 选择呼叫方式
            // The chooser is started from the host activity with request code 10, so the reply
            // arrives through the onActivityResult handling above.
            UmengUtil.buryPoint(getContext(), "call_keypad_call_page", "通话-拨号盘-拨号-选择呼叫方式页面", 0);
            Intent intent = new Intent(getActivity(), CallTypeSelectActivity.class);
            intent.putExtra("call_number", number);
            intent.putExtra("caller_name", name);
            intent.putExtra("dial_way", "搜索");
            getActivity().startActivityForResult(intent, 10);
            getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, R.anim.anim_out_to_bottom);
        } else if (selectCallType == 5) {// 飞信电话
            if (!MultiCallTipUtils.checkHasDuration(mContext)) {
                MultiCallTipUtils.createAndfetionCallDialog(mContext);
            } else {
                // The first multiparty call shows a tip dialog, and the call happens in its click
                // handler. Later calls only check call permission and then call directly.
                boolean first = MultiCallTipUtils.getFirstMultiCall(mContext);
                if (first) {
                    AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                        @Override
                        public void onClick() {
                            MultiCallTipUtils.setFirstMultiCall(mContext);
                            if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {
                                CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.fetion_call), calledNumberType);
                                ArrayList<String> nums = new ArrayList<>();
                                nums.add(number);
                                CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                                isSuccess[0] = true;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {
                        CallRecordsUtils.keypadClickBuryPoint("搜索", number.length(), getString(R.string.fetion_call), calledNumberType);
                        ArrayList<String> nums = new ArrayList<>();
                        nums.add(number);
                        CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                        isSuccess[0] = true;
                    }
                }
            }
        }

        // The typed digits are cleared on every route except the chooser, which keeps them while
        // the chooser is open.
        if (selectCallType != 1) {
            setEtInputNumEmpty();
        }

        if (isSuccess[0]) {
            showInputAndKeyboard(false);
        }
    }

    @Override
    public void onSearchMessageItemClick() {
        // Opens a message conversation, using the typed digits as both the address and the person.
        String number = etInputNum.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("address", number);
        bundle.putString("person", number);
        MessageProxy.g.getUiInterface().goMessageDetailActivity(getContext(),bundle);
    }

    @Override
    public void showOperationDialog(int position, final List<VoiceCallLog> voiceCallLogList) {
        // The dialog has a single entry, so the only handled index, 0, deletes the whole log group
        // of the pressed row through the presenter.
        String[] stringsList = new String[]{
                getString(R.string.delete_this_call_records),
        };
        CustomItemDialog.CustomItemClickListener itemClickListener = new CustomItemDialog.CustomItemClickListener() {
            @Override
            public void onClickPosition(int position) {
                switch (position) {
                    case 0:
                        mPresenter.delete(voiceCallLogList);
                        break;
                }
            }
        };

        String title = "";
        CustomItemDialog dialog = new CustomItemDialog(getContext(), title, stringsList, itemClickListener);
        dialog.show();
    }

    /**
     * 监听拨号盘的输入与搜索
     **/
    private void setT9Listener() {
        // This second scroll listener runs alongside the one from initViews. On idle it repeats
        // the batch request; on any other state it collapses the dialer's right-hand area when
        // there is text, or closes the dialer when the input is empty.
        rvCallRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mCallListAdapter != null && mLayoutManager != null &&
                                rvCallRecords.getAdapter() == mCallListAdapter) {
                            int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                            int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                            mCallListAdapter.requestBatchPandon(firstItemPosition, lastItemPosition);
                        }
                        break;

                    default:
                        if (t9Keyboard.getVisibility() == View.VISIBLE) {
                            if (etInputNum.getText().toString().length() != 0) {
                                t9Keyboard.hideTypeArea(); // 列表滑动时右边收起
                            } else { // 拨号盘输入为空
                                showInputAndKeyboard(false);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Text changes are debounced by 300 ms and handled on the main thread. Typing "138"
        // quickly triggers one refreshAdapter for "138" instead of three.
        RxTextView.textChanges(etInputNum).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        refreshAdapter();
                    }
                });

        // 拨号按钮点击监听
        t9Keyboard.setDialListener(new T9Keyboard.OnDialOnClickListener() {
            @Override
            public void onDigitClick(String inputNum) {
                // Digits go in at the cursor, so editing in the middle of the number works; the
                // debounced listener then runs the search.
                int start = etInputNum.getSelectionStart();
                etInputNum.getText().insert(start, inputNum);
            }

            @Override
            public void onDelete() {
                // delete
                int length = etInputNum.getText().length();
                // With a caret and no selection, the character before it is removed; for example
                // "1234" with the caret at 4 becomes "123". With a range selected, such as 1 to 3,
                // that range is removed instead.
                if (length > 0) {
                    int beginPosition = etInputNum.getSelectionStart();
                    int endPosition = etInputNum.getSelectionEnd();

                    // A negative selection start is treated as the end of the text.
                    if (beginPosition < 0) {
                        beginPosition = etInputNum.getEditableText().length();
                    }
                    if (beginPosition == endPosition && beginPosition > 0) {
                        etInputNum.getEditableText().delete(beginPosition - 1, beginPosition);
                    }
                    if (endPosition > beginPosition) {
                        etInputNum.getEditableText().delete(beginPosition, endPosition);
                    }
                }
                // Once the input is empty, the full keyboard is shown again.
                if (etInputNum.getText().length() == 0) {
                    t9Keyboard.showKeyboard();
                }
            }

            @Override
            public void onDeleteLongClick() {
            }

            @Override
            public void onDial() {// 直接点击拨号盘的拨号
                boolean isSuccess;
                // The plain dial key always places a normal call with the raw text and closes the
                // dialer only if that call reports success.
                isSuccess = CallRecordsUtils.normalCall(getActivity(), etInputNum.getText().toString());
                if (isSuccess) {
                    showInputAndKeyboard(false);
                }
            }

            @Override
            public void onVoiceDial() {
                // The call button checks its cases in this order: too short, meeting code,
                // non-numeric, subordinate or non-conforming number, then fixed line or mobile by
                // selected call type.
                int selectCallType = CallTypeSettingUtil.getSelectStatus();
                final String number = etInputNum.getText().toString();
                // The contact lookup gives the name for the chooser. When no contact matches, the
                // number itself is used as the name.
                SimpleContact contact = ContactsCache.getInstance().searchContactByNumberInHash(number);
                final String name;
                if (contact == null) {
                    name = number;
                } else {
                    name = contact.getName();
                }
                boolean isSuccess = false;

                // 是否是付号
                boolean isFuhao = false;
                if (AndMultiNumberManager.getInstance().isAndMultiNumberAvailable()
                        && AndMultiNumberManager.getInstance().isSubordinateNumber(number)) {
                    isFuhao = true;
                }

                final boolean isFixed;
                if (NumberUtils.isChinaFixedPhoneNumber(number) || NumberUtils.isHongKongFixedPhoneNumber(number)) {
                    isFixed = true;
                } else {
                    isFixed = false;
                }
                PhoneUtils.localNumIsCMCC();
                // isRightNum comes from NumberUtils.isConformNumber with every option flag set.
                // When it is false, the number is checked as a meeting code and otherwise dialed
                // exactly as typed.
                boolean isRightNum = NumberUtils.isConformNumber(number, true, true, true, true);
                boolean hasCallDuration = true;

                // One or two typed characters only show a failure toast. Empty input skips this
                // check.
                if (!TextUtils.isEmpty(number) && number.length() <= 2) {
                    BaseToast.show(R.string.t9_call_failed);
                } else {
                    // 会议号
                    if (!isRightNum) {
                        // A non-conforming number of exactly 11 characters that starts with the
                        // IPCUtils prefix joins a video meeting and returns at once, so the input
                        // is not cleared.
                        String meetingCodePrefix = IPCUtils.getInstance().judgeNum();
                        if (number.startsWith(meetingCodePrefix) && number.length() == 11) {
                            CallRecordsUtils.videoMeetingCall(getActivity(), number);
                            return;
                        }
                    }

                    // Text with anything other than digits is rejected, unless it starts with "+".
                    if (!TextUtils.isEmpty(number) && !NumberUtils.isNumeric(number) && !number.startsWith("+")) {
                        BaseToast.show(R.string.normal_call_num_err);
                    } else {
                        // Subordinate numbers and non-conforming numbers are always placed as
                        // normal calls with the raw text, whatever call type is selected.
                        if (isFuhao || !isRightNum) {// 付号或者是自定义号码，输入什么号码呼出什么号码
                            CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                            CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), isFixed ? "固话号码" : "手机号码");
                            CallRecordsUtils.normalCall(getActivity(), number);
                            setEtInputNumEmpty();
                        } else {// 主号
                            // For a fixed-line number, types 1 and 2 both open the chooser, type 5
                            // starts a multiparty call, and the remaining types place a normal
                            // call.
                            if (isFixed) {// 固话号码
                                if (selectCallType == 1 || selectCallType == 2) {
                                    Intent intent = new Intent(getActivity(), CallTypeSelectActivity.class);
                                    intent.putExtra("call_number", number);
                                    intent.putExtra("caller_name", name);
                                    intent.putExtra("dial_way", "直接拨号");
                                    getActivity().startActivityForResult(intent, 10);
                                    getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, R.anim.anim_out_to_bottom);
                                } else if (selectCallType == 5) {
                                    // Running out of multiparty duration clears hasCallDuration,
                                    // which keeps the typed number in place at the final clear.
                                    if (!MultiCallTipUtils.checkHasDuration(mContext)) {
                                        hasCallDuration = false;
                                        MultiCallTipUtils.createAndfetionCallDialog(mContext);
                                    } else {
                                        boolean first = MultiCallTipUtils.getFirstMultiCall(mContext);
                                        if (first) {
                                            // The one-element array lets the dialog's click
                                            // handler write to the flag. isSuccess reads the array
                                            // right after show, before any click.
                                            final boolean[] finalIsSuccess = {isSuccess};
                                            AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                                                @Override
                                                public void onClick() {
                                                    if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {//有通话权限，才后续操作
                                                        CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "拨号盘-飞信电话", 1);
                                                        CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.fetion_call), "固话号码");
                                                        MultiCallTipUtils.setFirstMultiCall(mContext);
                                                        ArrayList<String> nums = new ArrayList<>();
                                                        nums.add(number);
                                                        CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                                                        finalIsSuccess[0] = true;
                                                    }
                                                }
                                            });
                                            dialog.show();

                                            isSuccess = finalIsSuccess[0];
                                        } else {
                                            if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {//有通话权限，才后续操作
                                                CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "拨号盘-飞信电话", 1);
                                                CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.fetion_call), "固话号码");
                                                ArrayList<String> nums = new ArrayList<>();
                                                nums.add(number);
                                                CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                                            }
                                        }
                                    }
                                } else {// 其他的都是普通电话
                                    // Every other call type on a fixed line falls back to a normal
                                    // call.
                                    CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                                    CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), "固话号码");
                                    CallRecordsUtils.normalCall(getActivity(), number);
                                }
                            } else {// 移动拨号所有类型都可选择
                                // Mobile numbers accept every call type. Type 2 clears the input
                                // itself, and the shared clear at the end of the method covers
                                // type 3 and type 5.
                                if (selectCallType == 3) {// 普通电话拨出
                                    CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                                    CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), "手机号码");
                                    CallRecordsUtils.normalCall(getActivity(), number);
                                } else if (selectCallType == 2) {// 网络语音
                                    CallRecordsUtils.startCallSensorsBuryPoint(getString(R.string.net_voice_call), getString(R.string.call_module), "拨号盘语音通话", 1);
                                    CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_voice_call), "手机号码");
                                    isSuccess = CallRecordsUtils.voiceCall(getActivity(), number, false, "");
                                    setEtInputNumEmpty();
                                } else if (selectCallType == 4) {// 网络选择
                                    if (AndroidUtil.isNetworkConnected(getIContext())) {
                                        // Auto mode with a network sets the static flag and asks
                                        // for capability while skipping the cache. Whichever comes
                                        // first, the reply or the 5-second timer below, places the
                                        // call and clears the flag, and the other then sees false.
                                        // For example, a reply after 1.2 s with capacity 1 places
                                        // a voice call, and the timer at 5 s does nothing.
                                        isAutoGiveCall = true;
                                        CheckOpeningIxvoNoUtil.getInstance().checkOpeningIxvoNoSkipCache(
                                                number, new CheckOpeningIxvoNoUtil.OnGetResultCodeListener() {
                                                    @Override
                                                    public void onGetResultCode(final int capacity) {
                                                        final Activity activity = getActivity();
                                                        // If the fragment has lost its activity by the time
                                                        // the reply arrives, the flag is cleared so the
                                                        // timer will not dial either.
                                                        if (activity == null) {
                                                            isAutoGiveCall = false;
                                                            return;
                                                        }
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LogF.d(TAG, "rcsCapFinished cap = " + capacity);
                                                                // Dials only while the flag is still set and the
                                                                // fragment is added. The flag is cleared on every
                                                                // exit from this runnable.
                                                                if (isAutoGiveCall && !TextUtils.isEmpty(number) && isAdded()) {
                                                                    if (capacity == 1) {//有rcs走VoLte
                                                                        isAutoGiveCall = false;
                                                                        CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_voice_call), "手机号码");
                                                                        CallRecordsUtils.voiceCall(getActivity(), number, false, "");
                                                                    } else {
                                                                        isAutoGiveCall = false;
                                                                        CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), "手机号码");
                                                                        CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                                                                        CallRecordsUtils.normalCall(getActivity(), number);
                                                                    }
                                                                    setEtInputNumEmpty();
                                                                }
                                                                isAutoGiveCall = false;
                                                            }
                                                        });
                                                    }

                                                });
                                        // The fallback places a normal call 5000 ms after the
                                        // request when no capability reply has dialed first.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                if (isAutoGiveCall && isAdded()) {
                                                    isAutoGiveCall = false;
                                                    CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                                                    CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), "手机号码");
                                                    CallRecordsUtils.normalCall(getActivity(), number);
                                                    setEtInputNumEmpty();
                                                }
                                            }
                                        }, 5000);
                                    }else {
                                        // Without a network, auto mode places a normal call right
                                        // away and clears the input.
                                        CallRecordsUtils.startCsCallBuryPoint(getString(R.string.call_module), "拨号呼出-直接呼出普通电话", number);
                                        CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.calltype_normal_call), "手机号码");
                                        CallRecordsUtils.normalCall(getActivity(), number);
                                        setEtInputNumEmpty();
                                    }
                                } else if (selectCallType == 1) {// 选择方式
                                    // The mobile chooser path sends the number, name and the
                                    // direct-dial way, which onActivityResult reads back as
                                    // call_number, caller_name and dial_way.
                                    UmengUtil.buryPoint(getContext(), "call_keypad_call_page", "通话-拨号盘-拨号-选择呼叫方式页面", 0);
                                    Intent intent = new Intent(getActivity(), CallTypeSelectActivity.class);
                                    intent.putExtra("call_number", number);
                                    intent.putExtra("caller_name", name);
                                    intent.putExtra("dial_way", "直接拨号");
                                    getActivity().startActivityForResult(intent, 10);
                                    getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, R.anim.anim_out_to_bottom);
                                } else if (selectCallType == 5) {
                                    if (!MultiCallTipUtils.checkHasDuration(mContext)) {
                                        hasCallDuration = false;
                                        MultiCallTipUtils.createAndfetionCallDialog(mContext);
                                    } else {
                                        boolean first = MultiCallTipUtils.getFirstMultiCall(mContext);
                                        if (first) {
                                            final boolean[] finalIsSuccess = {isSuccess};
                                            AndFetionTipDialog dialog = new AndFetionTipDialog(mContext, new AndFetionTipDialog.OnIkowClick() {
                                                @Override
                                                public void onClick() {
                                                    MultiCallTipUtils.setFirstMultiCall(mContext);
                                                    if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {//有通话权限，才后续操作
                                                        // Before the call, the login user's number is
                                                        // compared with NumberUtils.getMinMatchNumber of the
                                                        // typed number. A match shows the call-self toast
                                                        // and no call is placed.
                                                        String localNum = LoginDaoImpl.getInstance().queryLoginUser(getActivity());
                                                        String minMatchNumber = NumberUtils.getMinMatchNumber(number);
                                                        if (!TextUtils.isEmpty(localNum) && (localNum.equals(minMatchNumber))) {// 拨打自己
                                                            BaseToast.show(R.string.call_self);
                                                        } else {
                                                            CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "拨号盘-飞信电话", 1);
                                                            CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.fetion_call), "手机号码");
                                                            ArrayList<String> nums = new ArrayList<>();
                                                            nums.add(number);
                                                            CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                                                            finalIsSuccess[0] = true;
                                                        }
                                                    }
                                                }
                                            });
                                            dialog.show();

                                            isSuccess = finalIsSuccess[0];
                                        } else {
                                            if (CallRecordsUtils.checkCallPhone(getActivity(), number)) {//有通话权限，才后续操作
                                                CallRecordsUtils.startMultiCallBuryPoint(getString(R.string.call_module), "拨号盘-飞信电话", 1);
                                                CallRecordsUtils.keypadClickBuryPoint("直接拨号", number.length(), getString(R.string.fetion_call), "手机号码");
                                                ArrayList<String> nums = new ArrayList<>();
                                                nums.add(number);
                                                CallRecordsUtils.multipartyCall(getActivity(), number, nums);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The shared clear skips the chooser (type 1), auto mode (type 4, which
                        // clears in its own callbacks) and any case that ran out of duration.
                        if (selectCallType != 1 && selectCallType != 4 && hasCallDuration) {// 选择方式和自动推荐模式不在此清空输入
                            setEtInputNumEmpty();
                        }
                    }
                }
            }

            @Override
            public void onKeyboardShow() {

            }

            @Override
            public void onKeyboardHidden() {

            }

            @Override
            public void hideT9KeyBoard() {
                showInputAndKeyboard(false);
            }
        });
    }

    /**
     * Safe to call before the dialer exists. Setting the text to an empty string also fires the
     * debounced search refresh.
     */
    public void setEtInputNumEmpty() {
        if (etInputNum != null) {
            etInputNum.setText("");
        }
    }

    /**
     * 搜索输入联系人变化刷新
     */
    private void refreshAdapter() {
        // Does nothing until the dialer exists. Empty input restores the records adapter and the
        // empty state; any text switches to the search adapter and runs the T9 search.
        if (etInputNum != null) {
            String inputString = etInputNum.getText().toString();
            if (inputString.length() == 0) {
                if (rvCallRecords.getAdapter() != mCallListAdapter) {
                    rvCallRecords.setAdapter(mCallListAdapter);
                }
                if (mVoiceCallLogList.size() == 0) {
                    setNoRecordsLayoutVisable();
                    if (mCallListAdapter.enableShowMultiCallHint) {
                        rvCallRecords.setVisibility(View.VISIBLE);
                    } else {
                        rvCallRecords.setVisibility(View.GONE);
                    }
                }
            } else {
                // Visibility changes only on the switch into search mode, so later keystrokes just
                // update the results.
                if (rvCallRecords.getAdapter() != mCallSearchAdapter) {
                    noRecordsLayoutViewStub.setVisibility(View.GONE);
                    rvCallRecords.setVisibility(View.VISIBLE);
                    if (rvCallRecords.getAdapter() != mCallSearchAdapter) {
                        rvCallRecords.setAdapter(mCallSearchAdapter);
                    }
                }
                // The search receives the new and previous input along with the previous result
                // and the cached contacts, then the previous-input field is moved forward for the
                // next pass.
                mSearchContactList = SearchUtility.searchT9StringInContacts(inputString, mPreInputString, mSearchContactList, ContactsCache.getInstance().getContactList());
                mPreInputString = inputString;
                mCallSearchAdapter.setContactList(mSearchContactList, inputString);
            }
            // While search results are shown, the list gets 54dp of bottom padding; the records
            // list has none.
            if (rvCallRecords.getAdapter() == mCallSearchAdapter) {
                rvCallRecords.setPadding(0, 0, 0, (int) AndroidUtil.dip2px(getContext(), 54));
            } else {
                rvCallRecords.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 展示输入框和键盘
     **/
    private void showInputAndKeyboard(boolean isShow) {
        // Does nothing once the fragment is detached, and inflates the dialer first when it does
        // not exist yet.
        if (!isAdded()) {
            LogF.i(TAG, TAG + "未添加到Activity");
            return;
        }
        if (t9Keyboard == null) {
            LogF.i(TAG, "showInputAndKeyboard-initT9");
            initT9();
        }
        isShowT9 = isShow;

        if (isShow) {
            t9Keyboard.showKeyboard();
        } else { // 关闭拨号盘
            String inputString = etInputNum.getText().toString();
            // Closing while search results show text only toggles the dialer's right-hand area,
            // logging whether it was collapsed or expanded.
            if (rvCallRecords.getAdapter() != mCallListAdapter && !TextUtils.isEmpty(inputString)) {// 搜索状态
                if (t9Keyboard.isTypeAreaVisible()) {
                    UmengUtil.buryPoint(getContext(), "call_keypad_down", "通话-拨号-拨号盘收起", 0);
                    t9Keyboard.hideTypeArea();
                } else {
                    UmengUtil.buryPoint(getContext(), "call_keypad_up", "通话-拨号-拨号盘调起", 0);
                    t9Keyboard.showTypeArea();
                }
            } else {
                // Otherwise the keyboard is hidden, the empty layout comes back when there are no
                // rows, and the records adapter is attached again.
                hideDialer();
                if (mVoiceCallLogList.size() == 0) {
                    setNoRecordsLayoutVisable();
                }
                if (rvCallRecords.getAdapter() != mCallListAdapter) {
                    rvCallRecords.setAdapter(mCallListAdapter);
                }
            }
        }
    }

    /**
     * The title background and title text are shown or hidden together.
     */
    private void showViewBgTitle(boolean isShow) {
        viewBgTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏拨号盘
     **/
    private void hideDialer() {
        // Assumes the dialer exists; its only caller runs after showInputAndKeyboard has inflated
        // it.
        t9Keyboard.hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Each return path calls onClickEventExit, so every click-trace enter is matched by an
        // exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ivMultipartyVideo) {//多方视频
            UmengUtil.buryPoint(getContext(), "call_multipartyvideo", "多方视频", 0);
            // Multiparty video needs a network connection first; without one, the unlogin toast is
            // shown.
            if (!AndroidUtil.isNetworkConnected(mContext)) {
                BaseToast.show(R.string.unlogin);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The host must be a BaseActivity for this cast. Camera and audio must both be granted
            // before contact selection opens; a permanent denial shows the settings dialog.
            String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
            ((BaseActivity) activity).requestPermissions(new BaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllGranted() {
                    super.onAllGranted();
                    Log.d(TAG, "onAllGranted: ");
                    toMultiVideo();
                }

                @Override
                public void onAnyDenied(String[] deniedPermissions) {
                    super.onAnyDenied(deniedPermissions);
                    Log.d(TAG, "onAnyDenied: ");
                }

                @Override
                public void onAlwaysDenied(String[] deniedPermissions) {
                    Log.d(TAG, "onAlwaysDenied: ");
                    String message = activity.getString(R.string.need_video_permission_setting_it);
                    PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity, message);
                    permissionDeniedDialog.show();
                }
            }, permissions);

        } else if (id == R.id.ll_t9_keyboard) {//拨号
            showInputAndKeyboard(true);
        } else if (id == R.id.ll_fetion_call) {// 飞信电话
            toMultiCall();
        } else if (id == R.id.rl_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.no_records_bt) {
            // The no-records button exists only after the stub is inflated. It opens the
            // usage-guide page in the enterprise H5 activity, with the locale added to the URL and
            // a request token enabled.
            String finalUrl = HttpUrl.addLocaleParam(mContext.getString(R.string.multi_call_hint_test));
            WebConfig config = new WebConfig.Builder()
                    .enableRequestToken(true)
                    .title(getString(R.string.fetion_call_use_strategy))
                    .build(finalUrl);
            EnterPriseProxy.g.getUiInterface().gotoEnterpriseH5Activity(mContext, config);

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 飞信电话，多人选择通讯录
     */
    private void toMultiCall() {
        // Opens contact selection for a multiparty call, passing 47 to the intent factory as
        // given.
        MobclickAgent.onEvent(getActivity(), "button1_multipartyphone", "飞信电话按钮");
        Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntentForMultiCall(getActivity(), 47);
        startActivity(i);
    }

    private void toMultiVideo() {
        // Opens contact selection for a multi-video call once permissions are granted.
        Intent i = ContactProxy.g.getUiInterface().getContactSelectActivityUI().createIntentForMultiVideoCall(getActivity());
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released, the call-log observer is unregistered from both URIs it was
        // registered on, and the login listener added in initData is removed.
        t9Keyboard = null;
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        getActivity().getContentResolver().unregisterContentObserver(mCallLogsContentObserver);

        MainProxy.g.getServiceInterface().removeLoginStateListener(mLoginStateListener);
    }

    /**
     * States 1 and 2 always hide the notice and refresh durations. State 0 does the same only with
     * a network connection and otherwise shows the notice.
     */
    private LoginStateListener mLoginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChange(int state) {
            LogF.i(TAG, "--------onLoginStateChange------" + state);
            switch (state) {
                case 0:
                    if (AndroidUtil.isNetworkConnected(getActivity())) {
                        hideLoginNotice();
                        if (mCallListAdapter != null)
                            mCallListAdapter.requestDuration();
                    } else {
                        showLoginNotice(getActivity().getResources().getString(R.string.network_error));
                    }
                    break;
                case 1:
                    hideLoginNotice();
                    if (mCallListAdapter != null)
                        mCallListAdapter.requestDuration();
                    break;
                case 2:
                    hideLoginNotice();
                    if (mCallListAdapter != null)
                        mCallListAdapter.requestDuration();
                    break;
            }
        }
    };

    /**
     * 显示无通话记录布局
     */
    private void setNoRecordsLayoutVisable() {
        // Setting the stub to VISIBLE inflates it on the first call, which is why the button is
        // looked up and wired after that, on every call.
        noRecordsLayoutViewStub.setVisibility(View.VISIBLE);
        noRecordsBtn=(Button) mView.findViewById(R.id.no_records_bt);
        noRecordsBtn.setOnClickListener(this);
    }
}
