/*
 * Passes the clicked view, the item typed as T and its position, and returns nothing.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

import android.view.View;

/**
 * Click on a RecyclerView item with the item's value.
 */
public interface OnRecyclerItemClickListener<T> {
    void onItemClick(View v, T t, int position);
}
