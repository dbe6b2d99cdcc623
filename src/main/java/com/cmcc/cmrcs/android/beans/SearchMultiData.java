/*
 * Fits one RecyclerView.Adapter in as a section of MultiGroupAdapter. Row counts come from the
 * wrapped adapter, view types, holders and binding go straight to it, and getParam hands it out.
 */
package com.cmcc.cmrcs.android.beans;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;

/**
 * One section of a merged search result list, backed by its own adapter. A shrunk section shows at most
 * SHRINK_COUNT rows (the rest behind "more", which hands the adapter on through getParam).
 */
public class SearchMultiData extends MultiGroupAdapter.MultiData<RecyclerView.ViewHolder> {
    public static final int SHRINK_COUNT = 3;
    public final RecyclerView.Adapter adapter;

    public SearchMultiData(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getTotalCount() {
        // Example: 7 items, shrunk, with head and bottom rows, gives min(7, 3) = 3 plus 2 = 5. A
        // null or empty adapter gives 0, so the head and bottom rows go as well and the section
        // disappears.
        int count = adapter == null ? 0 : adapter.getItemCount();
        int shown = isShrink ? Math.min(count, SHRINK_COUNT) : count;
        return shown == 0 ? 0 : shown + (isHasTop() ? 1 : 0) + (isHasBottom() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are passed to the wrapped adapter unchanged.
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public Object getParam() {
        return adapter;
    }
}
