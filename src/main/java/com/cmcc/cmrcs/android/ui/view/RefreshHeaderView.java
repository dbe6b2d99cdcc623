/*
 * Built in code as a horizontal row holding a hidden spinner and a tip text, both sized from a
 * 12dp padding. The SwipeToLoadLayout library calls it through the trigger callbacks. onMove
 * switches the tip between the pull text and the release text by comparing the drag distance with
 * mTriggerOffset. onRefresh shows the spinner, onComplete shows the done text, and onPrepare and
 * onReset return to the pull state.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * Pull-to-refresh header of the H5 and workbench pages: tells the user to pull, to release, that
 * the page is refreshing (with a spinner) and that it is done.
 */
public class RefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private final TextView mTips;
    private final ProgressBar mProgress;
    private int mTriggerOffset;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        // The release threshold is five paddings, i.e. 60dp, which is 180 px at density 3.
        mTriggerOffset = pad * 5;
        mProgress = new ProgressBar(context);
        // The spinner is 24dp square, twice the padding.
        int size = pad * 2;
        addView(mProgress, new LayoutParams(size, size));
        mProgress.setVisibility(View.GONE);
        mTips = new TextView(context);
        mTips.setTextColor(0xFF999999);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad / 2;
        addView(mTips, lp);
        mTips.setText("下拉刷新");
    }

    @Override
    public void onRefresh() {
        mProgress.setVisibility(View.VISIBLE);
        mTips.setText("正在刷新…");
    }

    @Override
    public void onPrepare() {
        mProgress.setVisibility(View.GONE);
        mTips.setText("下拉刷新");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Once isComplete is set the text is left alone, so the done text stays while the header
        // moves back.
        if (!isComplete) {
            // At density 3, a drag of 200 px passes the 180 px offset and shows the release text,
            // while 150 px shows the pull text.
            mTips.setText(y >= mTriggerOffset ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        mProgress.setVisibility(View.GONE);
        mTips.setText("刷新完成");
    }

    @Override
    public void onReset() {
        mProgress.setVisibility(View.GONE);
        mTips.setText("下拉刷新");
    }
}
