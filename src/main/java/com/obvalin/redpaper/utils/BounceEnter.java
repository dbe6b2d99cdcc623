/*
 * Runs alpha and both scales together on the view for one shared duration. Call duration() before
 * playOn to change it.
 */
package com.obvalin.redpaper.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Enter animation for the SDK dialogs: the view bounces in (alpha and scale), 500 ms.
 */
public class BounceEnter {
    private long duration = 500;

    public BounceEnter duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        AnimatorSet set = new AnimatorSet();
        // Keyframes are spread evenly, so at 500 ms the scale reaches 1.05 near 167 ms, 0.95 near
        // 333 ms and 1 at the end, while alpha is already 1 from the first third on.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.05f, 0.95f, 1));
        set.setDuration(duration);
        set.start();
    }
}
