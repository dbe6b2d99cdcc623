/*
 * Callback a RefreshLayout calls when its content needs the next page; the layout passed in is the
 * one to finish once the page is in.
 */
package com.obvalin.redpaper.views.refreshlayout.listener;

import androidx.annotation.NonNull;

import com.obvalin.redpaper.views.refreshlayout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
