/*
 * Animates an image view between a thumbnail's size and place and its own full layout, using only
 * scale and translation. setOriginalInfo must be called first with the thumbnail's width and
 * position. transformIn and transformOut both go through transform, which notifies the listener at
 * the start, sets the pivot and starting state, and animates for 300 ms before reporting
 * completion with the same mode.
 */
package com.cmcc.cmrcs.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that opens from, and closes back to, the small picture it was shown from: a scale
 * transition from the original size and place (setOriginalInfo) to full view (transformIn, mode 1)
 * and back (transformOut, mode 2), told to a TransformListener.
 */
public class SmoothImageView extends AppCompatImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private TransformListener mTransformListener;

    public interface TransformListener {
        void onTransformStart(int mode);

        void onTransformComplete(int mode);
    }

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    /** Size and screen position of the picture the view opens from. */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void transformIn() {
        transform(STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        transform(STATE_TRANSFORM_OUT);
    }

    private void transform(final int mode) {
        if (mTransformListener != null) {
            mTransformListener.onTransformStart(mode);
        }
        float fromScale = 1f;
        float small = smallScale();
        // The pivot is set to the top-left corner so scaling keeps that corner fixed, and the
        // translation alone moves it to the original position.
        setPivotX(0);
        setPivotY(0);
        // Opening first jumps to the small size at the original place; closing animates from
        // wherever the view currently is.
        if (mode == STATE_TRANSFORM_IN) {
            setScaleX(small);
            setScaleY(small);
            setTranslationX(mOriginalLocationX);
            setTranslationY(mOriginalLocationY);
        }
        // Opening ends at full size with no offset; closing ends at the small scale and the
        // original position.
        float toScale = mode == STATE_TRANSFORM_IN ? fromScale : small;
        animate().scaleX(toScale).scaleY(toScale)
                .translationX(mode == STATE_TRANSFORM_IN ? 0 : mOriginalLocationX)
                .translationY(mode == STATE_TRANSFORM_IN ? 0 : mOriginalLocationY)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mTransformListener != null) {
                            mTransformListener.onTransformComplete(mode);
                        }
                    }
                }).start();
    }

    private float smallScale() {
        // Before layout, or when no original width is set, the scale stays 1.
        if (mOriginalWidth <= 0 || getWidth() <= 0) {
            return 1f;
        }
        // The ratio of the original width to the current width, capped at 1; a 200 px thumbnail
        // shown in an 800 px wide view gives 0.25. The height uses the same ratio.
        return Math.min(1f, (float) mOriginalWidth / getWidth());
    }
}
