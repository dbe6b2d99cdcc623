/*
 * Animates a view's height between zero and a fixed pixel height read from a dimension resource,
 * by driving the view's layout-params height through an ObjectAnimator on a small controller
 * object. Each public start method first runs prepare, which caches that height per view, then
 * uses the shared animator fields to decide whether to start, skip or shortcut an animation. The
 * plain pair of methods sets visibility at start and end. The scrolling pair leaves visibility
 * alone and acts only from a fully collapsed or fully expanded measured height.
 */
package com.galratec.module_message.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.galratec.module_message.R;

import java.util.HashMap;
import java.util.Map;

public class ViewHeightAnimatorHelper {

    /**
     * Length in milliseconds of every height animation; the alpha fade uses its own 100 ms.
     */
    private static final int DURATION = 250;

    // Returns -1 for views whose height has not been prepared yet
    private final Map<View, Integer> mViewHeightMap = new HashMap<View, Integer>() {
        @Override
        public Integer get(Object k) {
            Integer value = super.get(k);
            // The -1 sentinel lets prepare test with >= 0 instead of checking for null, so a
            // cached height of 0 still counts as prepared.
            return value == null ? -1 : value;
        }
    };

    /**
     * These animator fields are single instances shared by every view passed in, so a running
     * animator started for one view affects the decisions made for another.
     */
    private ObjectAnimator mExpandedAnimator;
    private ObjectAnimator mCollapseAnimator;
    private ObjectAnimator mAlphaAnimator;
    private ObjectAnimator mCollapseWithoutPrepareAnimator;
    private ObjectAnimator mExpandedWithoutPrepareAnimator;

    /**
     * Set only when a scrolling expand or collapse finishes: true after an expand, false after a
     * collapse.
     */
    private boolean expanded;

    /**
     * Caches the view's target height on first use, then calls the listener synchronously, so the
     * callback always runs before prepare returns; a view seen before skips the resource lookup.
     */
    private void prepare(View view, OnPrepareListener listener) {
        if (mViewHeightMap.get(view) >= 0) {
            if (listener != null) {
                listener.onPrepareDone();
            }
            return;
        }
        // The target height comes from one shared dimension rather than from measuring the view,
        // so every view animates to the same pixel height.
        int viewHeight = view.getResources().getDimensionPixelSize(R.dimen.d_chat_bot_suggestion_height);
        mViewHeightMap.put(view, viewHeight);
        if (listener != null) {
            listener.onPrepareDone();
        }
    }

    public void startExpandAnimation(final View view) {
        prepare(view, new OnPrepareListener() {
            @Override
            public void onPrepareDone() {
                // Cancelling an in-flight collapse fires its end callback, which hides the view;
                // the expand animator started below makes it visible again when it starts.
                if (mCollapseAnimator != null && mCollapseAnimator.isRunning()) {
                    mCollapseAnimator.cancel();
                }
                // An expand that is already running is left to finish and only its visibility is
                // forced on; a new animator is built only when none is running.
                if (mExpandedAnimator != null && mExpandedAnimator.isRunning()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    mExpandedAnimator = getObjectAnimator(view, mViewHeightMap.get(view), true);
                    mExpandedAnimator.start();
                }
            }
        });

    }

