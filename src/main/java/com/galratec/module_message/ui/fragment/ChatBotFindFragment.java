/*
 * Shows a pull-to-refresh list of chatbots, split into nearby and hot entries, which the presenter
 * pushes through refreshNearByData and refreshHotData into one multi-type adapter. The first load
 * is requested once, guarded by mHasInit, from whichever of onResume, setUserVisibleHint or a
 * login-state change meets its condition first. A delayed runnable shows a sliding loading image,
 * and hideLoading cancels it and re-enables swipe refresh when data arrives or loading fails. Each
 * show method for the content, empty, network-error and server-error views hides the others.
 * setPresenter must be called before the lifecycle callbacks, because mPresenter is used without
 * null checks.
 */
package com.galratec.module_message.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.activities.DefaultSmsAppCheckActivity;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.interfaces.LoginStateListener;
import com.cmcc.cmrcs.android.ui.utils.ViewUtil;
import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_message.R;
import com.galratec.module_message.ui.adapter.ChatBotMultiAdapter;
import com.galratec.module_message.ui.constract.ChatBotFindContract;
import com.galratec.module_message.utils.ChatBotManager;
import com.melnozo.utils.MmsUtils;
import com.ixvono.business.model.ChatBotInfo;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.List;

public class ChatBotFindFragment extends BaseFragment implements ChatBotFindContract.View ,LoginStateListener{
    private static final String TAG = "ChatBotFindFragment";
    private ChatBotFindContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private ChatBotMultiAdapter mChatBotMultiAdapter;
    /**
     * Set once the presenter's initial load has been requested, so later resume, visibility or
     * login callbacks don't request it again; nothing resets it.
     */
    private boolean mHasInit;
    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    private TextView mTvNetError;
    private ImageView mIvNetError;
    private TextView mTvSercerError;
    private ImageView mIvSercerError;
    private SwipeRefreshLayout mSrlRefresh;
    private ImageView mIvLoading;
    private final Handler mHandler = new Handler();
    /**
     * Posted 300 ms after a resume while not initialised; hideLoading removes it, so if data or an
     * error arrives within 300 ms the loading image never appears.
     */
    private final Runnable mShowLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    public static ChatBotFindFragment newInstantce(){
        return new ChatBotFindFragment();
    }

