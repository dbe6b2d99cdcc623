/*
 * Thickens glyphs by filling them and also stroking a 0.8 px outline around them.
 */
package com.cmcc.cmrcs.android.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its text medium bold (a stroke half as wide as bold).
 */
public class MediumBoldSpan extends CharacterStyle {
    private static final float STROKE_WIDTH = 0.8f;

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(STROKE_WIDTH);
    }
}