    public void startExpandAnimationInScrolling(final View view) {
        prepare(view, new OnPrepareListener() {
            @Override
            public void onPrepareDone() {
                // Expands only from a measured height of 0; the false isNotGoneView flag passed
                // below leaves visibility untouched.
                if (view.getMeasuredHeight() == 0) {
                    if (mExpandedWithoutPrepareAnimator == null || !mExpandedWithoutPrepareAnimator.isRunning()) {
                        mExpandedWithoutPrepareAnimator = getObjectAnimator(view, mViewHeightMap.get(view), true, false,
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        expanded = true;
                                    }
                                });
                        mExpandedWithoutPrepareAnimator.start();
                    }
                }
            }
        });

    }

    /**
     * Snaps the view's layout height to 0 at once, without an animator, by reusing the
     * controller's setter.
     */
    public void restoreViewState(View view) {
        AnimatorController animatorController = new AnimatorController(view);
        animatorController.setDegree(0);
    }

    public void startAlphaAnimation(View v, AnimatorListenerAdapter listener) {
        // A second call while a fade is running is ignored, so the listener from that call is
        // never attached or called.
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            return;
        }
        // Fades alpha from 1 to 0 in 100 ms; nothing here restores alpha afterwards.
        mAlphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        mAlphaAnimator.setDuration(100);
        mAlphaAnimator.addListener(listener);
        mAlphaAnimator.start();
    }

    public void startCollapseAnimation(final View view) {
        prepare(view, new OnPrepareListener() {
            @Override
            public void onPrepareDone() {
                // A running collapse is not restarted: the view is hidden at once while that
                // animator keeps going.
                if (mCollapseAnimator != null && mCollapseAnimator.isRunning()) {
                    view.setVisibility(View.GONE);
                } else {
                    mCollapseAnimator = getObjectAnimator(view, mViewHeightMap.get(view), false);
                    mCollapseAnimator.start();
                }
            }
        });


    }

    public void startCollapseAnimationInScrolling(final View view) {
        prepare(view, new OnPrepareListener() {
            @Override
            public void onPrepareDone() {
                // Acts only when the measured height equals the cached height, meaning fully
                // expanded; a view caught mid-animation is left alone.
                if (view.getMeasuredHeight() == mViewHeightMap.get(view)) {
                    if (mCollapseWithoutPrepareAnimator == null || !mCollapseWithoutPrepareAnimator.isRunning()) {
                        mCollapseWithoutPrepareAnimator = getObjectAnimator(view, mViewHeightMap.get(view), false, false,
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        expanded = false;
                                    }
                                });
                        mCollapseWithoutPrepareAnimator.start();
                    }
                }
            }
        });

    }

    /**
     * Overload for the plain animations, which set visibility and add no extra listener.
     */
    private ObjectAnimator getObjectAnimator(final View view, final int height,
                                             final boolean expanded) {
        return getObjectAnimator(view, height, expanded, true, null);
    }

    private ObjectAnimator getObjectAnimator(final View view, final int height,
                                             final boolean expanded,
                                             final boolean isNotGoneView,
                                             final AnimatorListenerAdapter listener) {
        // 假设view的高度是大于0的
        AnimatorController animatorController = new AnimatorController(view);
        animatorController.setHeight(height);
        // For a cached height of 120 px, expand runs degree from 0 to 120 and collapse from 120 to
        // 0, and each step writes that value into the layout height.
        int from = expanded ? 0 : height;
        int to = expanded ? height : 0;
        // ObjectAnimator finds setDegree and getDegree by the property name "degree", so renaming
        // those methods breaks the animation.
        ObjectAnimator animator = ObjectAnimator.ofInt(animatorController, "degree", from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished collapse of a plain animation hides the view; an expand leaves
                // it visible.
                if (!expanded) {
                    if (isNotGoneView) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible before the first frame, so a GONE view can grow from
                // height 0.
                if (isNotGoneView) {
                    view.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        animator.setDuration(DURATION);
        return animator;

    }

    /**
     * Adapter whose degree property is the view's layout height in pixels; it holds the view's own
     * LayoutParams object and writes it back on each change.
     */
    private static class AnimatorController {
        View mView;
        int mDegree;
        int mHeight;
        private final ViewGroup.LayoutParams mParams;

        public AnimatorController(View view) {
            mView = view;
            mParams = mView.getLayoutParams();
        }

        public void setDegree(int degree) {
            mDegree = degree;
            // setLayoutParams is called after changing the height so that the view applies the new
            // height.
            mParams.height = degree;
            mView.setLayoutParams(mParams);
        }

        public int getDegree() {
            return mDegree;
        }

        public void setHeight(int height) {
            mHeight = height;
        }
    }

    /**
     * Callback that prepare runs once the view's height is cached.
     */
    interface OnPrepareListener {
        public void onPrepareDone();
    }
}
