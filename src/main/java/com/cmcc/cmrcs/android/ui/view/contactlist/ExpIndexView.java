/*
 * A TextView, hidden at first, that shows a single word on a round filled background. show sets
 * the text, shifts the view vertically so its centre sits at mTopOffset, makes it visible and
 * reschedules mHide, so the view disappears SHOW_MILLIS after the last call. The view is its own
 * click listener and passes its current text on.
 */
package com.cmcc.cmrcs.android.ui.view.contactlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The enlarged index word shown beside the index bar while it is touched. show(word) puts the
 * word at the top offset set before and hides it again after a short time; a click on it reports
 * the word to the OnIndexClickListener.
 */
public class ExpIndexView extends TextView implements View.OnClickListener {
    private static final long SHOW_MILLIS = 800;

    /** A click on the enlarged word. */
    public interface OnIndexClickListener {
        void onIndexClick(String word);
    }

    private OnIndexClickListener mOnIndexClickListener;
    private int mTopOffset;
    /**
     * One shared Runnable, so that removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public ExpIndexView(Context context) {
        super(context);
        init();
    }

    public ExpIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#157CF8"));
        setBackground(background);
        setVisibility(View.GONE);
        setOnClickListener(this);
    }

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        mOnIndexClickListener = listener;
    }

    /** Vertical place of the word, in pixels from the top of the parent. */
    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    public int getTopOffset() {
        return mTopOffset;
    }

    /** Shows the word at the top offset, for a short time. */
    public void show(String word) {
        setText(word);
        // Translation is relative to the laid-out top, so getTop() and half the height are
        // subtracted to centre the word on mTopOffset. For example, offset 300, top 0 and height
        // 80 give 260.
        setTranslationY(mTopOffset - getTop() - getHeight() / 2f);
        setVisibility(View.VISIBLE);
        // The earlier hide is cancelled first, so moving across words keeps the view up until
        // SHOW_MILLIS after the last one.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_MILLIS);
    }

    @Override
    public void onClick(View v) {
        // Reports the text last shown, even if the view is about to hide.
        if (mOnIndexClickListener != null && getText() != null) {
            mOnIndexClickListener.onIndexClick(getText().toString());
        }
    }
}
