/*
 * Draws an unread-count bubble while it is dragged across the whole layer and decides on release
 * whether it bursts. startDrag records the bubble's start point, size, text, tag and listener and
 * switches dragging on. From then on onTouchEvent moves the bubble to each touch point and onDraw
 * paints a tether from the start point to it. Lifting the finger or cancelling the gesture
 * switches dragging off, reports the outcome to the listener and redraws an empty layer.
 */
package com.cmcc.cmrcs.android.ui.view.dragbubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-screen layer of the home screen on which an unread-count bubble is dragged: while a drag runs the bubble
 * follows the finger joined to its origin; let go far enough from its origin it bursts (the listener clears the
 * count), else it springs back.
 */
public class DragBubbleView extends View {
    /**
     * Told once per drag, when the finger lifts or the gesture is cancelled: dismissed on a burst,
     * restored otherwise. Both callbacks receive the tag that was passed to startDrag.
     */
    public interface OnBubbleListener {
        void onBubbleDismissed(Object tag);

        void onBubbleRestored(Object tag);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drag origin in this view's coordinates; mX and mY hold the finger's current point in the
     * same coordinates.
     */
    private float mOriginX;
    private float mOriginY;
    private float mX;
    private float mY;
    private float mRadius;
    private String mText;
    private Object mTag;
    private boolean mDragging;
    private OnBubbleListener mListener;

    public DragBubbleView(Context context) {
        this(context, null);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#F25151"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Starts dragging the bubble that stands at (x, y) in screen coordinates with the given radius and text. */
    public void startDrag(float x, float y, float radius, String text, Object tag, OnBubbleListener listener) {
        // Screen coordinates become view coordinates by subtracting this view's screen offset. The
        // bubble therefore draws where it stood even when the layer does not begin at the screen's
        // top-left corner.
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        mOriginX = mX = x - loc[0];
        mOriginY = mY = y - loc[1];
        mRadius = radius;
        mText = text;
        mTag = tag;
        mListener = listener;
        mDragging = true;
        invalidate();
    }

    public boolean isDragging() {
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before startDrag runs, and after each drag ends, touches are not consumed and pass
        // through to other views.
        if (!mDragging) {
            return false;
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        mX = event.getRawX() - loc[0];
        mY = event.getRawY() - loc[1];
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared before the listener is told, so isDragging() already reads false inside the
            // callback and the next onDraw draws nothing.
            mDragging = false;
            // The bubble bursts when released more than six radii from its origin. With a radius
            // of 10 px, a release 61 px away bursts and one 60 px away springs back.
            boolean burst = Math.hypot(mX - mOriginX, mY - mOriginY) > mRadius * 6;
            if (mListener != null) {
                if (burst) {
                    mListener.onBubbleDismissed(mTag);
                } else {
                    mListener.onBubbleRestored(mTag);
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mDragging) {
            return;
        }
        // The tether is half the radius thick and ends in a half-radius dot at the origin, beneath
        // the full bubble at the finger.
        mPaint.setStrokeWidth(mRadius / 2);
        canvas.drawLine(mOriginX, mOriginY, mX, mY, mPaint);
        canvas.drawCircle(mOriginX, mOriginY, mRadius / 2, mPaint);
        canvas.drawCircle(mX, mY, mRadius, mPaint);
        if (mText != null) {
            // Shifting the baseline by half of descent plus ascent centres the text vertically.
            // With ascent -11 and descent 3, the baseline sits 4 px below the centre.
            canvas.drawText(mText, mX, mY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }
}
