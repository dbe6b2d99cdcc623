/*
 * Wraps the standard ViewPager so that any exception thrown while intercepting or handling a touch
 * event is caught and logged instead of propagating. In that case the event is reported as neither
 * intercepted nor consumed.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixvono.common.utils.Log;

public class ControlViewPager extends ViewPager {

    public ControlViewPager(Context context) {
        super(context);
    }

    public ControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Log.e("ControlViewPager", "", e);
        }
        // Reached only after the superclass threw, so the pager neither intercepts nor keeps the
        // gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Log.e("ControlViewPager", "", e);
        }
        return false;
    }
}
