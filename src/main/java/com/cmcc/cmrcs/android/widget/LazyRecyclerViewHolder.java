/*
 * RecyclerView holder that either inflates its own row or wraps a given one, and caches child
 * views by id so a found view is looked up only once.
 */
package com.cmcc.cmrcs.android.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder inflated from a layout, which finds its child views on first use and keeps them.
 */
public class LazyRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public LazyRecyclerViewHolder(ViewGroup parent, int layoutRes) {
        // Inflated against the parent to get its layout params, but not attached to it;
        // RecyclerView does the attaching.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public LazyRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Each id is searched once in itemView. An id with no view stores null and is searched
        // again on the next call.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // This cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    /** Same lookup as {@link #getView(int)}, the short form some adapters call. */
    public <T extends View> T get(int id) {
        return getView(id);
    }
}
