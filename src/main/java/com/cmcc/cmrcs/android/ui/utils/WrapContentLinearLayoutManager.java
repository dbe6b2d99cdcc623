/*
 * Delegates everything to LinearLayoutManager and only wraps onLayoutChildren, logging an
 * IndexOutOfBoundsException and swallowing it instead of letting it propagate.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.common.utils.LogF;

/**
 * LinearLayoutManager that survives an adapter changed under it between notify calls (the known
 * "Inconsistency detected" IndexOutOfBoundsException) by skipping that layout pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is thrown, the pass stops part way and whatever was laid out so
            // far stays until the next layout pass.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from layout still
            // propagates.
            LogF.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
