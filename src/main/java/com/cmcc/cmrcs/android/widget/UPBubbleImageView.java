/*
 * Draws the image with its two top corners cut away to transparent arcs. Each draw renders the
 * normal ImageView output into a temporary bitmap. It then erases the top-left and top-right
 * corners with paths painted in DST_OUT mode, copies the bitmap onto the real canvas and recycles
 * it. init sets up both paints once per view, and roundWidth and roundHeight set how far each
 * corner path runs along the edges.
 */
package com.cmcc.cmrcs.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixvono.common.utils.LogF;

@SuppressLint("AppCompatCustomView")
public class UPBubbleImageView extends ImageView {

    /**
     * Stays 54 raw px when the view is inflated from XML; init scales it by density only when
     * attrs is null, so at density 3.0 it becomes 162 px.
     */
    private int roundWidth = 54;
    private int roundHeight = 54;

    private Paint paint;//画笔1
    private Paint paint2;//画笔2

    private int type;
    private int bubbleType;

    public UPBubbleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public UPBubbleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UPBubbleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            roundWidth = (int) (roundWidth * density);//圆角宽度
            roundHeight = (int) (roundHeight * density);//圆角高度
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        //xfermode的使用
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);//清除xfermode
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d("BubbleImageView", "BubbleImageView Type:" + type);

        int w = this.getWidth();
        int h = this.getHeight();
        // createBitmap rejects a zero width or height, so nothing is drawn before the view has
        // been laid out.
        if (w <= 0 || h <= 0) {
            return;
        }

        // A new bitmap with an alpha channel is made every frame so the erased corners can stay
        // transparent; it is recycled once copied.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(bitmap);
        try {
            // This throws if the drawable's bitmap was recycled; the error is logged, and the
            // corners are still cut on whatever was drawn.
            super.draw(canvas1);//先画出本身
        } catch (Exception e) {
            LogF.e("BubbleImageView", "--- onDraw() Canvas: trying to use a recycled bitmap ---");
        }
        //切圆角
        drawLeftUp(canvas1, type, bubbleType);
        drawRightUp(canvas1, type, bubbleType);
        // paint2 has no xfermode, so the finished bitmap is composited normally over the view's
        // canvas.
        canvas.drawBitmap(bitmap, 0, 0, paint2);
        bitmap.recycle();
    }

    private void drawLeftUp(Canvas canvas, int type, int bubbleType) {
        Log.d("BubbleImageView", "drawLiftUp : roundWidth : " + roundWidth + " roundHeight : " + roundHeight);
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        // arcTo first draws a line from (roundWidth, 0) back along the top edge to the arc start
        // at (10, 0), then sweeps counter-clockwise to (0, 10), and close returns along the left
        // edge. The runs along the edges enclose no area, so the erased shape is the 10 × 10
        // corner square outside a radius-10 arc, whatever roundWidth is.
        path.arcTo(new RectF(
                        0, // left
                        0, // top
                        20, //right
                        20),// bottom
                -90,
                -90);

        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawLeftDown(Canvas canvas, int type, int bubbleType) {
        Log.d("BubbleImageView", " drawLiftDown : roundWidth : " + roundWidth + " roundHeight : " + roundHeight);

        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        path.arcTo(new RectF(
                        0, // left
                        getHeight() - 20, // top
                        20, //right
                        getHeight()),// bottom
                90,
                90);

        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightDown(Canvas canvas, int type, int bubbleType) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        path.arcTo(new RectF(
                        getWidth() - 20, // left
                        getHeight() - 20, // top
                        getWidth(), //right
                        getHeight()),// bottom
                0,
                90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightUp(Canvas canvas, int type, int bubbleType) {
        Log.d("BubbleImageView", "getWidth(): " + getWidth());
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        // Mirrors the top-left cut: the oval spans the last 20 px of the width, the arc runs
        // clockwise from (width − 10, 0) to (width, 10), and close returns along the right edge to
        // (width, roundHeight).
        path.arcTo(new RectF(
                        getWidth() - 20, // left
                        0, // top
                        getWidth(), //right
                        20),// bottom
                -90,
                90);
        path.close();
        canvas.drawPath(path, paint);
    }


}
