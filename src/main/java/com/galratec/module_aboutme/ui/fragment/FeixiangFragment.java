/*
 * Shows a news list with pull-down refresh and load-more on scroll, backed by a presenter. The
 * screen switches between a loading animation, the list, and an error screen with a reload tap.
 * Requests start in init, on pull-down, when the list settles on its last row, and on a reload
 * tap; each later trigger checks the network first and then calls mPresenter.start(). Results come
 * back through showNews, which uses the shared mPullDown flag to decide whether old items are
 * cleared and whether a failure is toasted. A tips bar is shown or hidden from a SharedPreferences
 * flag and two PopWindowFor10GUtil checks.
 */
package com.galratec.module_aboutme.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.WebConfig;
import com.cmcc.cmrcs.android.ui.fragments.BaseFragment;
import com.cmcc.cmrcs.android.ui.view.GifImageRefreshHeaderView;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.adapter.NewsRecyclerAdapter;
import com.galratec.module_aboutme.contract.FeixiangContract;
import com.galratec.module_aboutme.model.NewsBean;
import com.galratec.module_aboutme.presenter.FeixiangPresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.PopWindowFor10GUtil;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@NBSInstrumented
public class FeixiangFragment extends BaseFragment implements FeixiangContract.View, View.OnClickListener{
    private static final String TAG = FeixiangFragment.class.getSimpleName();
    private FeixiangPresenter mPresenter;
    private NewsRecyclerAdapter mNewsRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the
     * adapter's last index to trigger load-more. It starts at 0, so with an empty adapter the test
     * is 0 == -1 and nothing loads.
     */
    private int mRecyclerViewLastVisibleItem = 0;
    private SwipeToLoadLayout mSwipeToLoad;
    private GifImageRefreshHeaderView mRefreshHeaderView;
    private RecyclerView mRecyclerView;

    private LinearLayout ml0GLayout;
    private TextView ml0GTextView;
    private Button ml0GButton;
    /**
     * 是否是下拉刷新激活的请求
     */
    private boolean mPullDown = false;
    private View mReloadLayout;
    private ImageView mIvError;
    private TextView mTvError;
    private LinearLayout mLoadingLayout;
    private GifImageView mLoadingGif;
    private GifDrawable mGifDrawable;

