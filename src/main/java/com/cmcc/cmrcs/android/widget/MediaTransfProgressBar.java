/*
 * An image view that spins endlessly by rotating itself with an ObjectAnimator, which starts as
 * soon as the view is constructed. start and pause drive that same animator. Its start, cancel,
 * pause and resume callbacks keep the isRunning flag in step with it. Detaching the view from its
 * window cancels the animator and clears the flag.
 */
package com.cmcc.cmrcs.android.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class MediaTransfProgressBar extends AppCompatImageView {
    /**
     * Created during field initialization, which runs before any constructor body, so init can
     * already configure it. It sweeps 0 to 359 degrees, so each repeat wraps from 359 back to 0.
     */
    private ObjectAnimator mAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{0F, 359F});
    private boolean isRunning = false;

    public MediaTransfProgressBar(Context context) {
        super(context);
        init();
    }

    public MediaTransfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaTransfProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // -1 is ValueAnimator.INFINITE, so the rotation repeats until it is paused or cancelled.
        // One full turn takes 1000 ms.
        mAnimator.setRepeatCount(-1);
        mAnimator.setDuration(1000);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.addPauseListener(new Animator.AnimatorPauseListener() {
            @Override
            public void onAnimationPause(Animator animation) {
                isRunning = false;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                isRunning = true;
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        // The spin begins at construction, before any call to start.
        mAnimator.start();
    }

    /**
     * Starts the animator if it has not started yet. Otherwise both remaining branches resume it,
     * which only has an effect when it is paused.
     */
    public void start() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else {
            mAnimator.resume();
        }
    }

    public void pause() {
        mAnimator.pause();
    }


    /**
     * Reports the flag kept by the listeners, not a fresh query of the animator.
     */
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Stops the endless rotation once the view leaves the window, and clears the flag
            // directly as well.
            mAnimator.cancel();
            isRunning = false;
        }
        super.onDetachedFromWindow();

    }
}
