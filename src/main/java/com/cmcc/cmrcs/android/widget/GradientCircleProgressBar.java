/*
 * Ring-shaped progress view: a grey full ring beneath a round-capped arc tinted by a sweep
 * gradient. setProgress clamps the target and animates mProgress toward it over 300 ms. Each
 * animation step stores the value, redraws and notifies the listener. onDraw derives the ring's
 * bounds from the view's size, padding and stroke on every pass.
 */
package com.cmcc.cmrcs.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress (0..100) drawn as a ring with a gradient arc. A new value is animated to;
 * the listener hears every step (update) and reaching 100 (end).
 */
public class GradientCircleProgressBar extends View {
    private static final int START_COLOR = Color.parseColor("#3FD2FF");
    private static final int END_COLOR = Color.parseColor("#157EFB");

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The value currently drawn. Only the animator moves it, so getProgress can lag behind the
     * last setProgress.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private Listener mListener;

    public interface Listener {
        void update();

        void end();
    }

    public GradientCircleProgressBar(Context context) {
        this(context, null);
    }

    public GradientCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#E5E5E5"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setmListenr(Listener listener) {
        mListener = listener;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        int target = Math.max(0, Math.min(100, progress));
        // A running animation is cancelled and the new one starts from the value reached so far,
        // so quick successive calls glide instead of jumping.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
                if (mListener != null) {
                    mListener.update();
                    // end() is called on any step whose value has reached 100, and only when a
                    // listener is set.
                    if (mProgress >= 100) {
                        mListener.end();
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke because the stroke is centred on the path; this
        // keeps it inside the padded area.
        float half = mBackPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The gradient is rebuilt on each draw around the current centre, so it follows size
        // changes.
        mArcPaint.setShader(new SweepGradient(mRect.centerX(), mRect.centerY(), START_COLOR, END_COLOR));
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mArcPaint);
    }
}
