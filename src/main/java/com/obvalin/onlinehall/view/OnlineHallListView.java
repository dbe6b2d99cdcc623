/*
 * A ListView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size that
 * fits in MeasureSpec's 30 size bits, so it takes the full height of its rows. It has only the
 * constructor that takes attributes.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OnlineHallListView extends ListView {

    public OnlineHallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不限制高度，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
