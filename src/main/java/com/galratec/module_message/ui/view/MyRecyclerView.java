/*
 * A RecyclerView that keeps the screen position of the latest touch event for other code to read,
 * and shows children as pressed without delay.
 */
package com.galratec.module_message.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    private int x;
    private int y;

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw values are screen coordinates, not view-relative ones, and they are stored before
        // dispatch so they are current while handlers run.
        x = (int)ev.getRawX();
        y = (int)ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }


    public int getTouchX() {
        return x;
    }

    public int getTouchY() {
        return y;
    }

    /**
     * 不延迟子项的按下状态。
     */
    @Override
    public boolean shouldDelayChildPressedState(){
        return false;
    }
}
