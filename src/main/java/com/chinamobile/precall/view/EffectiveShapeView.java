/*
 * Clips the ImageView's normal drawing to a circle or a rounded rectangle, rebuilt from the
 * current size on every draw. changeShapeType stores the shape, converts the radius from dp to px,
 * and invalidates so the next onDraw uses them.
 */
package com.chinamobile.precall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image cut to a shape: 0 as is, 1 circle, 2 square with slightly rounded corners, 5 rounded rectangle whose
 * corner radius (dp) is given.
 */
public class EffectiveShapeView extends ImageView {
    public static final int SHAPE_NONE = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_SQUARE = 2;
    public static final int SHAPE_ROUND_RECT = 5;

    private int shapeType = SHAPE_NONE;
    private float radiusPx;
    private final Path clip = new Path();

    public EffectiveShapeView(Context context) {
        super(context);
    }

    public void changeShapeType(int type) {
        // Only the square gets a default 2 dp corner; a round rectangle set through this overload
        // gets 0, which makes a plain rectangle.
        changeShapeType(type, type == SHAPE_SQUARE ? 2 : 0);
    }

    public void changeShapeType(int type, int radiusDp) {
        shapeType = type;
        // The result is not rounded: 2 dp at density 3 gives 6 px.
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public int getShapeType() {
        return shapeType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shape 0 draws unclipped, as does a view that has no size yet from layout.
        if (shapeType == SHAPE_NONE || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        if (shapeType == SHAPE_CIRCLE) {
            clip.addCircle(r.centerX(), r.centerY(), Math.min(r.width(), r.height()) / 2, Path.Direction.CW);
        } else {
            // Every shape that is not a circle, including unlisted values, uses radiusPx.
            clip.addRoundRect(r, radiusPx, radiusPx, Path.Direction.CW);
        }
        // Saving and restoring the canvas keeps the clip from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
