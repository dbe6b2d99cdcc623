package com.galratec.module_message.ui.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chinamobile.app.utils.AndroidUtil;
import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.activities.BaseActivity;
import com.cmcc.cmrcs.android.ui.activities.DefaultSmsAppCheckActivity;
import com.cmcc.cmrcs.android.ui.dialogs.CommomDialog;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateDetailListener;
import com.cmcc.cmrcs.android.ui.utils.ConvCache;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.ui.view.dragbubble.DragBubbleView;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.activity.ContactPickActivity;
import com.galratec.module_message.ui.activity.NotifySmsMergeActivity;
import com.galratec.module_message.ui.activity.SmsHomeActivity;
import com.galratec.module_message.ui.adapter.ConversationListAdapter;
import com.galratec.module_message.ui.constract.SmsConvListContract;
import com.galratec.module_message.ui.notifications.MessageNotifier;
import com.galratec.module_message.ui.view.MyRecyclerView;
import com.galratec.module_message.utils.PopWindowUtil;
import com.melnozo.utils.MmsUtils;
import com.melnozo.utils.SmsConvUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RcsPreferences;
import com.fendarel.module.proxys.modulemain.MainProxy;

import rx.functions.Func1;

/**
 * Conversation list page. It shows the list, reacts to network, login and SIM state changes with
 * tip rows in the adapter, and prompts for the battery-optimisation whitelist.
 */