    /**
     * Loads more when scrolling stops with the last row visible, for example 10 items with the
     * last visible position at 9. Offline, it toasts and sets adapter status 3 without requesting.
     * Online, it sets status 1, scrolls to that row and asks the presenter for more.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && mRecyclerViewLastVisibleItem == mNewsRecyclerAdapter.getItemCount() -1){
                if (!AndroidUtil.isNetworkConnected(mContext)){
                    BaseToast.show(R.string.network_disconnect);
                    mNewsRecyclerAdapter.setStatusCode(3);
                    return;
                }
                mNewsRecyclerAdapter.setStatusCode(1);
                mRecyclerView.smoothScrollToPosition(mRecyclerViewLastVisibleItem);
                mPresenter.start();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step, so the stored position is current when the idle state
            // arrives.
            mRecyclerViewLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void init() {
        // The presenter is built with this fragment as its view. Every later fetch goes through
        // mPresenter.start(), so the other handlers rely on this having run.
        mPresenter = new FeixiangPresenter(getContext(), this);
        mPresenter.start();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mSwipeToLoad = rootView.findViewById(R.id.swipeToLoad);
        mRefreshHeaderView = rootView.findViewById(R.id.swipe_refresh_header);
        mRecyclerView = rootView.findViewById(R.id.swipe_target);
        ml0GLayout = rootView.findViewById(R.id.l0G_layout);
        ml0GTextView = rootView.findViewById(R.id.l0G_tv);
        ml0GButton = rootView.findViewById(R.id.l0G_bt);
        mReloadLayout = rootView.findViewById(R.id.reloading_layout);
        // Retry from the error screen. Offline, it only toasts and stays on the error screen.
        // Online, it switches to the loading state, clears the adapter's data and restarts the
        // request.
        mReloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (!AndroidUtil.isNetworkConnected(mContext)){
                    BaseToast.show(R.string.network_disconnect);
                    // The exit trace call comes before the early return, so each enter call stays
                    // paired with an exit.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                showLoadingLayout();
                mNewsRecyclerAdapter.resetNewsData();
                mPresenter.start();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mIvError = rootView.findViewById(R.id.iv_net_error);
        mTvError = rootView.findViewById(R.id.tv_error);
        mLoadingLayout = rootView.findViewById(R.id.loading_layout);
        mLoadingGif = rootView.findViewById(R.id.img_loading);
        // The screen starts in the loading state; showNews later swaps it for the list or the
        // error screen.
        showLoadingLayout();
        show10GTips();
    }

    @Override
    public void initData() {
        mRefreshHeaderView.setGifTipsText(getResources().getString(R.string.feixiang_loading_tips));
        mSwipeToLoad.setRefreshHeaderView(mRefreshHeaderView);

        mNewsRecyclerAdapter = new NewsRecyclerAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The scroll listener reads mLayoutManager and mNewsRecyclerAdapter, so both are assigned
        // before the listener is attached.
        mRecyclerView.setAdapter(mNewsRecyclerAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mScrollListener);

        initEvent();
    }

    /**
     * Pull-down refresh. Offline, it cancels the refreshing indicator at once. Online, it marks
     * the request as pull-down, so showNews clears old items on success and toasts on failure.
     */
    public void initEvent(){
        mPullDown = false;
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!AndroidUtil.isNetworkConnected(getActivity())){
                    mSwipeToLoad.setRefreshing(false);
                    BaseToast.show(R.string.network_disconnect);
                    return;
                }
                mPullDown = true;
                mPresenter.start();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feixiang;
    }

    /**
     * Error screen. It picks the server-error image and text when the network is connected and the
     * network-error ones when it is not, then stops the loading animation.
     */
    private void showReloadLayout(){
        if(mReloadLayout != null) {
            mReloadLayout.setVisibility(View.VISIBLE);
        }
        if(mSwipeToLoad != null) {
            mSwipeToLoad.setVisibility(View.INVISIBLE);
        }
        if(mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }
        if(AndroidUtil.isNetworkConnected(mContext)){
            mIvError.setImageResource(R.drawable.bg_service_error);
            mTvError.setText(R.string.s_server_error);
        } else {
            mIvError.setImageResource(R.drawable.network_anomaly);
            mTvError.setText(R.string.s_net_error);
        }
        stopLoadingAnim();
    }

    /**
     * The GIF is decoded once and reused. If decoding throws IOException, the field stays null,
     * the error is logged, the view shows no animation, and the next call tries the decode again.
     */
    private void startLoadingAnim() {
        if(mGifDrawable == null) {
            try {
                mGifDrawable = new GifDrawable(getResources(),R.drawable.loadingnew);
                mGifDrawable.setLoopCount(65535);
            } catch (IOException e) {
                LogF.e(TAG, e.getMessage());
            }
        }
        if(mGifDrawable != null) {
            mLoadingGif.setImageDrawable(mGifDrawable);
            mGifDrawable.start();
        }
    }

    /**
     * Pausing and seeking to frame 0 makes the next start begin from the first frame. The image
     * view is cleared, but the drawable is kept for reuse.
     */
    private void stopLoadingAnim() {
        if(mGifDrawable != null) {
            mGifDrawable.pause();
            mGifDrawable.seekToFrame(0);
            mLoadingGif.setImageDrawable(null);
        }
    }

    private void showLoadingLayout(){
        if(mReloadLayout != null) {
            mReloadLayout.setVisibility(View.INVISIBLE);
        }
        if(mSwipeToLoad != null) {
            mSwipeToLoad.setVisibility(View.INVISIBLE);
        }
        if(mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        startLoadingAnim();
    }

    /**
     * List state: the reload and loading views are hidden and the swipe layout is shown.
     */
    private void showNomalLayout(){
        if(mReloadLayout != null) {
            mReloadLayout.setVisibility(View.INVISIBLE);
        }
        if(mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }
        if(mSwipeToLoad != null) {
            mSwipeToLoad.setVisibility(View.VISIBLE);
        }
        stopLoadingAnim();
    }

    @Override
    public void showNews(final boolean hasMore, final NewsBean newsBean) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeToLoad != null) {
                        mSwipeToLoad.setRefreshing(false);
                    }
                    if (mNewsRecyclerAdapter != null) {
                        if (hasMore == false) {
                            mNewsRecyclerAdapter.setStatusCode(2);
                            requestFail();
                        } else if (newsBean == null) {
                            mNewsRecyclerAdapter.setStatusCode(3);
                            requestFail();
                        } else {
                            List<NewsBean.NewsDetail> newsList = newsBean.result_info.news.list;
                            if(newsList != null && newsList.size() > 0){
                                // Old items are cleared only for a pull-down refresh; a page
                                // loaded by scrolling is passed to updateNewsList without clearing
                                // first.
                                resetNewsList();
                                showNomalLayout();
                                mNewsRecyclerAdapter.updateNewsList(newsList);
                                mNewsRecyclerAdapter.notifyDataSetChanged();
                            }else {
                                mNewsRecyclerAdapter.setStatusCode(3);
                                requestFail();
                            }
                        }
                    }

                    // The flag is reset after every response, so a later scroll-load or reload is
                    // not treated as a pull-down.
                    mPullDown = false;
                }
            });
        }
    }

    private void resetNewsList() {
        if(mPullDown == true){
            mNewsRecyclerAdapter.resetNewsData();
        }
    }

    /**
     * If the adapter still holds items, for example a failed load-more after 20 items, the list
     * stays visible. The error screen appears only when there is nothing to show. The failure
     * toast is shown only for a pull-down refresh.
     */
    private void requestFail() {
        List<NewsBean.NewsDetail> news =  mNewsRecyclerAdapter.getShowingNewsData();
        if(news != null && news.size() > 0){
            showNomalLayout();
        }else{
            showReloadLayout();
        }

        if(mPullDown == true){
            BaseToast.show(mContext, getResources().getString(R.string.feixiang_news_foot_header_tips_fail));
        }
    }

    /**
     * Handles the tips bar: tapping the text opens its page, and tapping the button closes the bar
     * for good.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.l0G_tv) {
            jumpTol0GActivity();
        } else if (id == R.id.l0G_bt) {
            hide10GTips();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Opens the tips page in the in-app browser with request tokens off and sharing on, then hides
     * the bar. Unlike hide10GTips, nothing is saved, so show10GTips can show the bar again later.
     */
    private void jumpTol0GActivity() {
        String url = "https://flow.example/rwk/showFlow.action" +
                "?channelId=YOUR_CHANNEL_ID&channelSeqId=YOUR_CHANNEL_SEQ_ID" +
                "&pageType=RCSWAPG";
        WebConfig config = new WebConfig.Builder()
                .enableRequestToken(false)
                .enableShare()
                .title(mContext.getString(R.string.feixiang_10g_tips_page_title))
                .build(url);

        EnterPriseProxy.g.getUiInterface().jumpToBrowser(mContext, config);
        if(ml0GLayout != null){
            ml0GLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The saved flag comes first: once the bar has been closed it stays hidden. Otherwise
     * isNeedPop shows clickable text plus a close button, and isNeedTip shows text only and hides
     * it after 5 * 1000 ms, that is 5 seconds. When neither check holds, the bar is hidden.
     */
    private void show10GTips() {
        if(ml0GLayout != null && ml0GTextView != null && ml0GButton != null) {
            SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean hasClosedTips = preferences.getBoolean("has_close_10G_tips", false);
            if(hasClosedTips == true) {
                ml0GLayout.setVisibility(View.GONE);
            } else {
                if (PopWindowFor10GUtil.isNeedPop()) {
                    ml0GLayout.setVisibility(View.VISIBLE);
                    ml0GTextView.setText(getResources().getString(R.string.feixiang_10g_tips_not_order));
                    setTextViewMargin();
                    ml0GTextView.setOnClickListener(this);
                    ml0GButton.setVisibility(View.VISIBLE);
                    ml0GButton.setOnClickListener(this);
                } else if (PopWindowFor10GUtil.isNeedTip()) {
                    ml0GLayout.setVisibility(View.VISIBLE);
                    ml0GTextView.setText(getResources().getString(R.string.feixiang_10g_tips_ordered));
                    ml0GButton.setVisibility(View.GONE);
                    ml0GLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ml0GLayout.setVisibility(View.GONE);
                        }
                    }, 5 * 1000);
                } else {
                    ml0GLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * The layout params are cast to LinearLayout.LayoutParams, so the text view's parent must be a
     * LinearLayout. The dimension is truncated to whole pixels.
     */
    private void setTextViewMargin(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ml0GTextView.getLayoutParams();
        int margin = (int)mContext.getResources().getDimension(R.dimen.feixiang_l0g_tips_margin_start);
        params.setMarginStart(margin);
        ml0GTextView.setLayoutParams(params);

    }

    /**
     * The flag is written synchronously with commit(), so show10GTips keeps the bar hidden from
     * then on.
     */
    private void hide10GTips(){
        if(ml0GLayout != null){
            ml0GLayout.setVisibility(View.GONE);
        }
        SharedPreferences preferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("has_close_10G_tips", true).commit();
    }
}
