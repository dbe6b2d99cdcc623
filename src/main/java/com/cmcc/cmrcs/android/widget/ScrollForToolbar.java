/*
 * A scroll listener that, on every scroll, passes false to showToolbarShadow whatever the first
 * visible position or scroll direction. Once a line view is set, that keeps the line visible while
 * mType is below 3. On Lollipop and later it also sets the toolbar elevation to the
 * toolbar_no_elevation dimension. setBackColorId records mType and shows or hides the line at
 * once.
 */
package com.cmcc.cmrcs.android.widget;

import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.WrapContentLinearLayoutManager;
import com.cmic.module_base.R;

public class ScrollForToolbar extends RecyclerView.OnScrollListener {
    int backColorId = 0;
    View mView;
    /**
     * Values above 2 keep the line hidden, since every show path checks mType < 3.
     */
    int mType = 0;
    Toolbar mToolbar;

    public ScrollForToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    public void setLineView(View line) {
        mView = line;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkToolBarState(recyclerView, dy);
    }

    private void checkToolBarState(RecyclerView recyclerView, int dyUnconsumed) {
        // The RecyclerView must use WrapContentLinearLayoutManager, or this cast throws
        // ClassCastException.
        WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            if (dyUnconsumed <= 0) {
                showToolbarShadow(false, recyclerView);
            } else {
                showToolbarShadow(false, recyclerView);
            }
        } else {
            showToolbarShadow(false, recyclerView);
        }
    }

    /**
     * 控制Toolbar是否显示阴影效果
     */
    private void showToolbarShadow(boolean isShow, RecyclerView recyclerView) {
        // Nothing happens until setLineView is called, including the elevation change.
        if (mView != null) {
            if (isShow) {
                // When true, Lollipop and later get the raised elevation, and older versions show
                // the line view instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mToolbar.setElevation(recyclerView.getResources()
                            .getDimension(R.dimen.toolbar_elevation));
                } else {
                    if (mType < 3)
                        mView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mType < 3)
                    mView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mToolbar.setElevation(recyclerView.getResources()
                            .getDimension(R.dimen.toolbar_no_elevation));
                }
            }
        }
    }

    /**
     * Needs setLineView to have been called first, because mView is used here without a null
     * check.
     */
    public void setBackColorId(int type) {
        if (type > 2) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        mType = type;
    }
}
