/*
 * Draws the full-size rounded track first, then on top of it a rounded bar whose width is the
 * progress share of the view width. Setters store values as given and only request a redraw.
 * Clamping and the zero-max check happen only in onDraw, so getProgress may return values outside
 * 0..max.
 */
package com.obvalin.onlinehall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with round ends: a grey track and a coloured part for progress/max.
 */
public class RoundCornerProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by both draw calls and reused on every onDraw, so drawing creates no new rectangle.
     */
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFF2A9BF4);
    }

    /**
     * Nothing is checked here; a max of zero or less makes onDraw show just the empty track.
     */
    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius turns both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Example: with max 100, progress 150 gives 1 and progress -5 gives 0. Progress 30 gives
        // 0.3, which fills 60 pixels of a 200-pixel width.
        float ratio = max <= 0 ? 0 : Math.max(0f, Math.min(1f, progress / max));
        // At a ratio of zero nothing is drawn over the track.
        if (ratio > 0) {
            rect.set(0, 0, getWidth() * ratio, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
