/*
 * Draws thin dividers in a RecyclerView. getItemOffsets opens a gap of the divider height under
 * every row but the last, and onDraw fills those gaps with rectangles inset from the left. Both
 * use the same last-row test, so gaps and lines match.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between rows: height and left inset in dp, in the given colour (none after the last row).
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mLeftInset;

    public LineItemDecoration(Context context, int heightDp, int color, int leftInsetDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Heights below one pixel are raised to 1 px; 0.5 dp at density 1.5 gives 0, which is
        // drawn as 1.
        mHeight = Math.max(1, (int) (heightDp * density));
        mLeftInset = (int) (leftInsetDp * density);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Space for the line is reserved below every row except the last; with 5 items, positions
        // 0 to 3 get mHeight.
        outRect.set(0, 0, 0, position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Same rule as getItemOffsets, so each line fills exactly the gap reserved under its
            // row.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            // The line starts after the parent's left padding plus the inset and runs to the right
            // padding.
            c.drawRect(parent.getPaddingLeft() + mLeftInset, top, parent.getWidth() - parent.getPaddingRight(),
                    top + mHeight, mPaint);
        }
    }
}
