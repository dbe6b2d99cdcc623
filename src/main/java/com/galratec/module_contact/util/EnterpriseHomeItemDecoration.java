/*
 * Reserves a 1px gap below each row but the last in getItemOffsets and paints that gap in onDraw,
 * so the line never covers row content.
 */
package com.galratec.module_contact.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of the team list: a 1px light grey line under every row but the last.
 */
public class EnterpriseHomeItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight = 1;

    public EnterpriseHomeItemDecoration() {
        mPaint.setColor(0xFFE5E5E5);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a 1px bottom offset and position 4 gets none. A view
        // with no adapter position (-1) also gets none.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // Lines are drawn at each attached child's bottom edge, across the width inside the list's
        // padding, skipping the last child on screen.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
