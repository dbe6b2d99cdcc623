/*
 * Replaces its range with the text drawn over a rounded rectangle. getSize reserves the width, and
 * draw paints the background and then the text in the span's own colours, using the line's paint.
 */
package com.cmcc.cmrcs.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background (search keyword highlight) in the given text colour.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int mBgColor;
    private final int mTextColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        mBgColor = bgColor;
        mTextColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reports the text width plus 8 px, which is 4 px on each side. draw uses the same 8 px,
        // so the background covers exactly the space reserved; the font metrics are left
        // unchanged.
        return (int) paint.measureText(text, start, end) + 8;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The caller's paint colour is saved and restored afterwards, because the paint is shared
        // with the rest of the line.
        int color = paint.getColor();
        paint.setColor(mBgColor);
        float width = paint.measureText(text, start, end);
        canvas.drawRoundRect(new RectF(x, top, x + width + 8, bottom), 6, 6, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + 4, y, paint);
        paint.setColor(color);
    }
}