    public void setPresenter(ChatBotFindContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView= ViewUtil.findById(view,R.id.rv_content);
        mIvLoading = ViewUtil.findById(view,R.id.iv_loading);
        mIvEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mIvNetError = (ImageView) view.findViewById(R.id.iv_net_error);
        mTvNetError = (TextView) view.findViewById(R.id.tv_net_error);
        mIvSercerError = (ImageView) view.findViewById(R.id.iv_server_error);
        mTvSercerError = (TextView) view.findViewById(R.id.tv_server_error);
        mSrlRefresh =  ViewUtil.findById(view,R.id.srl_refresh);
        mSrlRefresh.setColorSchemeColors(getResources().getColor(R.color.blue_328dfc));
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mChatBotMultiAdapter = new ChatBotMultiAdapter(getActivity());
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off and then the animator is removed, so adapter
        // refreshes redraw rows without any item animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mChatBotMultiAdapter);
        mChatBotMultiAdapter.setOnChatbotMultiClickListener(new ChatBotMultiAdapter.OnChatbotMultiClickListener() {
            @Override
            public void onChatbotItemClick(ChatBotInfo chatBotInfo) {
                if(checkDefaultSmsApp()){
                    goToConversation(chatBotInfo);
                }
            }
        });
        // The adapter reports its combined items after each refresh; an empty list shows the
        // server-error view rather than the empty view, while a non-empty list shows the
        // RecyclerView and hides every placeholder.
        mChatBotMultiAdapter.setOnDataSetChangeListener(new ChatBotMultiAdapter.OnDataSetChangeListener() {
            @Override
            public void onDataChange(ArrayList<ChatBotMultiAdapter.ChatBotFindItem> items) {
                hideLoading();
                if(items.size()<=0){
                    showServerErrorView();
                }else{
                    mRecyclerView.setVisibility(View.VISIBLE);
                    hideEmptyView();
                    hideNetErrorView();
                    hideServerErrorView();
                }
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The result comes back through onDataChange or loadError, and both call
                // hideLoading, which stops the refresh spinner.
                mPresenter.reFreshChatBotDataList();
            }
        });
        // Registers for login-state callbacks, which can trigger the first load in
        // onLoginStateChange.
        MainProxy.g.getServiceInterface().setLoginStateListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatbot_find;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe refresh stays disabled until hideLoading runs. The loading image is scheduled on
        // each resume until the first load is requested, but the presenter is called here only
        // when there is no network connection; otherwise the first load waits for the login
        // callback.
        if(!mHasInit){
            mSrlRefresh.setEnabled(false);
            mHandler.postDelayed(mShowLoadingRunnable,300);
            if(!AndroidUtil.isNetworkConnected(getActivity())) {
                mPresenter.initChatBotDataList();
                mHasInit = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same guard as onResume, for when a pager makes this page visible; it requests the first
        // load only while offline.
        if(isVisibleToUser&&!mHasInit) {
            if(!AndroidUtil.isNetworkConnected(getActivity())){
                mPresenter.initChatBotDataList();
                mHasInit = true;
            }
        }
    }

    @Override
    public void refreshNearByData(List<ChatBotInfo> chatBotInfos) {
        mChatBotMultiAdapter.refreshNearByData(chatBotInfos);
    }

    @Override
    public void refreshHotData(List<ChatBotInfo> chatBotInfos) {
        mChatBotMultiAdapter.refreshHotData(chatBotInfos);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told when the view is torn down, while the fragment itself can survive.
        mPresenter.onDestroy();
    }

    private void goToConversation(ChatBotInfo chatBotInfo){
        // Navigation is left to ChatBotManager; this is reached only after checkDefaultSmsApp
        // returned true.
        ChatBotManager.onNetChatBotClick(getActivity(),chatBotInfo);
    }


    @Override
    public void onLoginStateChange(int state) {
        // 2: login succeeded
        if (state == 2&&!mHasInit) {
            // The first successful login requests the initial load unless onResume or
            // setUserVisibleHint already did.
            mPresenter.initChatBotDataList();
            mHasInit = true;
        }
    }
    public void hideLoading() {
        // Removing the pending runnable first keeps a loading image that has not appeared yet from
        // showing after the result.
        mHandler.removeCallbacks(mShowLoadingRunnable);
        // The animation is touched only when the image is visible, because showLoading starts the
        // animation and makes the image visible together.
        if(mIvLoading.getVisibility()== View.VISIBLE){
            mIvLoading.getAnimation().cancel();
            mIvLoading.clearAnimation();
            mIvLoading.setVisibility(View.GONE);
        }
        if(mSrlRefresh.isRefreshing()){
            mSrlRefresh.setRefreshing(false);
        }
        // Re-enabled unconditionally, undoing the disable done in onResume before the first load.
        mSrlRefresh.setEnabled(true);
    }

    private void showLoading(){
        // Slides horizontally from half a parent width left of the start to one full parent width
        // right of it, with no vertical movement; it repeats until hideLoading clears it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-0.5f,Animation.RELATIVE_TO_PARENT,1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        animation.setDuration(1500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        mIvLoading.startAnimation(animation);
        mIvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadError() {
        // runOnUiThread lets the presenter report failure from any thread. Connectivity picks the
        // network-error or server-error message and view; the toast appears only for a failed
        // pull-to-refresh, and the error view replaces the list only when no hot chatbots are
        // loaded, so a failed refresh keeps existing content on screen.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(AndroidUtil.isNetworkConnected(getActivity())) {
                    if(mSrlRefresh.isRefreshing()){
                        BaseToast.show(getActivity(),"服务器出错了~");
                    }
                    if(mChatBotMultiAdapter.getHotInfos()==null||mChatBotMultiAdapter.getHotInfos().size()<=0){
                        showServerErrorView();
                    }
                }else{
                    if(mSrlRefresh.isRefreshing()){
                        BaseToast.show(getActivity(),"现在没有网络连接了~");
                    }
                    if(mChatBotMultiAdapter.getHotInfos()==null||mChatBotMultiAdapter.getHotInfos().size()<=0){
                        showNetErrorView();
                    }
                }
                hideLoading();
            }
        });

    }

    /**
     * Hides the list and the other placeholders, so only the network-error text and image remain
     * visible.
     */
    private void showNetErrorView() {
        hideContentView();
        hideEmptyView();
        hideServerErrorView();
        mTvNetError.setVisibility(View.VISIBLE);
        mIvNetError.setVisibility(View.VISIBLE);
    }
    private void showServerErrorView() {
        hideContentView();
        hideEmptyView();
        hideNetErrorView();
        mTvSercerError.setVisibility(View.VISIBLE);
        mIvSercerError.setVisibility(View.VISIBLE);
    }
    private void showEmptyView() {
        hideContentView();
        hideServerErrorView();
        hideNetErrorView();
        mTvEmpty.setVisibility(View.VISIBLE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }
    private void hideEmptyView() {
        mTvEmpty.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }
    private void hideNetErrorView() {
        mTvNetError.setVisibility(View.GONE);
        mIvNetError.setVisibility(View.GONE);
    }
    private void hideServerErrorView() {
        mTvSercerError.setVisibility(View.GONE);
        mIvSercerError.setVisibility(View.GONE);
    }
    private void hideContentView() {
        mRecyclerView.setVisibility(View.GONE);
    }
    /**
     * Returns true when this app is the default SMS app; otherwise opens the default-SMS check
     * screen and returns false, so the item click goes no further.
     */
    public boolean checkDefaultSmsApp() {
        if (!MmsUtils.isDefaultApp(getActivity())) {
            DefaultSmsAppCheckActivity.show(getActivity());
            return false;
        }
        return true;
    }
}
