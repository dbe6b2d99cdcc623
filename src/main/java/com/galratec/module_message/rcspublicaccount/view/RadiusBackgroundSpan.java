/*
 * Replacement span that reports the text's own width, then in draw fills a rounded rectangle
 * behind the run and draws the text on top at the same baseline. getSize stores the width that
 * draw uses for the rectangle, so the span must be measured before it is drawn.
 */
package com.galratec.module_message.rcspublicaccount.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Highlights a run of text (the search keyword in a public account's name) on a rounded
 * background of the given colour and corner radius (px); the text keeps the paint's colour.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int mColor;
    private final int mRadius;
    /**
     * Width from the last getSize call. draw reuses it instead of measuring again.
     */
    private int mSize;

    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width equals the plain text width, so the highlight adds no horizontal padding.
        mSize = (int) paint.measureText(text, start, end);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The paint is shared with the rest of the line. Its text colour is saved here and
        // restored after the rectangle, or the text and later runs would be drawn in mColor.
        int textColor = paint.getColor();
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // The rectangle spans the line's full height, from top to bottom, and the run's width from
        // x.
        canvas.drawRoundRect(new RectF(x, top, x + mSize, bottom), mRadius, mRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
