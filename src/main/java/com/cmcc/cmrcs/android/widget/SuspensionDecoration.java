/*
 * RecyclerView decoration that reserves and paints letter-group titles and keeps the current
 * group's title on top. item maps adapter positions to list items past the header rows, and
 * startsGroup decides which rows begin a group; getItemOffsets, onDraw and onDrawOver all rely on
 * these two. onDraw paints titles into the gaps reserved above rows, and onDrawOver paints the
 * held title over everything, shifting it up when the next group reaches it. The chainable setters
 * change data, sizes, colours and header count for the next draw.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.beans.ISuspensionInterface;

import java.util.List;

/**
 * Index-letter headers of a contact list: a title bar above the first row of each letter group
 * (items implementing ISuspensionInterface), and the current group's bar held at the top while
 * scrolling, pushed up by the next one. The first headerViewCount rows of the adapter are not
 * items of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Items in list order, aligned with adapter positions after the header rows. setmDatas
     * replaces this list; the list is not copied.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every text measurement, so drawing allocates no new Rect.
     */
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = Color.parseColor("#F5F5F5");
    private int mColorTitleFont = Color.parseColor("#999999");
    /**
     * Rows at adapter positions below this count are never items and get no title.
     */
    private int mHeaderViewCount = 0;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        mPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int count) {
        mHeaderViewCount = count;
        return this;
    }

    /** The item behind adapter position, or null for the header rows and past the end. */
    private ISuspensionInterface item(int adapterPosition) {
        // With two header rows, adapter position 2 maps to item 0. Positions 0 and 1, and -1 for a
        // view not yet placed, give null as long as the header count is not negative.
        int i = adapterPosition - mHeaderViewCount;
        if (mDatas == null || i < 0 || i >= mDatas.size()) {
            return null;
        }
        return mDatas.get(i);
    }

    /** Whether the row starts a group: the first item, or one whose tag differs from the row before. */
    private boolean startsGroup(int adapterPosition) {
        ISuspensionInterface it = item(adapterPosition);
        if (it == null || !it.isShowSuspension() || it.getSuspensionTag() == null) {
            return false;
        }
        // The row before the first item is a header row or nothing, so item(...) returns null
        // there and the first eligible item starts a group.
        ISuspensionInterface prev = item(adapterPosition - 1);
        // Tags are compared with equals, so a group is a run of adjacent equal tags; the same tag
        // appearing again further down starts a new group.
        return prev == null || !it.getSuspensionTag().equals(prev.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Reserving the title height above each group's first row leaves the gap that onDraw
        // paints into.
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title fills the gap just above the child and outside its top margin, so it
                // scrolls with the row.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, item(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The held title needs the first visible position, which is read here only from a
        // LinearLayoutManager; any other layout manager gets no held title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The position is -1 when no row is shown; item(...) then returns null and nothing is
        // drawn.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        ISuspensionInterface it = item(first);
        if (it == null || !it.isShowSuspension() || it.getSuspensionTag() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        int top = parent.getPaddingTop();
        // the next group's title pushes the held one up
        ISuspensionInterface next = item(first + 1);
        // The held title is pushed only when the next row belongs to another group and the first
        // row's bottom has risen above the title's bottom edge.
        boolean pushed = next != null && next.getSuspensionTag() != null
                && !next.getSuspensionTag().equals(it.getSuspensionTag())
                && child.getBottom() < top + mTitleHeight;
        if (pushed) {
            c.save();
            // Shifts the bar up by the overlap. With a top of 0, a title height of 90 and a
            // first-row bottom of 60, the bar moves up 30 px so its bottom edge follows the first
            // row's bottom. The save and restore around this shift keep later drawing on the
            // canvas unmoved.
            c.translate(0, child.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight,
                it.getSuspensionTag());
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        // Callers have already ruled out a null tag, which could not be measured here.
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The tag is drawn 16 dp from the left and centred vertically using its measured bounds,
        // so the exact centring depends on the glyphs in the tag.
        c.drawText(tag, left + mPaddingLeft, top + (bottom - top) / 2f + mBounds.height() / 2f, mPaint);
    }
}
