/*
 * setViewPager builds one equal-width TextView tab per adapter page and registers a page listener,
 * and select keeps the tab colours and mSelected in step with the pager. onDraw then paints the
 * underline under the child at mSelected, so tabs and underline follow both taps and swipes.
 */
package com.galratec.module_message.ui.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip over a ViewPager: one tab per page titled by the adapter's getPageTitle; a tap selects
 * the page, and the selected tab is drawn in the accent colour with an underline.
 */
public class SmartTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF157CF8;
    private static final int COLOR_NORMAL = 0xFF666666;

    private ViewPager mViewPager;
    private int mSelected;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the underline would never be painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        // 2dp in pixels; it also sets the tab padding, four times this above and below.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Old tabs are removed, so calling this again rebuilds the strip for the pager's current
        // adapter; a null adapter leaves it empty.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(0, mIndicatorHeight * 4, 0, mIndicatorHeight * 4);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        // Every child is a TextView made in setViewPager, so the cast holds.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // invalidate makes onDraw run again so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null when mSelected is outside the tabs, for example with no tabs, so
        // no underline is drawn.
        View tab = getChildAt(mSelected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
