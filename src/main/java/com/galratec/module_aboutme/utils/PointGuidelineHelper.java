/*
 * Shows a guide overlay over a parent container: three panels cover the area above, left of and
 * below an anchor view, leaving a window over the anchor, and a tip bubble with a close button
 * sits just under it. show inflates the overlay, replaces every child of the parent with it and
 * positions its parts through layoutByAnchor. onAnchorLocationChange runs that same layout again
 * for a new anchor position. Positions are screen coordinates minus the status bar height, so they
 * fit a parent that starts right below the status bar. The inflated root is shared state, so
 * isShowing and onAnchorLocationChange need show to have run first.
 */
package com.galratec.module_aboutme.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galratec.module_aboutme.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PointGuidelineHelper {

    /**
     * Container that receives the overlay; show clears all of its existing children first.
     */
    private ViewGroup mParent;
    /**
     * Null until show runs; hide only makes it GONE and detaches it, so the reference stays set
     * afterwards.
     */
    private View mRootView;

    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * The anchor must already be measured, since its measured width and height size the window and
     * the bubble; listener receives taps on the window over the anchor.
     */
    public void show(View anchor, ViewGroup parent, View.OnClickListener listener) {
        mParent = parent;
        final DisplayMetrics dm = anchor.getResources().getDisplayMetrics();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Context context = anchor.getContext();
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_point_guide_line_pop, null, false);

        View dimAnchorView = mRootView.findViewById(R.id.view_anchor);
        dimAnchorView.setOnClickListener(listener);
        // Child params are set before the root is attached, so the first layout pass already uses
        // them.
        layoutByAnchor(anchor, dm, location, context);

        // Any view the parent held before, including an earlier overlay, is removed here.
        mParent.removeAllViews();
        mParent.addView(mRootView);

        //mRootView 定位到左上角
        ViewGroup.LayoutParams rootViewLayoutParams = mRootView.getLayoutParams();
        // The root was inflated with no parent, so its params come from the parent at addView;
        // only an AbsoluteLayout parent gets its origin pinned to 0,0.
        if (rootViewLayoutParams instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) rootViewLayoutParams).x = 0;
            ((AbsoluteLayout.LayoutParams) rootViewLayoutParams).y = 0;
        }
    }

    /**
     * Sizes are in pixels. Each block only takes effect when that view's params are
     * AbsoluteLayout.LayoutParams; otherwise the view keeps its XML position.
     */
    private void layoutByAnchor(View anchor, DisplayMetrics dm, int[] location, Context context) {
        View dimAnchorView = mRootView.findViewById(R.id.view_anchor);

        //提示文字
        View bubblePopContent = mRootView.findViewById(R.id.csl_content);
        TextView tvContent = (TextView) mRootView.findViewById(R.id.tv_pop_content);
        tvContent.setText(context.getString(R.string.s_point_guide_tip));
        View viewCorner = mRootView.findViewById(R.id.iv_down);
        ViewGroup.LayoutParams cornerParams = viewCorner.getLayoutParams();
        int anchorWidth = anchor.getMeasuredWidth();
        // Puts the arrow under the anchor's centre by subtracting half of a 21dp arrow from half
        // the anchor width: 120px wide at density 2 gives 60 - 21 = 39px.
        if (cornerParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) cornerParams).setMarginEnd(anchorWidth / 2 - (int)(21 * dm.density / 2));
        }
        View rlClose = bubblePopContent.findViewById(R.id.rl_close);
        // Keep hide between the enter and exit trace calls so the click is recorded as one event.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hide();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ViewGroup.LayoutParams bubblePopContentLayoutParams = bubblePopContent.getLayoutParams();
        if (bubblePopContentLayoutParams instanceof AbsoluteLayout.LayoutParams) {
            //设置文字位置，位于anchor下方，扣除状态栏高度
            AbsoluteLayout.LayoutParams popContentLayoutParams = (AbsoluteLayout.LayoutParams) bubblePopContentLayoutParams;
            // The bubble's x is the anchor's horizontal centre: anchor at x 300, 120px wide, gives
            // 360.
            popContentLayoutParams.x = location[0] + anchorWidth / 2;
            // Anchor top 500, status bar 72, height 96, density 3 gives 500 - 72 + 96 + 24 = 548,
            // which is 8dp under the anchor.
            popContentLayoutParams.y = (int) (location[1]
                    - getStatusBarHeight(context)
                    + anchor.getMeasuredHeight() + 8 * dm.density);
        }

        //设置引导提示的透明区域
        int margin = (int) (8 * dm.density);

        ViewGroup.LayoutParams params = dimAnchorView.getLayoutParams();
        // Example at density 3 (margin 24), anchor at (300, 500) of size 120x96, status bar 72:
        // the window is at (276, 404), 168 wide and 120 high. The margin is added on both sides of
        // the width but only above the height.
        int anchorY = location[1] - getStatusBarHeight(context) - margin;
        int anchorX = location[0] - margin;
        if (params instanceof AbsoluteLayout.LayoutParams) {
            params.width = anchorWidth + margin * 2;
            params.height = anchor.getMeasuredHeight() + margin;
            ((AbsoluteLayout.LayoutParams) params).x = anchorX;
            ((AbsoluteLayout.LayoutParams) params).y = anchorY;
        }


        //上边的沉浸式 高度anchor的y
        View dimTop = mRootView.findViewById(R.id.dim_top);
        ViewGroup.LayoutParams dimTopLayoutParams = dimTop.getLayoutParams();
        if (dimTopLayoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams topLayoutParams = (AbsoluteLayout.LayoutParams) dimTopLayoutParams;
            topLayoutParams.x = 0;
            topLayoutParams.y = 0;
            // The top panel runs from the parent's top down to the window; its width comes from
            // the layout XML.
            topLayoutParams.height = anchorY;
        }
        //左边沉浸式 和anchor一样高(x ,y) 宽度为anchor左边
        View dimLeft = mRootView.findViewById(R.id.dim_left);
        ViewGroup.LayoutParams dimLeftLayoutParams = dimLeft.getLayoutParams();
        if (dimLeftLayoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams leftLayoutParams = (AbsoluteLayout.LayoutParams) dimLeftLayoutParams;
            leftLayoutParams.x = 0;
            leftLayoutParams.y = anchorY;
            // The left panel spans the same rows as the window and reaches from x 0 to the
            // window's left edge.
            leftLayoutParams.width = anchorX;
            leftLayoutParams.height = params.height;
        }
        //下面的沉浸式 上面的高度 + anchor的y 总高度-该值
        View dimBottom = mRootView.findViewById(R.id.dim_bottom);
        ViewGroup.LayoutParams dimBottomLayoutParams = dimBottom.getLayoutParams();
        if (dimBottomLayoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams bottomLayoutParams = (AbsoluteLayout.LayoutParams) dimBottomLayoutParams;
            bottomLayoutParams.x = 0;
            // The bottom panel starts where the window ends: with the example above, 404 + 120 =
            // 524, and with heightPixels 2340 its height is 1816.
            bottomLayoutParams.y = anchorY + params.height;
            bottomLayoutParams.height = dm.heightPixels - bottomLayoutParams.y;
        }
    }

    /**
     * Does nothing before show. The listener runs before the view is hidden, and since mRootView
     * is never cleared, each later call fires it again.
     */
    public void hide() {
        if (mRootView != null) {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
            mRootView.setVisibility(View.GONE);
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup)mRootView.getParent()).removeView(mRootView);
            }

        }
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; if it is not found the result is 0
     * and no positions are shifted.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    public interface OnDismissListener {

        void onDismiss();

    }

    /**
     * Needs show to have run, since mRootView is only assigned there; after hide this returns
     * false because the root is GONE.
     */
    public boolean isShowing() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reuses the overlay built by show, so show must come first; the close click listener is set
     * again on each call.
     */
    public void onAnchorLocationChange(View anchor) {
        final DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Context context = anchor.getContext();

        layoutByAnchor(anchor, dm, location, context);
    }
}
