/*
 * Adapts a plain RecyclerView adapter into one MultiGroupAdapter section. It reports a row count
 * that includes the optional label and "more" rows, and forwards view-type, create and bind calls
 * to the wrapped adapter unchanged.
 */
package com.galratec.module_message.ui.data;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.widget.MultiGroupAdapter;

/**
 * One section of a multi-section list: a whole adapter's rows, with the section's optional label
 * row on top and "more" row at the bottom. An empty adapter makes no rows at all.
 */
public class AdapterMultiData extends MultiGroupAdapter.MultiData<RecyclerView.ViewHolder> {

    /**
     * Raw-typed, so calls into it that take a holder are unchecked.
     */
    private final RecyclerView.Adapter mAdapter;

    public AdapterMultiData(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getTotalCount() {
        int count = mAdapter.getItemCount();
        // Returning 0 here keeps an empty section from showing a bare label or "more" row.
        if (count == 0) {
            return 0;
        }
        // Example: 3 items with both a top and a bottom row gives 3 + 1 + 1 = 5; with only a top
        // row it gives 4.
        return count + (isHasTop() ? 1 : 0) + (isHasBottom() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    /**
     * Holders come from the wrapped adapter and go back to it, so the unchecked casts hold as long
     * as no other adapter's holder is bound here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    /** The wrapped adapter (click handlers tell sections apart by it). */
    @Override
    public Object getParam() {
        return mAdapter;
    }
}
