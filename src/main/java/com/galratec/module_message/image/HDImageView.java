/*
 * One GestureDetector takes every touch and sorts it into tap, double tap and long press. A double
 * tap flips mZoomed through toggleZoom and resetZoom, which switch between the MATRIX and
 * FIT_CENTER scale types. Loading goes through Glide. Every new picture and every release resets
 * the zoom first, so a picture never opens zoomed.
 */
package com.galratec.module_message.image;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A full-screen picture: shows the thumbnail at once and the full picture when loaded; a double
 * tap zooms in (2x at the tapped point) and out; a tap and a long press go to the listener.
 */
public class HDImageView extends AppCompatImageView {

    /** Tap and long press on the picture. */
    public interface OnClickListener {
        void onClick();

        void onLongClick();
    }

    private static final float ZOOM = 2f;

    private OnClickListener mListener;
    /**
     * -1 until setVampireTag is called; the view only stores and returns the value.
     */
    private int mVampireTag = -1;
    private boolean mZoomed;
    private final GestureDetector mGestures;

    public HDImageView(Context context) {
        this(context, null);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the first touch lets the detector follow the rest of the
                // gesture and report taps and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not handle still go to the base class.
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
        // taps are taken by the gesture detector
        super.setOnClickListener((View.OnClickListener) null);
    }

    /** Shows path (the thumbnail first, when given). */
    public void setImagePathX(String path, String thumbPath) {
        resetZoom();
        if (!TextUtils.isEmpty(thumbPath)) {
            // The thumbnail request shows first and is replaced when the full picture loads.
            Glide.with(this).load(path).thumbnail(Glide.with(this).load(thumbPath)).into(this);
        } else {
            Glide.with(this).load(path).into(this);
        }
    }

    public void setImageResourceX(int resId) {
        resetZoom();
        // Clearing the Glide target stops a pending load that would otherwise overwrite the
        // resource.
        Glide.with(this).clear(this);
        setImageResource(resId);
    }

    public void setVampireTag(int tag) {
        mVampireTag = tag;
    }

    public int getVampireTag() {
        return mVampireTag;
    }

    /** The page went away: stop loading and drop the picture. */
    public void release() {
        resetZoom();
        Glide.with(this).clear(this);
        setImageDrawable(null);
    }

    private void toggleZoom(float x, float y) {
        if (mZoomed) {
            resetZoom();
            return;
        }
        // Copying the current matrix keeps the fit-center placement, and postScale then enlarges
        // about the tapped point. For a tap at (100, 50), the pixel there stays put and every
        // other pixel moves twice as far from it.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(ZOOM, ZOOM, x, y);
        // MATRIX is needed for setImageMatrix to take effect, because the other scale types
        // compute the matrix themselves.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        mZoomed = true;
    }

    private void resetZoom() {
        mZoomed = false;
        // Going back to FIT_CENTER makes the view compute its own matrix again, which drops the
        // zoom.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
