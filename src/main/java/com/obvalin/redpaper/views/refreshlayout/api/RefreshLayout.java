/*
 * Contract for a paging list container whose setters return the container so calls can be chained;
 * a load begun through OnLoadMoreListener is ended with finishLoadMore or
 * finishLoadMoreWithNoMoreData.
 */
package com.obvalin.redpaper.views.refreshlayout.api;

import com.obvalin.redpaper.views.refreshlayout.listener.OnLoadMoreListener;

/**
 * A list container that loads further pages when its content is scrolled to the end.
 */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}
