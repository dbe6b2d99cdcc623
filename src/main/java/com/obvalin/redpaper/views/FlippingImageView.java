/*
 * An ImageView that, on startAnimation(), mirrors itself back and forth around its centre, which
 * looks like a coin turning on its vertical axis; it keeps going until its animation is cleared or
 * replaced.
 */
package com.obvalin.redpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The coin of the grab dialog: startAnimation() flips it around its vertical axis until stopped.
 */
public class FlippingImageView extends ImageView {

    public FlippingImageView(Context context) {
        super(context);
    }

    public FlippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlippingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        // X scale goes from 1 to -1 around the view's centre (half of its own width and height)
        // while Y stays 1, so halfway through the image is zero wide and then shows mirrored.
        ScaleAnimation flip = new ScaleAnimation(1f, -1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flip.setDuration(500);
        flip.setRepeatCount(Animation.INFINITE);
        // REVERSE makes each repeat run back from -1 to 1, so one turn and back takes 1000 ms;
        // INFINITE repeats until clearAnimation or another animation replaces it.
        flip.setRepeatMode(Animation.REVERSE);
        // Linear, so the width changes at a steady rate with no easing at the turning points.
        flip.setInterpolator(new LinearInterpolator());
        startAnimation(flip);
    }
}