@NBSInstrumented
public class SmsConvListFragment extends BaseFragment implements SmsConvListContract.View
        , ConversationListAdapter.OnConvItemClickListener,
        ConversationListAdapter.OnContentViewEmptyListener , View.OnClickListener {

    private SmsConvListContract.Presenter mPresenter;
    private static final String TAG = "SmsConvListFragment";
    protected MyRecyclerView mRecyclerView;
    private ConversationListAdapter mSmsConvListAdapter;

    private AnimatorSet mAnimatorSet;
    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    private ImageButton mBtnStart;
    private boolean mIsCollapse;

    private View mComposeDivider;

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";


    private boolean mIsAskBatteryOptimization;
    private boolean mHasBatteryTiped;
    private TextView mTvLoginStateMsg;
    private int mLoadType;

    public SmsConvListFragment() {
    }
    /**
     * 工厂方法
     * 方便其他fragment调用
     */
    public static SmsConvListFragment newInstantce(){
        return new SmsConvListFragment();
    }


    public void setPresenter(SmsConvListContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        mRecyclerView= (MyRecyclerView) root.findViewById(R.id.rv_sms_conv_list);
        mIvEmpty= (ImageView) root.findViewById(R.id.iv_empty);
        mTvEmpty= (TextView) root.findViewById(R.id.tv_empty);
        mBtnStart= (ImageButton) root.findViewById(R.id.btn_start);
        mComposeDivider=root.findViewById(R.id.compose_divider);
        mTvLoginStateMsg = (TextView) root.findViewById(R.id.login_status_msg);
        mBtnStart.setOnClickListener(this);
    }

    @Override
    public void initData(){
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mSmsConvListAdapter=new ConversationListAdapter(getActivity(), SmsConvCache.getInstance().getMainCursor(), mRecyclerView,
                getDragBubbleView(), ConvCache.CacheType.CT_ALL);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only clear the change-animation flag while the default animator still exists; after this
        // line getItemAnimator() returns null, so the cast above must stay first.
        mRecyclerView.setItemAnimator(null);
        mSmsConvListAdapter.setOnConvItemClickListener(this);
        mSmsConvListAdapter.setOnContentViewEmptyListener(this);
        mRecyclerView.setAdapter(mSmsConvListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scroll (dy < 0) clears the collapse flag and downward scroll sets it; dy
                // == 0 leaves it unchanged.
                if (dy < 0 && mIsCollapse) {
                    mIsCollapse = false;
                } else if (dy > 0 && !mIsCollapse) {
                    mIsCollapse = true;
                }
                updateElevation();
            }
        });

        SpannableString ss=new SpannableString("空空如也，去「发现」里逛逛吧");
        // Offsets index the 14-character prompt: 6..10 colours 「发现」 (chars 6-9), while the
        // clickable span 5..14 covers everything from 去 to the end.
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_text_blue)),6,10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(@NonNull View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                scrollTofind();
                NBSEventTraceEngine.onClickEventExit();
            }
        }, 5,14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        mTvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
        mTvEmpty.setText(ss);

        // Read before start() so the first onResume already knows whether the battery tip was
        // shown.
        mHasBatteryTiped = RcsPreferences.getBatteryTiped(mContext);
        // Removed again in onDestroy so the service does not keep calling a destroyed fragment.
        MainProxy.g.getServiceInterface().setLoginStateListener(this.mLoginStateListener);
        mPresenter.start();
        mLoadType = SmsConvCache.getLoadType(getActivity());

        initNetStateBroadcast();
        MainProxy.g.getServiceInterface().goLoginByCache(getActivity());
    }

    /**
     * 初始化网络状态广播
     */
    private void initNetStateBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered against the activity and unregistered in onDestroy; the two must stay paired.
        getActivity().registerReceiver(mReceiver,intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                LogF.i(TAG, "--------网络状态变动--------");
                if(AndroidUtil.isNetworkConnected(context)){
                    LogF.i(TAG, "--------网络正常--------");
                    showLoginNotice(false);
                }else{
                    showLoginNotice(true);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms_conv_list;
    }

    @Override
    public void swapCursor(Cursor cursor) {
        mSmsConvListAdapter.swapCursor(cursor);
        // the home's message tab shows the total unread count: the SMS threads' and the app conversations'
        int unread = SmsConvCache.getInstance().getMainUnreadCount();
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            unread += cursor.getInt(SmsConvCache.CONVERSATION_BOX_TYPE) == 1024 ? 0 : cursor.getInt(SmsConvCache.CONVERSATION_UNREAD_COUNT);
        }
        if (MainProxy.g.getUiInterface().isHomeActivity(getActivity())) {
            MainProxy.g.getUiInterface().setMessageBadge(getActivity(), unread);
        }
    }

    @Override
    public void onItemClick(Conversation conv) {

        // Opening a conversation is blocked until this app is the default SMS app; the check opens
        // the prompt activity itself.
        if(checkDefaultSmsApp()){
           openConversation(conv);
        }
    }

    @Override
    public void onNotifyItemClick() {
        NotifySmsMergeActivity.show(getActivity());
     }

    @Override
    public boolean onNotifyItemLongClickListener() {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onPcOnlineClick() {

    }

    @Override
    public void onMmsHintClick() {

    }

    @Override
    public boolean onMmsHintLongClickListener() {
        return false;
    }
    @Override
    public void onBatteryOptimizationClick() {
        MmsUtils.startBatteryOptimizationPage(getContext());
    }

    @Override
    public boolean onItemLongCLickListener(final Conversation conv) {
        createPopupWindow(getActivity(),getActivity().getWindow().getDecorView(), mRecyclerView.getTouchX(), mRecyclerView.getTouchY(), new PopWindowUtil.OnPopupClickListener() {
            @Override
            public void onPopupClick(int vid, PopupWindow popView) {
                if (vid == R.id.tv_mark_read) {
                    // 标记已读
                    RxAsyncHelper<String> rx=new RxAsyncHelper("");
                    rx.runInThread(new Func1<String, Object>() {
                        @Override
                        public Object call(String s) {
                            // If the thread id is missing or not numeric it stays -1 and the
                            // SMS-thread step is skipped. The conversation record below is still
                            // updated.
                            long threadId = -1;
                            try {
                                threadId = Integer.parseInt(conv.getThreadId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (threadId > 0) {
                                SmsConvUtil.blockingMarkMessagesAsSeenByThreadId(mContext, threadId);
                            }
                            ConversationUtils.updateSeen(mContext, conv.getBoxType(), conv.getAddress(), "");
                            return null;
                        }
                    }).subscribe();
                } else if(vid == R.id.tv_delete_conv){
                    // 删除会话
                    RxAsyncHelper<String> rx=new RxAsyncHelper("");
                    rx.runInThread(new Func1<String, Object>() {
                        @Override
                        public Object call(String s) {
                            long threadId = -1;
                            try {
                                threadId = Integer.parseInt(conv.getThreadId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (threadId > 0) {
                                SmsConvUtil.deleteSmsConvById(mContext, threadId);
                            }
                            // Box type 1 removes only the conversation entry and 8388608 goes to
                            // chatbot deletion; every other type takes the general delete path.
                            if (conv.getBoxType() == 1) {
                                ConversationUtils.deleteConvOnly(getActivity(), conv.getBoxType(), conv.getAddress());
                            } else if (conv.getBoxType() == 8388608) {
                                ConversationUtils.deleteChatBotConv(mContext, conv.getAddress());
                            } else {
                                ConversationUtils.delete(getActivity(), conv.getBoxType(), conv.getAddress(), "", false);
                            }
                            return null;
                        }
                    }).subscribe();
                }
                // Dismissed for either choice right away, without waiting for the background work
                // to finish.
                popView.dismiss();
            }
        });

        // Returning true consumes the long press so no normal click follows.
        return true;
    }

    /**
     *  获取拖拽气泡容器
     */
    private DragBubbleView getDragBubbleView() {
        // The home screen's message tab hosts this list too; only SmsHomeActivity has the bubble layer.
        return getActivity() instanceof SmsHomeActivity ? ((SmsHomeActivity) getActivity()).getDragBubble() : null;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Every click requires being the default SMS app. onClickEventExit must run on each return
        // path to balance the enter call.
        if(!checkDefaultSmsApp()){
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if(view.getId()==R.id.btn_start){
            ContactPickActivity.show(getActivity());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    private void openConversation(Conversation conv) {
        mPresenter.openItem(getActivity(),conv);
    }

    public void setBackgroundAlpha(Activity activity, float bgAlpha) {

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        //lp.dimAmount set 0 ,Otherwise get the background
        lp.dimAmount = 0;
        // Exactly 1 means fully opaque, so dimming is cleared; any other value turns the dim flag
        // on.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onCreateOptionsMenu");
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSEventTraceEngine.onOptionsItemSelectedEnter(item, this);
        super.onOptionsItemSelected(item);
         NBSEventTraceEngine.onOptionsItemSelectedExit();
        // Always returns false, so the menu event still propagates.
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainProxy.g.getServiceInterface().removeLoginStateListener(this.mLoginStateListener);
        getActivity().unregisterReceiver(mReceiver);
    }
    private void updateElevation() {
        boolean isNotTop = false;
        // No laid-out children, or a first fully visible position of 0 or -1, counts as being at
        // the top, which hides the divider.
        if (getListLayoutManager().getChildCount() > 0) {
            int firstCompletelyVisibleItemPosition = getListLayoutManager().findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition > 0) {
                isNotTop = true;
            }
        }
        if (!isNotTop) {
            // Hide fades over 300 ms; show fades in faster, over 100 ms.
            ViewUtil.fadeOut(mComposeDivider, 300, View.INVISIBLE);
        } else {
            ViewUtil.fadeIn(mComposeDivider, 100);
        }
    }

    private LinearLayoutManager getListLayoutManager() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isOpen = RcsPreferences.getRcsFunctionIsOpen(mContext);
        mSmsConvListAdapter.setIsRcsOpen(isOpen);
        notifyBatteryOptimization();
        reloadConversation();
    }


    private void reloadConversation() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int loadType = SmsConvCache.getLoadType(getActivity());
                LogF.i(TAG, "-------- mLoadType: " + mLoadType + " loadType: " + loadType + " --------");
                // Reloads only when the cached load type differs from the last one seen. mLoadType
                // is first set in initData after the presenter starts.
                if (loadType != mLoadType) {
                    mPresenter.reLoadConversations();
                    mLoadType = loadType;
                }
            }
        });
    }

    /**
     * 检查默认短信
     */
    public boolean checkDefaultSmsApp(){
        if(!MmsUtils.isDefaultApp(getActivity())){
            DefaultSmsAppCheckActivity.show(getActivity());
            return false;
        }
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Static flag is true only between onStart and onStop of this list.
        MessageNotifier.sIsCurrentConvList = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        MessageNotifier.sIsCurrentConvList = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the size falls back to 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /** 数据为空或非空，图标和文字的状态改变
     */
    @Override
    public void onContentViewEmpty(boolean isEmpty) {
        // Empty image and text are shown or hidden together.
        if(isEmpty){
            mIvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }else {
            mIvEmpty.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    //滚动到发现页
    private void scrollTofind(){
        // The parent fragment must be a SmsHomeFragment; any other parent fails the cast.
        SmsHomeFragment smsHomeFragment= (SmsHomeFragment) this.getParentFragment();
        smsHomeFragment.scrollToFind();
    }


    /**
     * Builds a 116 dp popup with mark-read and delete items, placed from the touch coordinates,
     * and routes both item clicks to the listener.
     */
    public PopupWindow createPopupWindow(Context context, View parent, final int openingX, final int openingY, final PopWindowUtil.OnPopupClickListener listener) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_item_for_conv, null, false);
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewUtil.dpToPx(context, 116));
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] windowPos = PopWindowUtil.calculatePopWindowPos(parent, popupView, openingX, openingY);
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
        // Both items forward their own view id and the popup, so the listener tells them apart by
        // id.
        popupView.findViewById(R.id.tv_mark_read).setOnClickListener((View v) -> {
            listener.onPopupClick(v.getId(), popupWindow);
        });
        popupView.findViewById(R.id.tv_delete_conv).setOnClickListener((View v) -> {
            listener.onPopupClick(v.getId(), popupWindow);
        });
        return popupWindow;
    }

    /**
     * Toggles the network-error row in the list; it may be called from a broadcast, so the change
     * is posted to the UI thread.
     */
    public void showLoginNotice(final boolean show) {
        // A broadcast may arrive after the fragment is detached, when getActivity() is null.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSmsConvListAdapter.setNetHasErrorView(show);
                }
            });
        }
    }

    private LoginStateDetailListener mLoginStateListener = new LoginStateDetailListener() {
        @Override
        public void onLoginStateChange(int loginState) {
            LogF.i(TAG, "--------onLoginStateChange------" + loginState);
        }

        @Override
        public void onLoginStateDetailChange(int loginState, int action, Intent intent) {

            LogF.i(TAG, "--------onLoginStateDetailChange------" + loginState);

            handleLoginAction(action, intent);
        }
    };

    /**
     * Maps login-service actions to tip rows in the list. The intent must be non-null for actions
     * 1001 to 1004.
     */
    protected void handleLoginAction(int action, Intent intent) {
        LogF.i(TAG, "-----handleLoginAction----- action:" + action);
        // Action 1001 carries a login state: 0 is failure and 2 is success. Error codes not listed
        // here show no tip.
        if (action == 1001) {
            final int loginState = intent.getIntExtra("loginState", -1);
            final int errorCode = intent.getIntExtra("loginStateCode", -1);
            LogF.i(this.getClass().getSimpleName(), "-----LOGIN_STATE_ACTION----- stateCode:" + errorCode + " loginState:" + loginState);
            // 登录失败
            if (loginState == 0) {
                switch (errorCode) {
                    case 57616: {
                        handleLoginError("账号在别处登录");
                        break;
                    }
                    case 57603:
                    case 57604:
                    case 57608:
                    case 57619:
                    case 57621:
                    case 57622:
                    case 57623:
                    case 57624: {
                        handleLoginError("服务器出错");
                        break;
                    }
                    default:
                        break;
                }
            } else if (loginState == 2) {
                // 登录成功
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSmsConvListAdapter.setLoginTipView(false, "", false);
                    }
                });
                reloadConversation();
                // Resets the shared tip flag so a later failure can be tipped again.
                BaseActivity.hasTiped = false;
            }
        } else if (action == 1002) {//dm失败
            int errorCode = intent.getIntExtra("dmFailCode", -1);
            LogF.i(this.getClass().getSimpleName(), "-----DM_FAIL_ACTION----- errorCode:" + errorCode);
            // Three codes show the number-abnormal tip; any other code, including a missing one
            // (-1), shows the server-error tip.
            switch (errorCode) {
                case 57347:
                case 57348:
                case 57349:
                    handleLoginError("号码异常");
                    break;
                default:
                    handleLoginError("服务器出错");
                    break;
            }

        } else if (action == 1003) {//授权失败
            int errorCode = intent.getIntExtra("authFailCode", -1);
            LogF.i(TAG, "-----AUTH_FAIL_ACTION----- errorCode:" + errorCode);
            handleLoginError("服务器出错");
        } else if (action == 1004) {//sim卡异常
            int errorCode = intent.getIntExtra("simErrorCode", -1);
            LogF.i(TAG, "-----SIM_ERROR_ACTION----- errorCode:" + errorCode);
            // 8001 and 8002 show the SIM tip and 8000 hides it; any other code leaves the tip as
            // it is.
            if (errorCode == 8002 || errorCode == 8001) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSmsConvListAdapter.setSimTipView(true);
                    }
                });

            } else if (errorCode == 8000) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSmsConvListAdapter.setSimTipView(false);
                    }
                });

            }
        } else if(action == 7){
           reloadConversation();
        }
    }

    /**
     * Shows the login tip row with the given message on the UI thread.
     */
    private void handleLoginError(String tipMsg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSmsConvListAdapter.setLoginTipView(true, tipMsg, true);
            }
        });
    }

    //相关机型检测电池优化提示
    private void notifyBatteryOptimization() {
        // Battery optimisation exists only from API 23. The dialog is shown once, persisted
        // through RcsPreferences; after that only the banner in the list is toggled.
        if (Build.VERSION.SDK_INT >= 23 && MmsUtils.isBatteryOptimization(getContext()) && !MmsUtils.isBatteryOptimizationWhiteList(getContext())) {
            if (mHasBatteryTiped) {
                mSmsConvListAdapter.setHasBatteryOptimizationView(true);
            } else {
                // Dialog is delayed 200 ms; the tipped flag is saved before showing, so it never
                // reappears even if the dialog is dismissed at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHasBatteryTiped = true;
                        RcsPreferences.setBatteryTiped(mContext, true);
                        createBatteryTipDialog("开启省电白名单",
                                "为确保在省电模式下正常接收信息，建议开启省电白名单。",
                                new CommomDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        MmsUtils.startBatteryOptimizationPage(getContext());
                                        mIsAskBatteryOptimization = true;
                                    }
                                });
                    }
                }, 200);
            }
        } else {
            mSmsConvListAdapter.setHasBatteryOptimizationView(false);
        }
    }

    /**
     * Shows the tip dialog. Tapping outside also dismisses it, which goes through the dismiss
     * listener below.
     */
    private void createBatteryTipDialog(String title, String content, CommomDialog.OnClickListener positiveListener) {
        CommomDialog thumbnailToolsDialog = new CommomDialog(mContext, title, content);
        thumbnailToolsDialog.setCanceledOnTouchOutside(true);
        thumbnailToolsDialog.show();
        thumbnailToolsDialog.setOnPositiveClickListener(positiveListener);
        thumbnailToolsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without opening the settings page re-runs the check. mHasBatteryTiped
                // is now true, so this shows the list banner instead of another dialog. After the
                // settings page, onResume runs the check instead; the flag is reset for the next
                // dialog.
                if (!mIsAskBatteryOptimization) {
                    notifyBatteryOptimization();
                }
                mIsAskBatteryOptimization = false;
            }
        });
    }
}
