/*
 * An ExpandableListView that measures its height with no practical limit, so every visible group
 * and child row is laid out rather than scrolled. expandGroup only defers to the base class.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class OHExpandableListView extends ExpandableListView {
    public OHExpandableListView(Context context) {
        super(context);
    }

    public OHExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OHExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * 这里是指把这个控件放进ScrollView的时候，需要传入这么一个极大的高度，表示不限制高度，显示全部内容。
         */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Keeps the parent's width spec and replaces only the height. The size is shifted right by
        // two because MeasureSpec keeps the mode in the top two bits, leaving 30 bits for the
        // size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean expandGroup(int groupPos) {
        return super.expandGroup(groupPos);
    }
}
