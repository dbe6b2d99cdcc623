/*
 * Holds one MyPopuListAdapter and shows it in a PopupWindow dropped below an anchor view.
 * setDataSet merges the two team lists into the adapter. show builds a new RecyclerView and window
 * each time it opens, gives that window the stored dismiss listener, and then calls the show
 * listener. The dismiss listener is read only when show runs, so a change to it takes effect on
 * the next opening. Item listeners go straight to the shared adapter and apply at once.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.business.model.EDropListDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The team drop-down under the workbench title: a popup list of the teams (the common teams
 * first, then the rest). Showing it tells the show listener (which refreshes the teams).
 */
public class DropDownController {

    public interface OnPopupWindowShowListener {
        void onShow();
    }

    /**
     * A single adapter outlives every popup, so data and item listeners set before show are kept
     * from one opening to the next.
     */
    private final MyPopuListAdapter mAdapter = new MyPopuListAdapter();
    private PopupWindow mPopupWindow;
    private OnPopupWindowShowListener mShowListener;
    private PopupWindow.OnDismissListener mDismissListener;

    public void setDataSet(List<EDropListDataBean> dataSet, List<EDropListDataBean> extendDataSet) {
        // Builds a new list on each call, with extendDataSet entries first and then dataSet; a
        // null list is skipped. For example, 2 common teams and 5 others give 7 rows, with the
        // common teams at positions 0 and 1. A team that appears in both lists shows twice.
        List<EDropListDataBean> all = new ArrayList<>();
        if (extendDataSet != null) {
            all.addAll(extendDataSet);
        }
        if (dataSet != null) {
            all.addAll(dataSet);
        }
        mAdapter.setDataList(all);
    }

    public int getCount() {
        return mAdapter.getItemCount();
    }

    public void setItemClickListener(MyPopuListAdapter.MyItemClickListener listener) {
        mAdapter.setItemClickListener(listener);
    }

    public void setOnItemLongClickListener(MyPopuListAdapter.OnEnterpriseLongClickListener listener) {
        mAdapter.setOnItemLongClickListener(listener);
    }

    public void setOnPopupWindowShowListener(OnPopupWindowShowListener listener) {
        mShowListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show(View anchor) {
        // A second show while the popup is open is ignored, so the show listener fires once per
        // opening.
        if (isShowing()) {
            return;
        }
        RecyclerView list = new RecyclerView(anchor.getContext());
        list.setLayoutManager(new LinearLayoutManager(anchor.getContext()));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(mAdapter);
        // The popup spans the full width and wraps its height. Passing true makes it focusable, so
        // it receives touches and the back key.
        mPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(mDismissListener);
        mPopupWindow.showAsDropDown(anchor);
        // Called after showAsDropDown, when the popup is already on screen.
        if (mShowListener != null) {
            mShowListener.onShow();
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Nulled so that isShowing turns false and the next show builds a new window.
            // PopupWindow.dismiss still delivers the dismiss listener.
            mPopupWindow = null;
        }
    }
}
