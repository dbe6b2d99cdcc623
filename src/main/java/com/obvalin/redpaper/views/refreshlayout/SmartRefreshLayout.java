/*
 * A vertical LinearLayout that pages in more items: every scroll change in its window makes it
 * check whether its first non-footer child can still scroll down. Three flags gate the request:
 * load-more enabled, no "no more data" mark, and no load already running. The listener has to end
 * every load with finishLoadMore or finishLoadMoreWithNoMoreData, because until then mLoading
 * blocks further requests. The footer TextView is added after inflation and shows either the
 * loading text or the no-more-data text.
 */
package com.obvalin.redpaper.views.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;
import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;

/**
 * Vertical container of one scrolling content view and a footer. When load-more is enabled and the
 * content can scroll no further down, it asks its OnLoadMoreListener for the next page once, until
 * finishLoadMore; after finishLoadMoreWithNoMoreData the footer says there is no more.
 * (Pull-to-refresh is not offered: every caller switches it off.)
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    /**
     * Set when a load is requested and cleared only by finishLoadMore or
     * finishLoadMoreWithNoMoreData; while it is set, scrolling requests nothing.
     */
    private boolean mLoading;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Created in onFinishInflate, so it stays null for a layout built in code; footer updates are
     * then skipped.
     */
    private TextView mFooter;
    /**
     * Registered on the window's view tree, so a scroll anywhere in the window, not only in this
     * layout's content, runs the check.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFooter = new TextView(getContext());
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 20, 0, 20);
        mFooter.setVisibility(GONE);
        // Added after the inflated children, so it is the last child and sits below the content.
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a detached layout gets no scroll
        // callbacks.
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * The first child that is not the footer; null when the layout holds only the footer or
     * nothing at all.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mFooter) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Asks for the next page when the content is at its end. */
    public void checkLoadMore() {
        View content = content();
        if (!mEnableLoadMore || mNoMoreData || mLoading || mLoadMoreListener == null || content == null) {
            return;
        }
        // canScrollVertically(1) is false once the content is at its bottom, and also when the
        // content is too short to scroll, so a short first page asks for the next one on the first
        // scroll change.
        if (!content.canScrollVertically(1)) {
            // Set before the listener is called, so a second scroll event during the call cannot
            // start another load, and a listener that finishes at once clears it again.
            mLoading = true;
            showFooter("加载中…");
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void showFooter(String text) {
        if (mFooter != null) {
            mFooter.setText(text);
            mFooter.setVisibility(VISIBLE);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // Ignores enabled and only returns this layout.
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            if (noMoreData) {
                showFooter("没有更多数据了");
            } else {
                // Clearing the mark hides the footer, and the next scroll change at the bottom can
                // load again.
                mFooter.setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        // The footer keeps showing the no-more-data text while that mark is set; the success flag
        // changes nothing here.
        if (mFooter != null && !mNoMoreData) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        // Clears the loading flag first; the footer then shows the no-more-data text, and later
        // scrolls are blocked by mNoMoreData instead.
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

}
