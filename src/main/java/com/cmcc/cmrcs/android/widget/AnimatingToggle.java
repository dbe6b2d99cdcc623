/*
 * Stacks its children in one spot and keeps exactly one visible. The first child added starts as
 * current, and display switches to another child with a short fade, remembering it for getCurrent.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * Holds alternative buttons in one place (e.g. send and voice): display(child) fades that child in and hides the
 * others.
 */
public class AnimatingToggle extends FrameLayout {
    private View mCurrent;

    public AnimatingToggle(Context context) {
        super(context);
    }

    public AnimatingToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every addView overload ends here, so children added by layout inflation pass through too.
     * The first child becomes current and visible, later ones start gone, and all are made
     * clickable.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (getChildCount() == 1) {
            mCurrent = child;
            child.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.GONE);
        }
        child.setClickable(true);
    }

    public void display(View view) {
        // Asking for the child already shown, or for null, changes nothing, so no fade replays.
        if (view == mCurrent || view == null) {
            return;
        }
        // The other children vanish at once; only the newly shown child fades in, from transparent
        // to opaque over 150 ms.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != view) {
                child.setVisibility(View.GONE);
            }
        }
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(150);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade);
        mCurrent = view;
    }

    public View getCurrent() {
        return mCurrent;
    }
}
