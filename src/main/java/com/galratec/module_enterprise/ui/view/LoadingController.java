/*
 * Puts a full-size overlay with a centred spinner over one container and takes it off again. The
 * overlay is built on the first showLoading and kept in mOverlay, so later show/hide pairs add and
 * remove the same view. Both methods check the overlay's parent, so a second show or a second hide
 * does nothing.
 */
package com.galratec.module_enterprise.ui.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over a page while it loads: showLoading adds it on top of the given container (once),
 * hideLoading removes it.
 */
public class LoadingController {

    private final ViewGroup mContainer;
    private FrameLayout mOverlay;

    public LoadingController(ViewGroup container) {
        mContainer = container;
    }

    public void showLoading() {
        if (mOverlay == null) {
            mOverlay = new FrameLayout(mContainer.getContext());
            // A clickable overlay consumes taps, so views under it can't be touched while it is
            // shown.
            mOverlay.setClickable(true);
            ProgressBar bar = new ProgressBar(mContainer.getContext());
            mOverlay.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // ViewGroup.addView throws if the view already has a parent, so an overlay that is already
        // attached is not added again.
        if (mOverlay.getParent() == null) {
            mContainer.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideLoading() {
        // The overlay is removed only from this container; if it is attached somewhere else it
        // stays there.
        if (mOverlay != null && mOverlay.getParent() == mContainer) {
            mContainer.removeView(mOverlay);
        }
    }

    public boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() == mContainer;
    }
}
