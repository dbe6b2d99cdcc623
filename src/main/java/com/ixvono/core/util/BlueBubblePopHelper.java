/*
 * Shows a dismissible tip bubble inside a container supplied by the caller, placed relative to an
 * anchor view. showPop saves the anchor and the position handler, inflates one of two bubble
 * layouts and wires its close button to hidePop. It then sets the text, works out the position in
 * layoutViews, and puts the bubble in place of the container's existing children. changeTip reuses
 * the saved anchor and handler to reposition the bubble after the text changes. Both changeTip and
 * isShowing read mRootView, so they assume showPop has already run.
 */
package com.ixvono.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmic.module_base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BlueBubblePopHelper {

    public enum Direction {
        UP,
        DOWN;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Caller hooks that layoutViews calls in a fixed order: first the triangle's constraints, then
     * the content margins, then the final coordinates, which the handler may overwrite in place.
     */
    public interface LocationXYHandler {
        void onHandlerXY(View root, int xy[]);

        void onHandlerTriangleLocation(ConstraintLayout root, ConstraintLayout.LayoutParams params, View anchor);

        void contentMargin(int margins[]);
    }

    private View mRootView;
    private TextView mTvTip;
    private View mAnchorView;
    private OnDismissListener mOnDismissListener;
    private LocationXYHandler mLocationXYHandler;

    public BlueBubblePopHelper() {
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * The public entry always picks the DOWN layout, so the UP layout is only reached through the
     * private overload.
     */
    public void showPop(String msg, View anchor, ViewGroup rootView, LocationXYHandler locationXYHandler) {
        showPop(Direction.DOWN, msg, anchor, rootView, locationXYHandler);
    }

    /**
     * Does nothing unless the bubble is visible; otherwise it remeasures using the anchor's
     * current screen Y, since the new text can change the bubble's size.
     */
    public void changeTip(String tip) {
        if (isShowing()) {
            mTvTip.setText(tip);
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            final int xy[] = layoutViews(mAnchorView, mLocationXYHandler, location[1]);
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // The new x and y take effect only when the container hands out AbsoluteLayout params;
            // other containers ignore the computed position.
            if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
                ((AbsoluteLayout.LayoutParams) layoutParams).x = xy[0];
                ((AbsoluteLayout.LayoutParams) layoutParams).y = xy[1];
            }
        }
    }

    private void showPop(Direction direction, String msg, View anchor, ViewGroup rootView, LocationXYHandler locationXYHandler) {
        mLocationXYHandler = locationXYHandler;
        mAnchorView = anchor;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int layout;
        if (direction == Direction.DOWN) {
            layout = R.layout.item_blue_pop_window;
        } else {
            layout = R.layout.item_blue_pop_up_window;
        }
        Context context = anchor.getContext();
        // Inflated with a null parent, so its layout params come from the container when addView
        // runs.
        mRootView = LayoutInflater.from(context).inflate(layout, null, false);
        mRootView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hidePop();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mTvTip = (TextView) mRootView.findViewById(R.id.tv_pop_content);
        mTvTip.setText(msg);
        final int xy[] = layoutViews(anchor, locationXYHandler, location[1]);
        // Clearing the container first keeps at most one bubble in it.
        rootView.removeAllViews();
        rootView.addView(mRootView);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) layoutParams).x = xy[0];
            ((AbsoluteLayout.LayoutParams) layoutParams).y = xy[1];
        }
    }

    /**
     * Margins are set before measuring, so the measured size includes them. By default the bubble
     * sits against the right screen edge with its bottom at anchorY. For example, a screen width
     * of 1080 and a measured width of 400 give x = 680, and anchorY 500 with a height of 120 gives
     * y = 380.
     */
    private int[] layoutViews(View anchor, LocationXYHandler locationXYHandler, int anchorY) {
        View viewCorner = mRootView.findViewById(R.id.iv_down);
        ViewGroup.LayoutParams viewCornerLayoutParams = viewCorner.getLayoutParams();
        if (viewCornerLayoutParams instanceof ConstraintLayout.LayoutParams && locationXYHandler != null) {
            locationXYHandler.onHandlerTriangleLocation((ConstraintLayout) mRootView, (ConstraintLayout.LayoutParams) viewCornerLayoutParams, anchor);
        }
        View relContent = mRootView.findViewById(R.id.rl_content);
        ViewGroup.LayoutParams temp = relContent.getLayoutParams();
        if (temp instanceof ConstraintLayout.LayoutParams) {
            int[] margin = {0, 0, 0, 0};
            if (locationXYHandler != null) {
                locationXYHandler.contentMargin(margin);
            }
            ((ConstraintLayout.LayoutParams) temp).setMargins(margin[0], margin[1], margin[2], margin[3]);
        }
        // MeasureSpec.UNSPECIFIED used as a whole spec equals size 0 with unspecified mode, so the
        // bubble is measured at its natural size.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Resources resources = anchor.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int x = dm.widthPixels - mRootView.getMeasuredWidth();
        int y = anchorY - mRootView.getMeasuredHeight();
        int xy[] = {x, y};
        if (locationXYHandler != null) {
            locationXYHandler.onHandlerXY(mRootView, xy);
        }
        return xy;
    }

    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
        return !(mRootView.getVisibility() != View.VISIBLE);
    }

    public void hidePop() {
        if (mRootView == null) {
            return;
        }
        // The listener runs before the view is hidden and detached, and it runs again on every
        // call while mRootView is set, even if the bubble is already gone.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        mRootView.setVisibility(View.GONE);
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
