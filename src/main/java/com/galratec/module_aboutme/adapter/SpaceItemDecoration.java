/*
 * Adds a fixed pixel gap below each list row.
 */
package com.galratec.module_aboutme.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given pixels under every row of a list. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last row also gets the gap and there is none above
        // the first row; the other sides stay at zero.
        outRect.bottom = mSpace;
    }
}
