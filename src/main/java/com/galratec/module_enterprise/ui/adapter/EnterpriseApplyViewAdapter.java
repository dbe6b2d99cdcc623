/*
 * Adapter that hosts views the caller has already built instead of inflating rows. Each position
 * gets an empty full-width FrameLayout, and at bind time the matching view is moved into it. An
 * optional work-configuration view takes position 0 and shifts every content view down by one.
 * Neither setter notifies the adapter, so the caller must call a notify method after changing
 * them.
 */
package com.galratec.module_enterprise.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's sections, built by the page as views: the work-configuration section (if
 * any) first, then one view per app section.
 */
public class EnterpriseApplyViewAdapter extends RecyclerView.Adapter<EnterpriseApplyViewAdapter.Holder> {

    private final List<View> mContentViews = new ArrayList<>();
    private View mWorkConfigView;

    public void setContentViews(List<View> views) {
        mContentViews.clear();
        if (views != null) {
            mContentViews.addAll(views);
        }
    }

    public void setWorkConfigView(View view) {
        mWorkConfigView = view;
    }

    /**
     * Maps an adapter position to its view. With a work-configuration view present, position 3
     * returns mContentViews.get(2).
     */
    private View viewAt(int position) {
        if (mWorkConfigView != null) {
            return position == 0 ? mWorkConfigView : mContentViews.get(position - 1);
        }
        return mContentViews.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        View view = viewAt(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        // The view is already in this frame, so it is left in place rather than removed and
        // re-added.
        if (view.getParent() == frame) {
            return;
        }
        frame.removeAllViews();
        // A view may have only one parent, so it is detached from whatever frame held it before.
        // Without this, addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
    }

    @Override
    public int getItemCount() {
        // One row per content view, plus one when a work-configuration view is set.
        return mContentViews.size() + (mWorkConfigView != null ? 1 : 0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
