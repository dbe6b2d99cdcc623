/*
 * A ConstraintLayout whose touch routing follows one flag set through setMode. In multi-select
 * mode it intercepts every event from its children and handles it as a normal layout. Otherwise it
 * never intercepts and returns false from onTouchEvent, so touches go to the children or back up
 * to the parent.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RecycleViewConstraintLayout extends ConstraintLayout {

    private boolean isMultilSelectMode =false;

    public RecycleViewConstraintLayout(Context context) {
        super(context);
    }

    public RecycleViewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isMultilSelectMode;
    }

    public void setMode(boolean isMultilSelectMode){
        this.isMultilSelectMode=isMultilSelectMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isMultilSelectMode){
           return super.onTouchEvent(event);
        }else{
            return false;
        }

    }
}
