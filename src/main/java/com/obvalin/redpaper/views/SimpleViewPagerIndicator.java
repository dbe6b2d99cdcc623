/*
 * A row of equal-width tab titles with a coloured underline, which a pager moves by calling scroll
 * with a page position and offset. setTitles builds one centred TextView per title. The
 * underline's tab width is the view width divided by the title count. Tapping a tab other than the
 * current one asks the listener to change page. The current position itself changes only through
 * scroll or setCurrentPosition.
 */
package com.obvalin.redpaper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SimpleViewPagerIndicator extends LinearLayout {
    private static final int COLOR_TEXT_NORMAL = 0xFF000000;
    private static final int COLOR_INDICATOR_COLOR = Color.parseColor("#ff635d");

    private Paint mPaint;
    private float mTranslationX;
    private int mTabWidth;
    /**
     * Starts at 1 so that onSizeChanged can divide before any titles are set.
     */
    private int mTabCount = 1;

    private int mIndicatorColor = COLOR_INDICATOR_COLOR;
    private String[] mTitles;
    private int currentPosition = 0;

    private ChaneTabListener mTabListener;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        // Stroke width in pixels for the underline drawn 2 px above the bottom edge.
        mPaint.setStrokeWidth(9);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tab width is recomputed here when the size changes, and in setTitles.
        mTabWidth = w / mTabCount;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        mTabCount = mTitles.length;
        // getWidth is 0 before the first layout, so mTabWidth stays 0 until onSizeChanged gives
        // the real width. Titles must not be empty, because their count is the divisor.
        mTabWidth = getWidth() / mTabCount;
        generateTitleView(); //设置tabItem
    }

    public void setIndicatorColor(int mIndicatorColor) {
        this.mIndicatorColor = mIndicatorColor;
        mPaint.setColor(mIndicatorColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(mTranslationX, getHeight() - 2);
        // The line spans the tab inset 40 px on each side: in a 1080 px view with 3 tabs, a 360 px
        // tab draws from 40 to 320, shifted by mTranslationX. It is drawn after the children, so
        // it lies over the titles.
        canvas.drawLine(40, 0, mTabWidth - 40, 0, mPaint);
        canvas.restore();
    }

    /**
     * 指示器跟随手指滚动
     *
     * @param position
     * @param offset
     */
    public void scroll(int position, float offset) {
        // Integer tab width times the fractional page: a width of 1080 with 3 tabs and scroll(1,
        // 0.5f) gives 360 * 1.5 = 540, halfway from the second tab to the third.
        mTranslationX = getWidth() / mTabCount * (position + offset);
        this.currentPosition = position;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 动态设置tabItem
     */
    private void generateTitleView() {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        int count = mTitles.length;
        // The weight sum equals the count, and each child has width 0 and weight 1, so the tabs
        // share the width equally.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT_NORMAL);
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setLayoutParams(lp);
            // The tag holds the tab index that the click handler reads back.
            tv.setTag(i);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    int position = (int) v.getTag();
                    if (position != currentPosition && mTabListener != null) {
                        mTabListener.changeTab(position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            addView(tv);
        }
    }

    public interface ChaneTabListener {
        void changeTab(int position);
    }

    public void setTabChangeListener(ChaneTabListener mTabListener) {
        this.mTabListener = mTabListener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
