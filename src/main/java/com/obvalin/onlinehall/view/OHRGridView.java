/*
 * A plain GridView whose only change is to measure with a very large AT_MOST height. It therefore
 * reports the height of all its rows and can sit inside a scrolling parent without scrolling on
 * its own.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OHRGridView extends GridView {

    public OHRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OHRGridView(Context context) {
        super(context);
    }

    public OHRGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * 这里是指把这个控件放进ScrollView的时候，需要传入这么一个极大的高度，表示不限制高度，显示全部内容。
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
