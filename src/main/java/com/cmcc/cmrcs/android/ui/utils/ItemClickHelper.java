/*
 * Callback of a list adapter with the clicked view and its position.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.view.View;

/**
 * Row click of a list adapter.
 */
public class ItemClickHelper {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
