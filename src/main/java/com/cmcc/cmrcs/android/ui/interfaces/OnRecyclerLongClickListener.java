/*
 * Passes the pressed view, the item typed as T and its position. Nothing is returned, so it cannot
 * consume the press.
 */
package com.cmcc.cmrcs.android.ui.interfaces;

import android.view.View;

/**
 * Long press on a RecyclerView item with the item's value.
 */
public interface OnRecyclerLongClickListener<T> {
    void onLongClick(View v, T t, int position);
}
